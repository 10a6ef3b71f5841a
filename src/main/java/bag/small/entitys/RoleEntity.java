/*
 * Plain data holder for one role: login, role and school ids, display name, sex and logo, the
 * target it points at, and a local selection flag.
 */
package bag.small.entitys;

// 角色：登录、注册、角色列表返回；selected 只在本地使用
public class RoleEntity {
    public String login_id;
    public String role_id;
    public String name;
    public String sex;
    public String logo;
    public String school_id;
    public String school_name;
    public String target_id;
    // "teacher" 为老师，其余为学生
    public String target_type;
    public boolean selected;
}

/*
 * Flat data holder for one teacher's profile: identity and school ids, personal details, a
 * head-teacher flag kept as a string, position, work number and email.
 */
package bag.small.entitys;

import java.util.List;

// 老师信息：commons/getteacherinfo 列表项、commons/getroleinfo
public class TeacherInfoEntity {
    public String id;
    public String role_id;
    public String school_id;
    public String target_id;
    public String logo;
    public String name;
    public String sex;
    public String birth;
    public String school_name;
    public String is_banzhuren;
    public String position;
    public String work_no;
    public String email;
    // 任教科目
    public List<String> kemuinfo;
}

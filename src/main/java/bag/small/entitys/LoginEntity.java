package bag.small.entitys;

import java.util.List;

// commons/login 和 commons/submitregister 返回的数据
public class LoginEntity {
    public String login_id;
    public List<RoleEntity> role;
}

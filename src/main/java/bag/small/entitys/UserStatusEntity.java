package bag.small.entitys;

// users/status 返回的数据，status 为 "1" 表示正常
public class UserStatusEntity {
    public String status;
    public String msg;
}

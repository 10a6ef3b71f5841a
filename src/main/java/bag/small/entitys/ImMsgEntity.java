package bag.small.entitys;

// ims/getteachersmsg 的历史消息，message_type 为 text / file / image
public class ImMsgEntity {
    public String message_type;
    public String logo;
    public String create_at;
    public String user_name;
    public String message;
    public String file_name;
}

package bag.small.entitys;

// commons/getnotifybyid 返回的 notice，content 为 HTML
public class EducationNoticeDetailsEntity {
    public String title;
    public String create_at;
    public String image;
    public String content;
}

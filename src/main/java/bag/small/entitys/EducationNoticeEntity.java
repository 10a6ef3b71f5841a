/*
 * One notice row; isread is false unless set.
 */
package bag.small.entitys;

// 通知列表（commons/getnotifylist）的元素
public class EducationNoticeEntity {
    public String notify_id;
    public String title;
    public String create_at;
    public boolean isread;
}

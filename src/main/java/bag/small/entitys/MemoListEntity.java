/*
 * Public-field memo record; isread is false unless set.
 */
package bag.small.entitys;

// 学生备忘录：beiwanglus/studentclassinfo 中 list 按日期分组的元素
public class MemoListEntity {
    public String bwid;
    public String title;
    public String content;
    public String publish_date;
    public String kemu;
    public boolean isread;
}

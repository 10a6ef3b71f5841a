/*
 * Two unread counts as ints, each 0 unless set.
 */
package bag.small.entitys;

// commons/getnotifycount 返回的未读数
public class NoticeCountEntity {
    public int teach_notice;
    public int interest_notice;
}

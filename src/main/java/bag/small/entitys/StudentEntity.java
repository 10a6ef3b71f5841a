/*
 * Write-only seat record, a numeric seat id and the student id placed there, filled only through
 * setters.
 */
package bag.small.entitys;

// 一个座位，作为 room_info.seat_info 提交；student_id 为 "0" 表示空座
public class StudentEntity {
    private int id;
    private String student_id;

    public void setId(int id) {
        this.id = id;
    }

    public void setStudent_id(String student_id) {
        this.student_id = student_id;
    }
}

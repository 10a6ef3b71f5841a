/*
 * One seat's position id and occupant, set through setters only, with no getters.
 */
package small.bag.model_connect.bean;

// 一个座位，作为 room_info.seat_info 提交；student_id 为 "0" 表示空座
public class Bean {
    private int id;
    private String student_id;

    public void setId(int id) {
        this.id = id;
    }

    public void setStudent_id(String student_id) {
        this.student_id = student_id;
    }
}

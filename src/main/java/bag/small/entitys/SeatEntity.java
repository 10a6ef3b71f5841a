/*
 * Holds one student in seat arrangement, read through getters, with a local flag that marks
 * whether the student already has a seat. Ordering by that flag lets a sorted list put unseated
 * students ahead of seated ones.
 */
package bag.small.entitys;

import java.io.Serializable;

// 座位上的学生（classrooms/getclassroominfo）或班级学生（classrooms/getclassstudents）
public class SeatEntity implements Serializable, Comparable<SeatEntity> {
    // 空座位也要能比较 id，所以默认空串
    private String id = "";
    /**
     * Like id, the student id starts as an empty string, so getStudent_id returns "" rather than
     * null until something assigns it.
     */
    private String student_id = "";
    private String student_name;
    private String name;
    // 男/0 或 女/1
    private String sex;
    // 本地：已安排座位
    private boolean select;

    public String getId() {
        return id;
    }

    public String getStudent_id() {
        return student_id;
    }

    public void setStudent_id(String student_id) {
        this.student_id = student_id;
    }

    public String getStudent_name() {
        return student_name;
    }

    public void setStudent_name(String student_name) {
        this.student_name = student_name;
    }

    public String getName() {
        return name;
    }

    public String getSex() {
        return sex;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    // 未安排座位的学生排在前面
    @Override
    public int compareTo(SeatEntity o) {
        // Boolean.compare orders false before true, so an unseated entity against a seated one
        // gives -1 and two entities in the same state give 0, which leaves a stable sort keeping
        // their relative order.
        return Boolean.compare(select, o.select);
    }
}

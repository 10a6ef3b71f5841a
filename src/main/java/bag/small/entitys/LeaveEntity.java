/*
 * Read-only Serializable summary of one leave request: id, type, student, days and hours, creation
 * time and status, all through getters. Numbers default to 0 and strings to null until filled.
 */
package bag.small.entitys;

import java.io.Serializable;

// 老师看到的请假记录：leaves/getleavelist 中按日期分组的元素
public class LeaveEntity implements Serializable {
    private String id;
    private String type;
    private String student_name;
    private int leave_days;
    private int leave_hours;
    private String create_at;
    private String status;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getStudent_name() {
        return student_name;
    }

    public int getLeave_days() {
        return leave_days;
    }

    public int getLeave_hours() {
        return leave_hours;
    }

    public String getCreate_at() {
        return create_at;
    }

    public String getStatus() {
        return status;
    }
}

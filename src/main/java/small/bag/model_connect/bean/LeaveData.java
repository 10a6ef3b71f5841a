package small.bag.model_connect.bean;

import java.io.Serializable;

// 老师看到的请假记录
public class LeaveData implements Serializable {
    private String id;
    private String type;
    private String student_name;
    private String leave_date;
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

    public String getLeave_date() {
        return leave_date;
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

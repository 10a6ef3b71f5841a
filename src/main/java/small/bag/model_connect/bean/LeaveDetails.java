package small.bag.model_connect.bean;

import java.io.Serializable;
import java.util.List;

// 学生的一条请假，也用于本地新建的请假
public class LeaveDetails implements Serializable {
    // 待审核 / 含"通过" / 含"驳回"
    private String status;
    // 事假 / 病假 / 其他
    private String type;
    // yyyy-MM-dd
    private String leave_date;
    private int leave_days;
    private int leave_hours;
    private String applicant_name;
    private String applicant_phone;
    private String reason;
    private List<String> images;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLeave_date() {
        return leave_date;
    }

    public void setLeave_date(String leave_date) {
        this.leave_date = leave_date;
    }

    public int getLeave_days() {
        return leave_days;
    }

    public void setLeave_days(int leave_days) {
        this.leave_days = leave_days;
    }

    public int getLeave_hours() {
        return leave_hours;
    }

    public void setLeave_hours(int leave_hours) {
        this.leave_hours = leave_hours;
    }

    public String getApplicant_name() {
        return applicant_name;
    }

    public void setApplicant_name(String applicant_name) {
        this.applicant_name = applicant_name;
    }

    public String getApplicant_phone() {
        return applicant_phone;
    }

    public void setApplicant_phone(String applicant_phone) {
        this.applicant_phone = applicant_phone;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }
}

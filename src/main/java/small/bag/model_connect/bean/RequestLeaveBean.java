/*
 * Holds the applicant's name and phone as parsed from the reply, both read-only.
 */
package small.bag.model_connect.bean;

// 请假申请人
public class RequestLeaveBean {
    private String applicant_name;
    private String applicant_phone;

    public String getApplicant_name() {
        return applicant_name;
    }

    public String getApplicant_phone() {
        return applicant_phone;
    }
}

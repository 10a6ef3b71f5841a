/*
 * Read-only applicant name and phone, exposed through getters with no setters.
 */
package bag.small.entitys;

// leaves/getapplicantinfo 返回的申请人
public class RequestLeaveEntity {
    private String applicant_name;
    private String applicant_phone;

    public String getApplicant_name() {
        return applicant_name;
    }

    public String getApplicant_phone() {
        return applicant_phone;
    }
}

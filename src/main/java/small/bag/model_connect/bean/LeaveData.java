/*
 * Adds a read-only leave date to the fields inherited from LeaveEntity.
 */
package small.bag.model_connect.bean;

import bag.small.entitys.LeaveEntity;

// 老师看到的请假记录
public class LeaveData extends LeaveEntity {
    private String leave_date;

    public String getLeave_date() {
        return leave_date;
    }
}

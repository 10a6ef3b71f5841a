/*
 * Butter Knife binding for StudentLeaveFragment. The constructor looks up each of the fourteen
 * annotated views by id in the inflated source view, checks its type and stores it in the matching
 * fragment field. A missing view, or one of another type, makes the lookup fail with a message
 * naming the field. The binding holds the fragment until unbind, which may run only once.
 */
package bag.small.activities.leave;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import bag.small.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class StudentLeaveFragment_ViewBinding implements Unbinder {
  private StudentLeaveFragment target;

  @UiThread
  public StudentLeaveFragment_ViewBinding(StudentLeaveFragment target, View source) {
    this.target = target;

    target.leaveType1 = Utils.findRequiredViewAsType(source, R.id.leave_type1, "field 'leaveType1'", RadioButton.class);
    target.leaveType2 = Utils.findRequiredViewAsType(source, R.id.leave_type2, "field 'leaveType2'", RadioButton.class);
    target.leaveType3 = Utils.findRequiredViewAsType(source, R.id.leave_type3, "field 'leaveType3'", RadioButton.class);
    target.startTime = Utils.findRequiredViewAsType(source, R.id.start_time, "field 'startTime'", TextView.class);
    target.dropStartTime = Utils.findRequiredViewAsType(source, R.id.btn_drop_start_time, "field 'dropStartTime'", ImageView.class);
    target.dayNum = Utils.findRequiredViewAsType(source, R.id.day_num, "field 'dayNum'", TextView.class);
    target.rlStatus = Utils.findRequiredViewAsType(source, R.id.rl_status, "field 'rlStatus'", LinearLayout.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
    target.tvReturnReason = Utils.findRequiredViewAsType(source, R.id.tvReturnReason, "field 'tvReturnReason'", TextView.class);
    target.dropDayNum = Utils.findRequiredViewAsType(source, R.id.btn_drop_day_num, "field 'dropDayNum'", ImageView.class);
    target.proposer = Utils.findRequiredViewAsType(source, R.id.proposer, "field 'proposer'", TextView.class);
    target.telephone = Utils.findRequiredViewAsType(source, R.id.telephone, "field 'telephone'", TextView.class);
    target.editReason = Utils.findRequiredViewAsType(source, R.id.edit_reason, "field 'editReason'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is cleared before the fields, so a second unbind hits the null check and throws
    // instead of clearing twice.
    StudentLeaveFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field lets the fragment drop its views while the fragment itself outlives
    // them.
    target.leaveType1 = null;
    target.leaveType2 = null;
    target.leaveType3 = null;
    target.startTime = null;
    target.dropStartTime = null;
    target.dayNum = null;
    target.rlStatus = null;
    target.tvStatus = null;
    target.tvReturnReason = null;
    target.dropDayNum = null;
    target.proposer = null;
    target.telephone = null;
    target.editReason = null;
    target.recyclerView = null;
  }
}

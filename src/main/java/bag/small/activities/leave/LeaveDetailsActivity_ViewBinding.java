/*
 * Binds the view fields of LeaveDetailsActivity to the views with matching ids, and clears them
 * again. The one-argument constructor searches the activity window's decor view; the two-argument
 * one searches any root view it is given. Each lookup uses ButterKnife's findRequiredViewAsType,
 * which fails when an id is absent or the view has a different type, and it names the field in the
 * error message. unbind must be called only once.
 */
package bag.small.activities.leave;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import bag.small.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class LeaveDetailsActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound; unbind sets it to null and uses that null to detect a second call.
     */
    private LeaveDetailsActivity target;

    @UiThread
    public LeaveDetailsActivity_ViewBinding(LeaveDetailsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LeaveDetailsActivity_ViewBinding(LeaveDetailsActivity target, View source) {
        this.target = target;

        // Every id and type pair must match the layout, or this constructor throws before the
        // activity can use any field.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.gradeClass = Utils.findRequiredViewAsType(source, R.id.grade_class, "field 'gradeClass'", TextView.class);
        target.studentName = Utils.findRequiredViewAsType(source, R.id.student_name, "field 'studentName'", TextView.class);
        target.type = Utils.findRequiredViewAsType(source, R.id.type, "field 'type'", TextView.class);
        target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
        target.days = Utils.findRequiredViewAsType(source, R.id.days, "field 'days'", TextView.class);
        target.proposer = Utils.findRequiredViewAsType(source, R.id.proposer, "field 'proposer'", TextView.class);
        target.telephone = Utils.findRequiredViewAsType(source, R.id.telephone, "field 'telephone'", TextView.class);
        target.reason = Utils.findRequiredViewAsType(source, R.id.reason, "field 'reason'", TextView.class);
        target.tvAgree = Utils.findRequiredViewAsType(source, R.id.tv_agree, "field 'tvAgree'", TextView.class);
        target.tvRepulse = Utils.findRequiredViewAsType(source, R.id.tv_repulse, "field 'tvRepulse'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.rlAgree = Utils.findRequiredViewAsType(source, R.id.rl_agree, "field 'rlAgree'", LinearLayout.class);
        target.rlRepulse = Utils.findRequiredViewAsType(source, R.id.rl_repulse, "field 'rlRepulse'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LeaveDetailsActivity target = this.target;
        // A second call throws IllegalStateException instead of silently clearing the fields
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every field drops the activity's references to its views, so code that touches
        // them afterwards gets a NullPointerException.
        target.toolbar = null;
        target.toolbarTitle = null;
        target.gradeClass = null;
        target.studentName = null;
        target.type = null;
        target.date = null;
        target.days = null;
        target.proposer = null;
        target.telephone = null;
        target.reason = null;
        target.tvAgree = null;
        target.tvRepulse = null;
        target.recyclerView = null;
        target.rlAgree = null;
        target.rlRepulse = null;
    }
}

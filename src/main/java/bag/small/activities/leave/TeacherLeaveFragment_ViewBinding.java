/*
 * Binds TeacherLeaveFragment's RecyclerView from the inflated fragment view and clears it on
 * unbind. unbind throws if called twice, because target is nulled on the first call.
 */
package bag.small.activities.leave;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import bag.small.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class TeacherLeaveFragment_ViewBinding implements Unbinder {
    private TeacherLeaveFragment target;

    @UiThread
    public TeacherLeaveFragment_ViewBinding(TeacherLeaveFragment target, View source) {
        this.target = target;

        // Throws if mRecyclerView is absent from source or is not a RecyclerView.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TeacherLeaveFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
    }
}

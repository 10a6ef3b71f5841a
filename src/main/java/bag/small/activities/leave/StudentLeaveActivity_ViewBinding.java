/*
 * Binds the seven view fields of StudentLeaveActivity to the views with matching ids, and clears
 * them again. The one-argument constructor searches the activity window's decor view; the
 * two-argument one searches any root view it is given. Each lookup fails if an id is missing or a
 * view's type differs from the field's.
 */
package bag.small.activities.leave;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import bag.small.R;
import bag.small.view.NoScrollViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import small.bag.lib_common.banner.BannerView;

public class StudentLeaveActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind, which relies on it to refuse a second call.
     */
    private StudentLeaveActivity target;

    @UiThread
    public StudentLeaveActivity_ViewBinding(StudentLeaveActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public StudentLeaveActivity_ViewBinding(StudentLeaveActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.rightTx = Utils.findRequiredViewAsType(source, R.id.toolbar_right_tv, "field 'rightTx'", TextView.class);
        target.toolbarTab = Utils.findRequiredViewAsType(source, R.id.toolbar_tab, "field 'toolbarTab'", TabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", NoScrollViewPager.class);
        target.createLeave = Utils.findRequiredViewAsType(source, R.id.create_leave, "field 'createLeave'", Button.class);
        target.bannerView = Utils.findRequiredViewAsType(source, R.id.banner_view, "field 'bannerView'", BannerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        StudentLeaveActivity target = this.target;
        // Calling unbind again after the fields were cleared throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.toolbarTitle = null;
        target.rightTx = null;
        target.toolbarTab = null;
        target.mViewPager = null;
        target.createLeave = null;
        target.bannerView = null;
    }
}

/*
 * Binds the views of the leave list layout to the activity's annotated fields and clears them
 * again. Each lookup goes by resource id inside the given root view, and a missing view or one of
 * the wrong type makes the lookup throw, so the layout and the field types must agree. unbind sets
 * every field back to null and can run only once.
 */
package bag.small.activities.leave;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import bag.small.R;
import bag.small.view.NoScrollViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import small.bag.lib_common.banner.BannerView;

public class TeacherLeaveListActivity_ViewBinding implements Unbinder {
    private TeacherLeaveListActivity target;

    @UiThread
    public TeacherLeaveListActivity_ViewBinding(TeacherLeaveListActivity target) {
        // Using the window's decor view as the root lets the lookups reach any view in the
        // activity's content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TeacherLeaveListActivity_ViewBinding(TeacherLeaveListActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", NoScrollViewPager.class);
        target.toolbarTab = Utils.findRequiredViewAsType(source, R.id.toolbar_tab, "field 'toolbarTab'", TabLayout.class);
        target.bannerView = Utils.findRequiredViewAsType(source, R.id.banner_view, "field 'bannerView'", BannerView.class);
        // The empty view field is declared as a plain View, so this lookup needs no type check.
        target.emptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
        target.tipImage = Utils.findRequiredViewAsType(source, R.id.tip_image, "field 'tipImage'", ImageView.class);
        target.tipMsg = Utils.findRequiredViewAsType(source, R.id.tip_msg, "field 'tipMsg'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TeacherLeaveListActivity target = this.target;
        // A second unbind throws here, because the first call sets target to null just below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.toolbarTitle = null;
        target.mViewPager = null;
        target.toolbarTab = null;
        target.bannerView = null;
        target.emptyView = null;
        target.tipImage = null;
        target.tipMsg = null;
    }
}

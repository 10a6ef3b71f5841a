/*
 * Looks up the memo list screen's title, toolbar, banner, tabs and recycler view by id and assigns
 * them to the activity, then clears them on unbind. Each required lookup throws if the view is
 * absent or has another type, so the layout must contain all five. unbind works only once.
 */
package bag.small.activities.memo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import bag.small.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import small.bag.lib_common.banner.BannerView;

public class StudentMemoListActivity_ViewBinding implements Unbinder {
    private StudentMemoListActivity target;

    @UiThread
    public StudentMemoListActivity_ViewBinding(StudentMemoListActivity target) {
        // The decor view is used as the root so the lookups can reach every view in the activity's
        // content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public StudentMemoListActivity_ViewBinding(StudentMemoListActivity target, View source) {
        this.target = target;

        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mBannerView = Utils.findRequiredViewAsType(source, R.id.mBannerView, "field 'mBannerView'", BannerView.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.mTabLayout, "field 'mTabLayout'", TabLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        StudentMemoListActivity target = this.target;
        // A second unbind throws here, because the first call sets target to null just below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbarTitle = null;
        target.mToolbar = null;
        target.mBannerView = null;
        target.mTabLayout = null;
        target.mRecyclerView = null;
    }
}

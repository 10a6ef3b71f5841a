/*
 * Binds the schedule screen's banner, list, pager and two text views from the layout into fields
 * of ClassScheduleActivity, and clears those fields again on unbind. The constructor must run
 * after the activity's layout is inflated, and unbind may run only once per binding.
 */
package bag.small.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import bag.small.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import small.bag.lib_common.banner.BannerView;

public class ClassScheduleActivity_ViewBinding implements Unbinder {
  private ClassScheduleActivity target;

  @UiThread
  public ClassScheduleActivity_ViewBinding(ClassScheduleActivity target) {
    // Searches the whole window through its decor view, so the content view must already be set or
    // every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClassScheduleActivity_ViewBinding(ClassScheduleActivity target, View source) {
    this.target = target;

    target.bannerView = Utils.findRequiredViewAsType(source, R.id.banner_view, "field 'bannerView'", BannerView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager'", ViewPager.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tvTips, "field 'tvTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassScheduleActivity target = this.target;
    // Because this.target is cleared just below, a second unbind throws here instead of nulling
    // the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bannerView = null;
    target.mRecyclerView = null;
    target.mViewPager = null;
    target.tvDate = null;
    target.tvTips = null;
  }
}

/*
 * Looks up the notice screen's banner, tab strip and list by id and stores them in
 * EducationalNoticeActivity's fields. Unbind nulls the same three fields and this binding's
 * reference to the activity.
 */
package bag.small.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import bag.small.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import small.bag.lib_common.banner.BannerView;

public class EducationalNoticeActivity_ViewBinding implements Unbinder {
  private EducationalNoticeActivity target;

  @UiThread
  public EducationalNoticeActivity_ViewBinding(EducationalNoticeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EducationalNoticeActivity_ViewBinding(EducationalNoticeActivity target, View source) {
    this.target = target;

    // Each lookup throws when its id is missing from the source tree or holds a view of another
    // type, and the message carries the quoted field name.
    target.bannerView = Utils.findRequiredViewAsType(source, R.id.banner_view, "field 'bannerView'", BannerView.class);
    target.eTabLayout = Utils.findRequiredViewAsType(source, R.id.activity_education_tab_layout, "field 'eTabLayout'", TabLayout.class);
    target.eRecycler = Utils.findRequiredViewAsType(source, R.id.activity_education_recycler, "field 'eRecycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EducationalNoticeActivity target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bannerView = null;
    target.eTabLayout = null;
    target.eRecycler = null;
  }
}

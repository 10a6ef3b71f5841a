/*
 * Connects MassOrgActivity's banner and list fields to the views with the banner and
 * memorandum-list ids. On unbind both fields are set back to null so the views are not kept after
 * the screen is torn down.
 */
package bag.small.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import bag.small.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import small.bag.lib_common.banner.BannerView;

public class MassOrgActivity_ViewBinding implements Unbinder {
  private MassOrgActivity target;

  @UiThread
  public MassOrgActivity_ViewBinding(MassOrgActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MassOrgActivity_ViewBinding(MassOrgActivity target, View source) {
    this.target = target;

    target.bannerView = Utils.findRequiredViewAsType(source, R.id.banner_view, "field 'bannerView'", BannerView.class);
    // The list field is filled from the memorandum list id, so the layout in use must define that
    // id.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.memorandum_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MassOrgActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bannerView = null;
    target.mRecyclerView = null;
  }
}

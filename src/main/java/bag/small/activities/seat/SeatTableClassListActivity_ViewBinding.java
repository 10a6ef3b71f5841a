/*
 * Connects the four view fields of SeatTableClassListActivity to views in its layout and later
 * releases them. The one-argument constructor searches the decor view of the activity's window.
 * The two-argument constructor looks up each id under the given root and fails if a view is absent
 * or of the wrong type. unbind() may run only once: it drops the target first, so a second call
 * throws.
 */
package bag.small.activities.seat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import bag.small.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import small.bag.lib_common.banner.BannerView;

public class SeatTableClassListActivity_ViewBinding implements Unbinder {
  private SeatTableClassListActivity target;

  @UiThread
  public SeatTableClassListActivity_ViewBinding(SeatTableClassListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SeatTableClassListActivity_ViewBinding(SeatTableClassListActivity target, View source) {
    this.target = target;

    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mBannerView = Utils.findRequiredViewAsType(source, R.id.mBannerView, "field 'mBannerView'", BannerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SeatTableClassListActivity target = this.target;
    // A null target means unbind() already ran, so a repeated release throws here instead of
    // passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.mToolbar = null;
    target.mRecyclerView = null;
    target.mBannerView = null;
  }
}

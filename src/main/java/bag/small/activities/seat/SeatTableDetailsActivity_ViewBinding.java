/*
 * Assigns the nine views SeatTableDetailsActivity uses, looked up by id under a root view, and
 * clears them again in unbind(). Without an explicit root, the decor view of the activity's window
 * is searched, so the layout must already be set. emptyView and coverView are taken as plain View
 * and the others are cast to their declared types. A missing id or mismatched type makes
 * construction fail.
 */
package bag.small.activities.seat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import bag.small.R;
import bag.small.view.SeatTable;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import small.bag.lib_common.banner.BannerView;

public class SeatTableDetailsActivity_ViewBinding implements Unbinder {
  private SeatTableDetailsActivity target;

  @UiThread
  public SeatTableDetailsActivity_ViewBinding(SeatTableDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SeatTableDetailsActivity_ViewBinding(SeatTableDetailsActivity target, View source) {
    this.target = target;

    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.toolbarRight = Utils.findRequiredViewAsType(source, R.id.toolbar_right_tv, "field 'toolbarRight'", TextView.class);
    target.mBannerView = Utils.findRequiredViewAsType(source, R.id.mBannerView, "field 'mBannerView'", BannerView.class);
    target.createButton = Utils.findRequiredViewAsType(source, R.id.createSeat, "field 'createButton'", Button.class);
    target.tipMsg = Utils.findRequiredViewAsType(source, R.id.tip_msg, "field 'tipMsg'", TextView.class);
    target.emptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.mSeatTable = Utils.findRequiredViewAsType(source, R.id.mSeatTable, "field 'mSeatTable'", SeatTable.class);
    target.coverView = Utils.findRequiredView(source, R.id.cover, "field 'coverView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SeatTableDetailsActivity target = this.target;
    // Clearing target before the fields makes a repeated unbind() throw. Afterwards every bound
    // field of the activity is null, so touching those views later fails.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.mToolbar = null;
    target.toolbarRight = null;
    target.mBannerView = null;
    target.createButton = null;
    target.tipMsg = null;
    target.emptyView = null;
    target.mSeatTable = null;
    target.coverView = null;
  }
}

/*
 * Wires the bottom list dialog's recycler view into its field and clears the field again on
 * unbind.
 */
package bag.small.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import bag.small.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class BottomListDialog_ViewBinding implements Unbinder {
  private BottomListDialog target;

  @UiThread
  public BottomListDialog_ViewBinding(BottomListDialog target) {
    // Without an explicit source view, lookups search the dialog window's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BottomListDialog_ViewBinding(BottomListDialog target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.dialog_bottom_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BottomListDialog target = this.target;
    // The target is nulled before the field, so a second unbind call throws instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}

/*
 * Binds EditSeatTableActivity's four view fields by id, using the window's decor view when no root
 * is given, and nulls them on unbind, which throws if called twice. No click listeners are bound
 * here; the activity attaches its own to the toolbar button.
 */
package bag.small.activities.seat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import bag.small.R;
import bag.small.view.SeatTable;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class EditSeatTableActivity_ViewBinding implements Unbinder {
  private EditSeatTableActivity target;

  @UiThread
  public EditSeatTableActivity_ViewBinding(EditSeatTableActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditSeatTableActivity_ViewBinding(EditSeatTableActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent or the view has another type.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.toolbarRight = Utils.findRequiredViewAsType(source, R.id.toolbar_right_tv, "field 'toolbarRight'", TextView.class);
    target.seatTable = Utils.findRequiredViewAsType(source, R.id.seat_table, "field 'seatTable'", SeatTable.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditSeatTableActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.mToolbar = null;
    target.toolbarRight = null;
    target.seatTable = null;
  }
}

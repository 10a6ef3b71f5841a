/*
 * Connects CreateSeatTableActivity's annotated fields to views in its layout and routes clicks on
 * seven views to its viewOnClick method. The one-argument constructor uses the window's decor view
 * as the lookup root. The two-argument constructor looks up every id, casts each view to its
 * field's type, and keeps the clickable views so unbind can detach their listeners. unbind nulls
 * the activity's fields and the kept views; a second call throws IllegalStateException because
 * target is already null.
 */
package bag.small.activities.seat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import bag.small.R;
import bag.small.view.SeatTable;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CreateSeatTableActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private CreateSeatTableActivity target;

  /**
   * Kept only so unbind can remove the click listeners from these views.
   */
  private View toolbarRightClick;
  private View doorLeftClick;
  private View doorRightClick;
  private View seatOneClick;
  private View seatTwoClick;
  private View dropSeatRowClick;
  private View dropSeatColumnClick;

  @UiThread
  public CreateSeatTableActivity_ViewBinding(CreateSeatTableActivity target) {
    // Uses the whole window's decor view as the root for every id lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateSeatTableActivity_ViewBinding(final CreateSeatTableActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type; the
    // description string names the field in that error.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // For a view that is both a field and a click target, it is found once, cast into the field,
    // stored for unbind, and then given a listener that forwards to viewOnClick.
    view = Utils.findRequiredView(source, R.id.toolbar_right_tv, "field 'toolbarRight' and method 'viewOnClick'");
    target.toolbarRight = Utils.castView(view, R.id.toolbar_right_tv, "field 'toolbarRight'", TextView.class);
    toolbarRightClick = view;
    // ButterKnife's DebouncingOnClickListener passes clicks to doClick but drops rapid repeats, so
    // viewOnClick is not entered twice for one quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewOnClick(p0);
      }
    });
    target.seatTable = Utils.findRequiredViewAsType(source, R.id.seat_table, "field 'seatTable'", SeatTable.class);
    view = Utils.findRequiredView(source, R.id.door_left, "field 'doorLeft' and method 'viewOnClick'");
    target.doorLeft = Utils.castView(view, R.id.door_left, "field 'doorLeft'", RadioButton.class);
    doorLeftClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.door_right, "field 'doorRight' and method 'viewOnClick'");
    target.doorRight = Utils.castView(view, R.id.door_right, "field 'doorRight'", RadioButton.class);
    doorRightClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.one_seat, "field 'seatOneRadio' and method 'viewOnClick'");
    target.seatOneRadio = Utils.castView(view, R.id.one_seat, "field 'seatOneRadio'", RadioButton.class);
    seatOneClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.two_seat, "field 'seatTwoRadio' and method 'viewOnClick'");
    target.seatTwoRadio = Utils.castView(view, R.id.two_seat, "field 'seatTwoRadio'", RadioButton.class);
    seatTwoClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewOnClick(p0);
      }
    });
    target.seatRow = Utils.findRequiredViewAsType(source, R.id.seat_row, "field 'seatRow'", TextView.class);
    target.seatColumn = Utils.findRequiredViewAsType(source, R.id.seat_column, "field 'seatColumn'", TextView.class);
    // drop_seat_row and drop_seat_column have no field in the activity; only their clicks are
    // bound.
    view = Utils.findRequiredView(source, R.id.drop_seat_row, "method 'viewOnClick'");
    dropSeatRowClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.drop_seat_column, "method 'viewOnClick'");
    dropSeatColumnClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewOnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateSeatTableActivity target = this.target;
    // Reading target into a local first lets the fields be cleared after this.target is nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.mToolbar = null;
    target.toolbarRight = null;
    target.seatTable = null;
    target.doorLeft = null;
    target.doorRight = null;
    target.seatOneRadio = null;
    target.seatTwoRadio = null;
    target.seatRow = null;
    target.seatColumn = null;

    // Each listener is an anonymous class holding the activity, so it is removed before the view
    // reference is dropped.
    toolbarRightClick.setOnClickListener(null);
    toolbarRightClick = null;
    doorLeftClick.setOnClickListener(null);
    doorLeftClick = null;
    doorRightClick.setOnClickListener(null);
    doorRightClick = null;
    seatOneClick.setOnClickListener(null);
    seatOneClick = null;
    seatTwoClick.setOnClickListener(null);
    seatTwoClick = null;
    dropSeatRowClick.setOnClickListener(null);
    dropSeatRowClick = null;
    dropSeatColumnClick.setOnClickListener(null);
    dropSeatColumnClick = null;
  }
}

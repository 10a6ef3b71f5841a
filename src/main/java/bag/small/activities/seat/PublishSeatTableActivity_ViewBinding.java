/*
 * Connects PublishSeatTableActivity to its layout. The constructor looks up ten views by id into
 * the activity's fields and gives nine views a click listener that forwards to onViewClick, whose
 * switch on the view id picks the action. Views with no field (cancel and the three drop-downs)
 * are kept here only so unbind can detach their listeners. unbind reverses all of this and may run
 * only once.
 */
package bag.small.activities.seat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import bag.small.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PublishSeatTableActivity_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind, which is how a second unbind call is detected.
   */
  private PublishSeatTableActivity target;

  private View toolbarRightView;
  private View weekView;
  private View monthView;
  private View btnSure1View;
  private View btnSure2View;
  private View btnCancelView;
  private View dropDateView;
  private View dropFrontBehindView;
  private View dropLeftRightView;

  @UiThread
  public PublishSeatTableActivity_ViewBinding(PublishSeatTableActivity target) {
    // Using the window's decor view as the search root finds any view in the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublishSeatTableActivity_ViewBinding(final PublishSeatTableActivity target, View source) {
    this.target = target;

    // A required lookup fails with an error naming the field when the id is not in the layout or
    // the view has a different type. The description string is used only in that message.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    View view;
    view = Utils.findRequiredView(source, R.id.toolbar_right_tv, "field 'toolbarRight' and method 'onViewClick'");
    target.toolbarRight = Utils.castView(view, R.id.toolbar_right_tv, "field 'toolbarRight'", TextView.class);
    toolbarRightView = view;
    // The debouncing listener ignores a click that comes straight after another, so a quick double
    // tap does not call onViewClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.week, "field 'weekRadio' and method 'onViewClick'");
    target.weekRadio = Utils.castView(view, R.id.week, "field 'weekRadio'", RadioButton.class);
    weekView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.month, "field 'monthRadio' and method 'onViewClick'");
    target.monthRadio = Utils.castView(view, R.id.month, "field 'monthRadio'", RadioButton.class);
    monthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.rotationDate = Utils.findRequiredViewAsType(source, R.id.rotation_date, "field 'rotationDate'", TextView.class);
    target.frontBehind = Utils.findRequiredViewAsType(source, R.id.front_behind, "field 'frontBehind'", TextView.class);
    target.leftRight = Utils.findRequiredViewAsType(source, R.id.left_right, "field 'leftRight'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_sure1, "field 'btnSure1' and method 'onViewClick'");
    target.btnSure1 = Utils.castView(view, R.id.btn_sure1, "field 'btnSure1'", Button.class);
    btnSure1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sure2, "field 'btnSure2' and method 'onViewClick'");
    target.btnSure2 = Utils.castView(view, R.id.btn_sure2, "field 'btnSure2'", Button.class);
    btnSure2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // btn_cancel has no field in the activity, so only its listener is attached and the view is
    // kept for unbind.
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onViewClick'");
    btnCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.drop_date, "method 'onViewClick'");
    dropDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.drop_front_behind, "method 'onViewClick'");
    dropFrontBehindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.drop_left_right, "method 'onViewClick'");
    dropLeftRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PublishSeatTableActivity target = this.target;
    // A second unbind throws instead of going on to dereference the views that were already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these are null the activity no longer holds its views, so its code must not touch them
    // after unbinding.
    target.toolbarTitle = null;
    target.mToolbar = null;
    target.toolbarRight = null;
    target.weekRadio = null;
    target.monthRadio = null;
    target.rotationDate = null;
    target.frontBehind = null;
    target.leftRight = null;
    target.btnSure1 = null;
    target.btnSure2 = null;

    // With the listeners removed, a late click can no longer reach onViewClick on a target whose
    // fields are now null.
    toolbarRightView.setOnClickListener(null);
    toolbarRightView = null;
    weekView.setOnClickListener(null);
    weekView = null;
    monthView.setOnClickListener(null);
    monthView = null;
    btnSure1View.setOnClickListener(null);
    btnSure1View = null;
    btnSure2View.setOnClickListener(null);
    btnSure2View = null;
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
    dropDateView.setOnClickListener(null);
    dropDateView = null;
    dropFrontBehindView.setOnClickListener(null);
    dropFrontBehindView = null;
    dropLeftRightView.setOnClickListener(null);
    dropLeftRightView = null;
  }
}

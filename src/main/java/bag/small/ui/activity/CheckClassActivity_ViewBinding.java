/*
 * Looks up the CheckClassActivity's views by resource id, stores them in its fields, and sends
 * clicks on the cancel and send text views to its onViewClicked(View). unbind undoes all of this.
 * Construction must happen after the activity's layout is in place, because each lookup is
 * required and fails if the id is absent. unbind may run only once: it nulls the bound fields and
 * removes both click listeners.
 */
package bag.small.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import bag.small.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CheckClassActivity_ViewBinding implements Unbinder {
  private CheckClassActivity target;

  /**
   * Keeps the cancel view so unbind can detach its listener after the activity field is cleared.
   * The send view is kept in the next field for the same reason.
   */
  private View view2131230911;

  private View view2131230913;

  @UiThread
  public CheckClassActivity_ViewBinding(CheckClassActivity target) {
    // Uses the window's decor view as the search root, so lookups cover the whole activity window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CheckClassActivity_ViewBinding(final CheckClassActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.check_class_cancel_tv, "field 'cancelTv' and method 'onViewClicked'");
    target.cancelTv = Utils.castView(view, R.id.check_class_cancel_tv, "field 'cancelTv'", TextView.class);
    view2131230911 = view;
    // The debouncing listener filters rapid repeat taps. It passes the clicked view on, so the
    // activity can tell cancel from send by its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.toolbar_title_tv, "field 'titleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.check_class_send_tv, "field 'commitTv' and method 'onViewClicked'");
    target.commitTv = Utils.castView(view, R.id.check_class_send_tv, "field 'commitTv'", TextView.class);
    view2131230913 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.check_class_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckClassActivity target = this.target;
    // Clearing target before anything else makes a second unbind throw here instead of clearing
    // the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cancelTv = null;
    target.titleTv = null;
    target.commitTv = null;
    target.toolbar = null;
    target.mRecyclerView = null;

    // Removing the listeners stops the views from holding the anonymous classes that capture the
    // activity.
    view2131230911.setOnClickListener(null);
    view2131230911 = null;
    view2131230913.setOnClickListener(null);
    view2131230913 = null;
  }
}

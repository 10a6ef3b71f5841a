/*
 * Connects PasswordForgetActivity's six input and toolbar fields to the views of its layout, and
 * routes clicks on the code button and the submit button to onViewClicked. The activity has no
 * fields for the two buttons, so they are found only to attach listeners and are kept here for
 * unbind. unbind clears the target, the fields and the listeners, and rejects a second call.
 */
package bag.small.activities.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import bag.small.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PasswordForgetActivity_ViewBinding implements Unbinder {
  private PasswordForgetActivity target;

  /**
   * These two hold the buttons because the activity has no fields for them, and unbind needs them
   * to remove the listeners.
   */
  private View view2131230869;

  private View view2131230871;

  @UiThread
  public PasswordForgetActivity_ViewBinding(PasswordForgetActivity target) {
    // Without an explicit source, lookups search the activity's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PasswordForgetActivity_ViewBinding(final PasswordForgetActivity target, View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.etPhone, "field 'etPhone'", EditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.etCode, "field 'etCode'", EditText.class);
    target.etPas = Utils.findRequiredViewAsType(source, R.id.etPas, "field 'etPas'", EditText.class);
    target.etPasAging = Utils.findRequiredViewAsType(source, R.id.etPasAging, "field 'etPasAging'", EditText.class);
    // The description names only the method, since no field receives this view.
    view = Utils.findRequiredView(source, R.id.btnSentCode, "method 'onViewClicked'");
    view2131230869 = view;
    // Debounced so that rapid repeated taps do not resend the request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSubmit, "method 'onViewClicked'");
    view2131230871 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PasswordForgetActivity target = this.target;
    // A second unbind throws, because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.mToolbar = null;
    target.etPhone = null;
    target.etCode = null;
    target.etPas = null;
    target.etPasAging = null;

    // Removing the listeners stops the buttons from calling back into the activity.
    view2131230869.setOnClickListener(null);
    view2131230869 = null;
    view2131230871.setOnClickListener(null);
    view2131230871 = null;
  }
}

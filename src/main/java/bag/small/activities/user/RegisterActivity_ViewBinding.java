/*
 * Connects RegisterActivity's annotated fields and click handler to views in its layout, and later
 * detaches them. The constructor looks up each view by id under a root view, casts it and assigns
 * the activity's nine fields. It also routes clicks from six views to target.onViewClicked through
 * ButterKnife's debouncing listeners. Those six clickable views are kept in private fields so that
 * unbind can remove their listeners after nulling the activity's fields. Binding must happen after
 * the layout is inflated, and unbind may be called only once.
 */
package bag.small.activities.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import bag.small.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  /**
   * Each of these holds one clickable view so unbind can detach its listener; the two protocol
   * views are also activity fields, the four buttons are not.
   */
  private View view2131231529;

  private View view2131231293;

  private View view2131230868;

  private View view2131230872;

  private View view2131230870;

  private View view2131230865;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or wrong view type throws at once, with the quoted field name in the message.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.etPhone, "field 'etPhone'", EditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.etCode, "field 'etCode'", EditText.class);
    target.etPas = Utils.findRequiredViewAsType(source, R.id.etPas, "field 'etPas'", EditText.class);
    target.edPasAging = Utils.findRequiredViewAsType(source, R.id.edPasAging, "field 'edPasAging'", EditText.class);
    target.isAgree = Utils.findRequiredViewAsType(source, R.id.isAgree, "field 'isAgree'", CheckBox.class);
    // The protocol views are both a field and a click target, so the view is found once untyped,
    // then cast for the field and given a listener.
    view = Utils.findRequiredView(source, R.id.userProtocol, "field 'userProtocol' and method 'onViewClicked'");
    target.userProtocol = Utils.castView(view, R.id.userProtocol, "field 'userProtocol'", TextView.class);
    view2131231529 = view;
    // All six listeners call the same method, which tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.privacyProtocol, "field 'privacyProtocol' and method 'onViewClicked'");
    target.privacyProtocol = Utils.castView(view, R.id.privacyProtocol, "field 'privacyProtocol'", TextView.class);
    view2131231293 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The buttons only need a listener, so no field on the activity is assigned.
    view = Utils.findRequiredView(source, R.id.btnSendCode, "method 'onViewClicked'");
    view2131230868 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnTeacher, "method 'onViewClicked'");
    view2131230872 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnStudent, "method 'onViewClicked'");
    view2131230870 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnLogin, "method 'onViewClicked'");
    view2131230865 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    // target is cleared first, so a second unbind fails here instead of touching freed views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.mToolbar = null;
    target.etPhone = null;
    target.etCode = null;
    target.etPas = null;
    target.edPasAging = null;
    target.isAgree = null;
    target.userProtocol = null;
    target.privacyProtocol = null;

    // The listeners capture target, so removing them drops the views' references to the activity.
    view2131231529.setOnClickListener(null);
    view2131231529 = null;
    view2131231293.setOnClickListener(null);
    view2131231293 = null;
    view2131230868.setOnClickListener(null);
    view2131230868 = null;
    view2131230872.setOnClickListener(null);
    view2131230872 = null;
    view2131230870.setOnClickListener(null);
    view2131230870 = null;
    view2131230865.setOnClickListener(null);
    view2131230865 = null;
  }
}

/*
 * Binds LoginActivity's three fields and routes clicks on the eye icon and on the login, register
 * and forgot-password buttons to onViewClicked. unbind clears the fields and listeners again. Each
 * clicked view is kept in a field of its own so its listener can be removed later, including the
 * three buttons that have no field on the activity.
 */
package bag.small.activities.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import bag.small.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View inputTypeView;
  private View btnLoginView;
  private View btnRegisterView;
  private View btnForgetPasView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the decor view, so binding must happen after the content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.userName = Utils.findRequiredViewAsType(source, R.id.userName, "field 'userName'", EditText.class);
    target.userPas = Utils.findRequiredViewAsType(source, R.id.userPas, "field 'userPas'", EditText.class);
    // The eye icon is both a field and a click source, so one lookup serves both.
    view = Utils.findRequiredView(source, R.id.inputType, "field 'inputType' and method 'onViewClicked'");
    target.inputType = Utils.castView(view, R.id.inputType, "field 'inputType'", ImageView.class);
    inputTypeView = view;
    // Debounced, so a quick double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnLogin, "method 'onViewClicked'");
    btnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnRegister, "method 'onViewClicked'");
    btnRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnForgetPas, "method 'onViewClicked'");
    btnForgetPasView = view;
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
    LoginActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userName = null;
    target.userPas = null;
    target.inputType = null;

    // Removing the listeners drops their hold on the activity.
    inputTypeView.setOnClickListener(null);
    inputTypeView = null;
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    btnRegisterView.setOnClickListener(null);
    btnRegisterView = null;
    btnForgetPasView.setOnClickListener(null);
    btnForgetPasView = null;
  }
}

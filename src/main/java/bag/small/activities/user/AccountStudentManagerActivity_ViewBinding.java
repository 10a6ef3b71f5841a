/*
 * Looks up the student-account screen's views under a root view, stores them in the activity's
 * fields, and sends clicks on the header image, sex, birthday and submit views to the activity's
 * single onViewClicked handler. The one-argument constructor searches the window's decor view; the
 * two-argument one searches any given root. unbind must be called once when the screen goes away:
 * it nulls every bound field and detaches the four click listeners, and a second call throws.
 */
package bag.small.activities.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import bag.small.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AccountStudentManagerActivity_ViewBinding implements Unbinder {
  /**
   * The activity being filled in; unbind sets it to null, and that null is what marks the binding
   * as already cleared.
   */
  private AccountStudentManagerActivity target;

  /**
   * Each of these view fields keeps a clickable view so unbind can detach its listener after the
   * activity's own fields are nulled.
   */
  private View view2131231526;

  private View view2131231490;

  private View view2131231469;

  /**
   * The submit button has no field in the activity, so this reference is the only way unbind can
   * reach it.
   */
  private View view2131230871;

  @UiThread
  public AccountStudentManagerActivity_ViewBinding(
      AccountStudentManagerActivity target) {
    // The decor view is the search root, so the activity's content view must already be set or
    // every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccountStudentManagerActivity_ViewBinding(
      final AccountStudentManagerActivity target, View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // The view is fetched as a plain View, kept for the listener, and cast separately for the
    // field; a missing id or a wrong type fails here at bind time, with the description string in
    // the error.
    view = Utils.findRequiredView(source, R.id.userHeader, "field 'userHeader' and method 'onViewClicked'");
    target.userHeader = Utils.castView(view, R.id.userHeader, "field 'userHeader'", ImageView.class);
    view2131231526 = view;
    // Each listener forwards to the same onViewClicked, so the activity must tell the views apart
    // by id; ButterKnife's debouncing listener drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvSchoolName = Utils.findRequiredViewAsType(source, R.id.tvSchoolName, "field 'tvSchoolName'", TextView.class);
    target.tvClassName = Utils.findRequiredViewAsType(source, R.id.tvClassName, "field 'tvClassName'", TextView.class);
    target.tvStudentName = Utils.findRequiredViewAsType(source, R.id.tvStudentName, "field 'tvStudentName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvStudentSex, "field 'tvStudentSex' and method 'onViewClicked'");
    target.tvStudentSex = Utils.castView(view, R.id.tvStudentSex, "field 'tvStudentSex'", TextView.class);
    view2131231490 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvBirthday, "field 'tvBirthday' and method 'onViewClicked'");
    target.tvBirthday = Utils.castView(view, R.id.tvBirthday, "field 'tvBirthday'", TextView.class);
    view2131231469 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Student number and code are bound as EditText, unlike the TextView fields around them, so
    // their text can be edited.
    target.tvStudentNum = Utils.findRequiredViewAsType(source, R.id.tvStudentNum, "field 'tvStudentNum'", EditText.class);
    target.tvStudentCode = Utils.findRequiredViewAsType(source, R.id.tvStudentCode, "field 'tvStudentCode'", EditText.class);
    target.tvClassTeacher = Utils.findRequiredViewAsType(source, R.id.tvClassTeacher, "field 'tvClassTeacher'", TextView.class);
    target.tvTeacherPhone = Utils.findRequiredViewAsType(source, R.id.tvTeacherPhone, "field 'tvTeacherPhone'", TextView.class);
    target.tvGuardian1 = Utils.findRequiredViewAsType(source, R.id.tvGuardian1, "field 'tvGuardian1'", TextView.class);
    target.tvGuardianPhone1 = Utils.findRequiredViewAsType(source, R.id.tvGuardianPhone1, "field 'tvGuardianPhone1'", TextView.class);
    target.tvGuardian2 = Utils.findRequiredViewAsType(source, R.id.tvGuardian2, "field 'tvGuardian2'", TextView.class);
    target.tvGuardianPhone2 = Utils.findRequiredViewAsType(source, R.id.tvGuardianPhone2, "field 'tvGuardianPhone2'", TextView.class);
    // Only the click is bound here; the description names no field because the activity holds none
    // for this button.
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
    AccountStudentManagerActivity target = this.target;
    // A second unbind throws instead of doing nothing, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so the null check above catches any later call.
    this.target = null;

    target.toolbarTitle = null;
    target.mToolbar = null;
    target.userHeader = null;
    target.tvSchoolName = null;
    target.tvClassName = null;
    target.tvStudentName = null;
    target.tvStudentSex = null;
    target.tvBirthday = null;
    target.tvStudentNum = null;
    target.tvStudentCode = null;
    target.tvClassTeacher = null;
    target.tvTeacherPhone = null;
    target.tvGuardian1 = null;
    target.tvGuardianPhone1 = null;
    target.tvGuardian2 = null;
    target.tvGuardianPhone2 = null;

    // Removing the listeners drops the anonymous listeners, which capture the activity, from views
    // that may outlive it.
    view2131231526.setOnClickListener(null);
    view2131231526 = null;
    view2131231490.setOnClickListener(null);
    view2131231490 = null;
    view2131231469.setOnClickListener(null);
    view2131231469 = null;
    view2131230871.setOnClickListener(null);
    view2131230871 = null;
  }
}

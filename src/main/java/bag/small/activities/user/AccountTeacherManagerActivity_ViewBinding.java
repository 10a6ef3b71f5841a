/*
 * Looks up the teacher-account screen's views under a root view, casts each one to its field's
 * type and stores it on the activity. The one-argument constructor searches the window's decor
 * view. unbind, called exactly once, nulls the thirteen bound fields, detaches the three
 * listeners, and throws if it is called again.
 */
package bag.small.activities.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import bag.small.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds the views of AccountTeacherManagerActivity. The header, sex and submit views get click
 * listeners, and all go to onViewClicked.
 */
public class AccountTeacherManagerActivity_ViewBinding implements Unbinder {
  private AccountTeacherManagerActivity target;

  /**
   * Each view field keeps a clicked view for unbind. The submit button exists only here, because
   * the activity has no field for it.
   */
  private View view2131231526;

  private View view2131231530;

  private View view2131230871;

  @UiThread
  public AccountTeacherManagerActivity_ViewBinding(
      AccountTeacherManagerActivity target) {
    // The content view must already be set, since every lookup is required and searches the decor
    // view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccountTeacherManagerActivity_ViewBinding(
      final AccountTeacherManagerActivity target, View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // The description string appears in the error thrown when the id is missing or the view has
    // the wrong type.
    view = Utils.findRequiredView(source, R.id.userHeader, "field 'userHeader' and method 'onViewClicked'");
    target.userHeader = Utils.castView(view, R.id.userHeader, "field 'userHeader'", ImageView.class);
    view2131231526 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.userName = Utils.findRequiredViewAsType(source, R.id.userName, "field 'userName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.userSex, "field 'userSex' and method 'onViewClicked'");
    target.userSex = Utils.castView(view, R.id.userSex, "field 'userSex'", TextView.class);
    view2131231530 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.userBirthday = Utils.findRequiredViewAsType(source, R.id.userBirthday, "field 'userBirthday'", TextView.class);
    target.tvSchoolName = Utils.findRequiredViewAsType(source, R.id.tvSchoolName, "field 'tvSchoolName'", TextView.class);
    target.tvClassTeacher = Utils.findRequiredViewAsType(source, R.id.tvClassTeacher, "field 'tvClassTeacher'", TextView.class);
    target.tvPosition = Utils.findRequiredViewAsType(source, R.id.tvPosition, "field 'tvPosition'", TextView.class);
    // tvSubject is bound as a LinearLayout because the activity fills it with one TextView per
    // subject.
    target.tvSubject = Utils.findRequiredViewAsType(source, R.id.tvSubject, "field 'tvSubject'", LinearLayout.class);
    target.tvJobNumber = Utils.findRequiredViewAsType(source, R.id.tvJobNumber, "field 'tvJobNumber'", EditText.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.etEmail, "field 'etEmail'", EditText.class);
    // The password input is never filled by the activity; submit sends whatever the user has
    // typed.
    target.etPas = Utils.findRequiredViewAsType(source, R.id.etPas, "field 'etPas'", EditText.class);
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
    AccountTeacherManagerActivity target = this.target;
    // The target doubles as the bound flag, so a repeated unbind is an error rather than doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.mToolbar = null;
    target.userHeader = null;
    target.userName = null;
    target.userSex = null;
    target.userBirthday = null;
    target.tvSchoolName = null;
    target.tvClassTeacher = null;
    target.tvPosition = null;
    target.tvSubject = null;
    target.tvJobNumber = null;
    target.etEmail = null;
    target.etPas = null;

    // Removing the listeners releases the anonymous listeners, which each capture the activity.
    view2131231526.setOnClickListener(null);
    view2131231526 = null;
    view2131231530.setOnClickListener(null);
    view2131231530 = null;
    view2131230871.setOnClickListener(null);
    view2131230871 = null;
  }
}

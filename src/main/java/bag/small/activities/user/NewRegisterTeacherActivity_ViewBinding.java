/*
 * Connects the views of NewRegisterTeacherActivity's layout to the activity's fields and attaches
 * its click listeners, then releases all of it in unbind. The constructor looks up each id under a
 * source view; Utils' required lookups throw when a view is absent or of the wrong type. Every
 * view that gets a listener is also kept in a field of this class, so unbind can detach the
 * listener later. After unbind the target reference is gone, and a second unbind throws.
 */
package bag.small.activities.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import bag.small.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds NewRegisterTeacherActivity's views. Clicks on the toolbar's right text, the avatar, the sex
 * field and the submit button are routed to onViewClicked.
 */
public class NewRegisterTeacherActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled. It is cleared in unbind, which is how a repeated unbind is
   * detected.
   */
  private NewRegisterTeacherActivity target;

  /**
   * Each of these four fields keeps a clickable view so unbind can remove its listener.
   */
  private View view2131231456;

  private View view2131231526;

  private View view2131231530;

  private View view2131230871;

  @UiThread
  public NewRegisterTeacherActivity_ViewBinding(NewRegisterTeacherActivity target) {
    // Without an explicit source, lookups search the activity's whole window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewRegisterTeacherActivity_ViewBinding(final NewRegisterTeacherActivity target,
      View source) {
    this.target = target;

    // Temporary for views that need both a field assignment and a click listener.
    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // Finds the view first and then casts it. The description string names the field and method in
    // the error raised when the view is missing or has the wrong type.
    view = Utils.findRequiredView(source, R.id.toolbar_right_tv, "field 'toolbarTvRight' and method 'onViewClicked'");
    target.toolbarTvRight = Utils.castView(view, R.id.toolbar_right_tv, "field 'toolbarTvRight'", TextView.class);
    view2131231456 = view;
    // The debouncing listener ignores clicks that follow another click too quickly, so a rapid
    // double tap does not submit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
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
    target.tvSubject = Utils.findRequiredViewAsType(source, R.id.tvSubject, "field 'tvSubject'", LinearLayout.class);
    target.tvJobNumber = Utils.findRequiredViewAsType(source, R.id.tvJobNumber, "field 'tvJobNumber'", EditText.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.etEmail, "field 'etEmail'", EditText.class);
    target.etPas = Utils.findRequiredViewAsType(source, R.id.etPas, "field 'etPas'", EditText.class);
    // The submit button is bound and wired like the other clickable views, though the activity
    // hides it.
    view = Utils.findRequiredView(source, R.id.btnSubmit, "field 'btnSubmit' and method 'onViewClicked'");
    target.btnSubmit = Utils.castView(view, R.id.btnSubmit, "field 'btnSubmit'", Button.class);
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
    NewRegisterTeacherActivity target = this.target;
    // Unbinding twice is rejected rather than silently ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views.
    target.toolbarTitle = null;
    target.mToolbar = null;
    target.toolbarTvRight = null;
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
    target.btnSubmit = null;

    // Detaching the listeners means the views no longer call back into the activity.
    view2131231456.setOnClickListener(null);
    view2131231456 = null;
    view2131231526.setOnClickListener(null);
    view2131231526 = null;
    view2131231530.setOnClickListener(null);
    view2131231530 = null;
    view2131230871.setOnClickListener(null);
    view2131230871 = null;
  }
}

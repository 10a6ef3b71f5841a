/*
 * Links the activity's annotated fields to views found by id under a root view, and sends clicks
 * on four of them to `onViewClicked`. The one-argument constructor uses the window's decor view as
 * the root. The four clickable views are kept in fields so that `unbind` can detach their
 * listeners. `unbind` then clears every view reference on the activity.
 */
package bag.small.activities.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import bag.small.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class NewRegisterStudentActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by `unbind`, which is how a second `unbind` call is detected.
   */
  private NewRegisterStudentActivity target;

  /**
   * Holds the clickable views so `unbind` can detach their listeners without looking them up
   * again.
   */
  private View view2131231456;
  private View view2131231469;
  private View view2131231526;
  private View view2131231490;

  @UiThread
  public NewRegisterStudentActivity_ViewBinding(NewRegisterStudentActivity target) {
    // The decor view contains the whole content layout, so every id below can be found under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewRegisterStudentActivity_ViewBinding(final NewRegisterStudentActivity target,
      View source) {
    this.target = target;

    View view;
    // ButterKnife fails with the given field description when the id is missing or the view has
    // the wrong type, instead of leaving the field null.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // Finds the view and casts it in two steps because the uncast view is also needed to attach
    // the click listener.
    view = Utils.findRequiredView(source, R.id.toolbar_right_tv, "field 'toolbarTvRight' and method 'onViewClicked'");
    target.toolbarTvRight = Utils.castView(view, R.id.toolbar_right_tv, "field 'toolbarTvRight'", TextView.class);
    view2131231456 = view;
    // Uses ButterKnife's debouncing listener, which drops a second click that arrives in quick
    // succession before forwarding.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every bound click goes to the same method, which branches on the clicked view's id.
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
    target.tvStudentNum = Utils.findRequiredViewAsType(source, R.id.tvStudentNum, "field 'tvStudentNum'", EditText.class);
    target.tvStudentCode = Utils.findRequiredViewAsType(source, R.id.tvStudentCode, "field 'tvStudentCode'", EditText.class);
    target.tvClassTeacher = Utils.findRequiredViewAsType(source, R.id.tvClassTeacher, "field 'tvClassTeacher'", TextView.class);
    target.tvTeacherPhone = Utils.findRequiredViewAsType(source, R.id.tvTeacherPhone, "field 'tvTeacherPhone'", TextView.class);
    target.tvGuardian1 = Utils.findRequiredViewAsType(source, R.id.tvGuardian1, "field 'tvGuardian1'", TextView.class);
    target.tvGuardianPhone1 = Utils.findRequiredViewAsType(source, R.id.tvGuardianPhone1, "field 'tvGuardianPhone1'", TextView.class);
    target.tvGuardian2 = Utils.findRequiredViewAsType(source, R.id.tvGuardian2, "field 'tvGuardian2'", TextView.class);
    target.tvGuardianPhone2 = Utils.findRequiredViewAsType(source, R.id.tvGuardianPhone2, "field 'tvGuardianPhone2'", TextView.class);
    // Bound even though it has no listener, because `initData` hides it.
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btnSubmit, "field 'btnSubmit'", Button.class);
  }

  /**
   * Throws when called a second time, since `target` is already null by then.
   */
  @Override
  @CallSuper
  public void unbind() {
    NewRegisterStudentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears each field so the activity no longer refers to views from the old layout.
    target.toolbarTitle = null;
    target.mToolbar = null;
    target.toolbarTvRight = null;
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
    target.btnSubmit = null;

    // Removes each listener so the views no longer point back to this binding and its target.
    view2131231456.setOnClickListener(null);
    view2131231456 = null;
    view2131231526.setOnClickListener(null);
    view2131231526 = null;
    view2131231490.setOnClickListener(null);
    view2131231490 = null;
    view2131231469.setOnClickListener(null);
    view2131231469 = null;
  }
}

/*
 * Binds AddStudentActivity's annotated view fields and its click handler to the views of its
 * layout, and releases them again. The constructor looks up each view by id, casts it to the
 * field's type and stores it in the activity; the four clickable views also get a debouncing
 * listener that forwards to onViewClicked. unbind must follow binding and may run only once: it
 * nulls the fields, detaches the listeners and clears the target.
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

public class AddStudentActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; set to null by unbind, which is how a second unbind is detected.
   */
  private AddStudentActivity target;

  /**
   * Clickable views are kept so unbind can remove their listeners; for btnSubmit this is the only
   * reference, as the activity has no field for it.
   */
  private View userHeaderView;
  private View tvStudentSexView;
  private View tvBirthdayView;
  private View btnSubmitView;

  @UiThread
  public AddStudentActivity_ViewBinding(AddStudentActivity target) {
    // Binds against the window's decor view, so any view in the activity's content can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddStudentActivity_ViewBinding(final AddStudentActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is missing or the view has another type; the string names
    // the field in that error.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.userHeader, "field 'userHeader' and method 'onViewClicked'");
    target.userHeader = Utils.castView(view, R.id.userHeader, "field 'userHeader'", ImageView.class);
    userHeaderView = view;
    // The debouncing listener lets a quick double tap reach onViewClicked only once.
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
    tvStudentSexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvBirthday, "field 'tvBirthday' and method 'onViewClicked'");
    target.tvBirthday = Utils.castView(view, R.id.tvBirthday, "field 'tvBirthday'", TextView.class);
    tvBirthdayView = view;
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
    // Only the click method needs btnSubmit, so it is looked up but neither cast nor stored in the
    // activity.
    view = Utils.findRequiredView(source, R.id.btnSubmit, "method 'onViewClicked'");
    btnSubmitView = view;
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
    AddStudentActivity target = this.target;
    // A second call fails here instead of clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to its views.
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

    // Each listener holds the activity as target, so it is removed to stop the views from keeping
    // the activity reachable.
    userHeaderView.setOnClickListener(null);
    userHeaderView = null;
    tvStudentSexView.setOnClickListener(null);
    tvStudentSexView = null;
    tvBirthdayView.setOnClickListener(null);
    tvBirthdayView = null;
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
  }
}

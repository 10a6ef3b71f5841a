/*
 * Connects AddTeacherActivity to its layout. The constructor looks up each bound view in the
 * source view, checks its type, writes it into the activity's field, and attaches click listeners
 * to the three clickable views. unbind reverses all of this. The binding keeps the clicked views
 * in its own fields because btnSubmit has no field on the activity and every listener must be
 * removed on unbind.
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
 * Binds AddTeacherActivity's views, and routes clicks on the header image, the sex field and the
 * submit button to onViewClicked.
 */
public class AddTeacherActivity_ViewBinding implements Unbinder {
  private AddTeacherActivity target;

  private View userHeaderView;
  private View userSexView;
  private View btnSubmitView;

  /**
   * Binds against the window's decor view, so the activity's content view must already be set.
   */
  @UiThread
  public AddTeacherActivity_ViewBinding(AddTeacherActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddTeacherActivity_ViewBinding(final AddTeacherActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception naming the field when the id is missing or the
    // view has another type, so the layout and the fields must stay in step.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // The view is looked up once and serves both as the userHeader field and as a click source.
    view = Utils.findRequiredView(source, R.id.userHeader, "field 'userHeader' and method 'onViewClicked'");
    target.userHeader = Utils.castView(view, R.id.userHeader, "field 'userHeader'", ImageView.class);
    userHeaderView = view;
    // The debouncing listener drops a repeated click that arrives before clicks are re-enabled on
    // the main thread, so a quick double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.userName = Utils.findRequiredViewAsType(source, R.id.userName, "field 'userName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.userSex, "field 'userSex' and method 'onViewClicked'");
    target.userSex = Utils.castView(view, R.id.userSex, "field 'userSex'", TextView.class);
    userSexView = view;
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
    // The submit button is only a click source; its reference is held here so unbind can detach
    // the listener.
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
    // Clearing target first makes a second unbind call throw instead of running twice.
    AddTeacherActivity target = this.target;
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

    // Detaching the listeners drops their references to the activity once bindings are cleared.
    userHeaderView.setOnClickListener(null);
    userHeaderView = null;
    userSexView.setOnClickListener(null);
    userSexView = null;
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
  }
}

/*
 * Wires IntoSchoolActivity's annotated fields to views in its layout and routes btn_sure and back
 * clicks to onClickView. The constructor looks up every view under one root view. It keeps the two
 * clickable views in view2131230885 and view2131230844 so that unbind can later detach their
 * listeners. unbind then nulls every field, and it may run only once per binding.
 */
package bag.small.activities.scanner;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import bag.small.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class IntoSchoolActivity_ViewBinding implements Unbinder {
  private IntoSchoolActivity target;

  private View view2131230885;

  private View view2131230844;

  @UiThread
  public IntoSchoolActivity_ViewBinding(IntoSchoolActivity target) {
    // With only the activity given, the window's decor view is the search root, so any id in the
    // activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IntoSchoolActivity_ViewBinding(final IntoSchoolActivity target, View source) {
    this.target = target;

    View view;
    // These lookups throw if an id is missing or has the wrong type, naming the field in the
    // message. A layout change that drops an id therefore fails here rather than with a later
    // NullPointerException.
    target.rlContent = Utils.findRequiredView(source, R.id.rl_content, "field 'rlContent'");
    target.tvData = Utils.findRequiredViewAsType(source, R.id.tv_data, "field 'tvData'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.ivStatusIco = Utils.findRequiredViewAsType(source, R.id.iv_status_ico, "field 'ivStatusIco'", ImageView.class);
    target.rlTeacherInfo = Utils.findRequiredView(source, R.id.rl_teacher_info, "field 'rlTeacherInfo'");
    target.beforeDate = Utils.findRequiredViewAsType(source, R.id.before_date, "field 'beforeDate'", TextView.class);
    target.beforeTime = Utils.findRequiredViewAsType(source, R.id.before_time, "field 'beforeTime'", TextView.class);
    target.rlDate = Utils.findRequiredView(source, R.id.rl_date, "field 'rlDate'");
    target.rlStudentInfo = Utils.findRequiredView(source, R.id.rl_student_info, "field 'rlStudentInfo'");
    target.tvClassName = Utils.findRequiredViewAsType(source, R.id.tv_className, "field 'tvClassName'", TextView.class);
    target.tvStudent = Utils.findRequiredViewAsType(source, R.id.tv_student, "field 'tvStudent'", TextView.class);
    target.teacher = Utils.findRequiredViewAsType(source, R.id.teacher, "field 'teacher'", TextView.class);
    target.teacherTel = Utils.findRequiredViewAsType(source, R.id.teacher_tel, "field 'teacherTel'", TextView.class);
    target.parents = Utils.findRequiredViewAsType(source, R.id.parents, "field 'parents'", TextView.class);
    target.parentsTel = Utils.findRequiredViewAsType(source, R.id.parents_tel, "field 'parentsTel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_sure, "method 'onClickView'");
    view2131230885 = view;
    // The debouncing listener drops a click that follows right after another, so a quick double
    // tap calls onClickView once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'onClickView'");
    view2131230844 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    IntoSchoolActivity target = this.target;
    // Copying target and clearing it first makes a second unbind throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlContent = null;
    target.tvData = null;
    target.tvTime = null;
    target.ivStatusIco = null;
    target.rlTeacherInfo = null;
    target.beforeDate = null;
    target.beforeTime = null;
    target.rlDate = null;
    target.rlStudentInfo = null;
    target.tvClassName = null;
    target.tvStudent = null;
    target.teacher = null;
    target.teacherTel = null;
    target.parents = null;
    target.parentsTel = null;

    // The listeners are removed from the saved views, which is why those views were kept as
    // fields, and then the views are dropped too.
    view2131230885.setOnClickListener(null);
    view2131230885 = null;
    view2131230844.setOnClickListener(null);
    view2131230844 = null;
  }
}

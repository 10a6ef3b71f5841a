/*
 * Fills eight view fields of InterestClassByTeacherActivity from the view tree and releases them
 * in unbind: a banner, four text views, a list and two linear layouts. The constructor taking only
 * the activity looks in its decor view, while the two-argument form lets a caller pass any root
 * that contains all eight ids. No click handling is wired here.
 */
package bag.small.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import bag.small.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import small.bag.lib_common.banner.BannerView;

public class InterestClassByTeacherActivity_ViewBinding implements Unbinder {
  private InterestClassByTeacherActivity target;

  @UiThread
  public InterestClassByTeacherActivity_ViewBinding(InterestClassByTeacherActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InterestClassByTeacherActivity_ViewBinding(InterestClassByTeacherActivity target,
      View source) {
    // Kept so unbind can reach the same activity later; it is the only state this object holds.
    this.target = target;

    target.bannerView = Utils.findRequiredViewAsType(source, R.id.banner_view, "field 'bannerView'", BannerView.class);
    target.tClassTv = Utils.findRequiredViewAsType(source, R.id.activity_interest_teacher_class_tv, "field 'tClassTv'", TextView.class);
    target.tTimeTv = Utils.findRequiredViewAsType(source, R.id.activity_interest_teacher_time_tv, "field 'tTimeTv'", TextView.class);
    target.tClassroomTv = Utils.findRequiredViewAsType(source, R.id.activity_interest_teacher_classroom_tv, "field 'tClassroomTv'", TextView.class);
    target.tRecycler = Utils.findRequiredViewAsType(source, R.id.activity_interest_teacher_recycler, "field 'tRecycler'", RecyclerView.class);
    target.teacherShowLl = Utils.findRequiredViewAsType(source, R.id.interest_by_teacher_show_ll, "field 'teacherShowLl'", LinearLayout.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.interest_title_tv, "field 'titleTv'", TextView.class);
    // Lookups run in order, so a missing id stops the constructor partway and the fields assigned
    // before it stay assigned.
    target.emptyLL = Utils.findRequiredViewAsType(source, R.id.interest_empty_ll, "field 'emptyLL'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InterestClassByTeacherActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference before clearing the fields lets the activity be collected once the
    // caller releases this binding.
    this.target = null;

    target.bannerView = null;
    target.tClassTv = null;
    target.tTimeTv = null;
    target.tClassroomTv = null;
    target.tRecycler = null;
    target.teacherShowLl = null;
    target.titleTv = null;
    target.emptyLL = null;
  }
}

/*
 * Connects the choice-of-interest-class activity to its layout. The two-argument constructor looks
 * up each view by id under a root view, stores it in the activity's fields and attaches a
 * debounced click listener to ten of them. Every one of those listeners forwards to the activity's
 * single onViewClicked method. The binding keeps its own references to those ten views so that
 * unbind can detach their listeners later. Call the constructor once, after the activity's layout
 * is set, and call unbind at most once.
 */
package bag.small.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import bag.small.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import small.bag.lib_common.banner.BannerView;

/**
 * Keeps the activity and the clickable views between binding and unbind. It is not meant to be
 * reused after unbind.
 */
public class ChoiceInterestClassActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity, or null once unbind has run. unbind tests this field to detect a
   * second call.
   */
  private ChoiceInterestClassActivity target;

  /**
   * Each of the ten View fields below holds one clickable view so unbind can remove its listener.
   * The constructor assigns them in the order the listeners are attached.
   */
  private View view2131230788;

  private View view2131230789;

  private View view2131230792;

  private View view2131230793;

  private View view2131230790;

  private View view2131230791;

  private View view2131231074;

  private View view2131231078;

  private View view2131231076;

  private View view2131231456;

  @UiThread
  public ChoiceInterestClassActivity_ViewBinding(ChoiceInterestClassActivity target) {
    // Uses the window's decor view as the search root, so the activity must already have its
    // content view set. Otherwise the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChoiceInterestClassActivity_ViewBinding(final ChoiceInterestClassActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType finds the view and casts it to the given class in one call. The
    // quoted text only feeds the error message raised when the id is missing or the type does not
    // match.
    target.bannerView = Utils.findRequiredViewAsType(source, R.id.banner_view, "field 'bannerView'", BannerView.class);
    // The view is fetched first and then cast on the next line. The untyped reference is kept so
    // the listener can be attached and later removed.
    view = Utils.findRequiredView(source, R.id.activity_interest_class_one_content_tv, "field 'iOneContentTv' and method 'onViewClicked'");
    target.iOneContentTv = Utils.castView(view, R.id.activity_interest_class_one_content_tv, "field 'iOneContentTv'", TextView.class);
    view2131230788 = view;
    // Butterknife's debouncing listener ignores further clicks until the main thread has handled
    // the current one, which guards against double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All ten listeners call the same method with the clicked view. The activity has to tell
        // them apart by v's id, so a new clickable view needs a matching branch there.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_interest_class_one_del_ll, "field 'iOneDelLl' and method 'onViewClicked'");
    target.iOneDelLl = Utils.castView(view, R.id.activity_interest_class_one_del_ll, "field 'iOneDelLl'", LinearLayout.class);
    view2131230789 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_interest_class_two_content_tv, "field 'iTwoContentTv' and method 'onViewClicked'");
    target.iTwoContentTv = Utils.castView(view, R.id.activity_interest_class_two_content_tv, "field 'iTwoContentTv'", TextView.class);
    view2131230792 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_interest_class_two_del_ll, "field 'iTwoDelLl' and method 'onViewClicked'");
    target.iTwoDelLl = Utils.castView(view, R.id.activity_interest_class_two_del_ll, "field 'iTwoDelLl'", LinearLayout.class);
    view2131230793 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_interest_class_three_content_tv, "field 'iThreeContentTv' and method 'onViewClicked'");
    target.iThreeContentTv = Utils.castView(view, R.id.activity_interest_class_three_content_tv, "field 'iThreeContentTv'", TextView.class);
    view2131230790 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_interest_class_three_del_ll, "field 'iThreeDelLl' and method 'onViewClicked'");
    target.iThreeDelLl = Utils.castView(view, R.id.activity_interest_class_three_del_ll, "field 'iThreeDelLl'", LinearLayout.class);
    view2131230791 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.iCommitBtn = Utils.findRequiredViewAsType(source, R.id.activity_interest_class_commit_btn, "field 'iCommitBtn'", TextView.class);
    target.iListRecycler = Utils.findRequiredViewAsType(source, R.id.activity_interest_class_list_recycler, "field 'iListRecycler'", RecyclerView.class);
    target.mClassTv = Utils.findRequiredViewAsType(source, R.id.activity_interest_student_class_tv, "field 'mClassTv'", TextView.class);
    target.mTeacherTv = Utils.findRequiredViewAsType(source, R.id.activity_interest_student_teacher_tv, "field 'mTeacherTv'", TextView.class);
    target.mTimeTv = Utils.findRequiredViewAsType(source, R.id.activity_interest_student_time_tv, "field 'mTimeTv'", TextView.class);
    target.mClassroomTv = Utils.findRequiredViewAsType(source, R.id.activity_interest_student_classroom_tv, "field 'mClassroomTv'", TextView.class);
    target.activityStudentShowClassLl = Utils.findRequiredViewAsType(source, R.id.activity_student_show_class_ll, "field 'activityStudentShowClassLl'", LinearLayout.class);
    target.activityStudentChoiceLl = Utils.findRequiredViewAsType(source, R.id.activity_student_choice_ll, "field 'activityStudentChoiceLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.interest_class_one_ll, "field 'interestClassOneLl' and method 'onViewClicked'");
    target.interestClassOneLl = Utils.castView(view, R.id.interest_class_one_ll, "field 'interestClassOneLl'", LinearLayout.class);
    view2131231074 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.interest_class_two_ll, "field 'interestClassTwoLl' and method 'onViewClicked'");
    target.interestClassTwoLl = Utils.castView(view, R.id.interest_class_two_ll, "field 'interestClassTwoLl'", LinearLayout.class);
    view2131231078 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.interest_class_three_ll, "field 'interestClassThreeLl' and method 'onViewClicked'");
    target.interestClassThreeLl = Utils.castView(view, R.id.interest_class_three_ll, "field 'interestClassThreeLl'", LinearLayout.class);
    view2131231076 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The three card views are only looked up. Their enclosing rows above carry the listeners.
    target.interestClassOneCv = Utils.findRequiredViewAsType(source, R.id.interest_class_one_cv, "field 'interestClassOneCv'", CardView.class);
    target.interestClassTwoCv = Utils.findRequiredViewAsType(source, R.id.interest_class_two_cv, "field 'interestClassTwoCv'", CardView.class);
    target.interestClassThreeCv = Utils.findRequiredViewAsType(source, R.id.interest_class_three_cv, "field 'interestClassThreeCv'", CardView.class);
    // The toolbar's right-hand text is found under the same root, so the toolbar must belong to
    // this activity's layout.
    view = Utils.findRequiredView(source, R.id.toolbar_right_tv, "field 'toolbarRightTv' and method 'onViewClicked'");
    target.toolbarRightTv = Utils.castView(view, R.id.toolbar_right_tv, "field 'toolbarRightTv'", TextView.class);
    view2131231456 = view;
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
    ChoiceInterestClassActivity target = this.target;
    // Clearing target before anything else makes a second unbind throw instead of silently running
    // on stale references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields lets the views be released when the activity is
    // destroyed.
    target.bannerView = null;
    target.iOneContentTv = null;
    target.iOneDelLl = null;
    target.iTwoContentTv = null;
    target.iTwoDelLl = null;
    target.iThreeContentTv = null;
    target.iThreeDelLl = null;
    target.iCommitBtn = null;
    target.iListRecycler = null;
    target.mClassTv = null;
    target.mTeacherTv = null;
    target.mTimeTv = null;
    target.mClassroomTv = null;
    target.activityStudentShowClassLl = null;
    target.activityStudentChoiceLl = null;
    target.interestClassOneLl = null;
    target.interestClassTwoLl = null;
    target.interestClassThreeLl = null;
    target.interestClassOneCv = null;
    target.interestClassTwoCv = null;
    target.interestClassThreeCv = null;
    target.toolbarRightTv = null;

    // Each listener captures the activity, so detaching the listeners stops the views from keeping
    // the activity reachable. Each view reference is then dropped.
    view2131230788.setOnClickListener(null);
    view2131230788 = null;
    view2131230789.setOnClickListener(null);
    view2131230789 = null;
    view2131230792.setOnClickListener(null);
    view2131230792 = null;
    view2131230793.setOnClickListener(null);
    view2131230793 = null;
    view2131230790.setOnClickListener(null);
    view2131230790 = null;
    view2131230791.setOnClickListener(null);
    view2131230791 = null;
    view2131231074.setOnClickListener(null);
    view2131231074 = null;
    view2131231078.setOnClickListener(null);
    view2131231078 = null;
    view2131231076.setOnClickListener(null);
    view2131231076 = null;
    view2131231456.setOnClickListener(null);
    view2131231456 = null;
  }
}

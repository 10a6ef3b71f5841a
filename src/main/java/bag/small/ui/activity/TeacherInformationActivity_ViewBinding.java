/*
 * Looks up the teacher information screen's views under one root view and stores them in the
 * activity's fields. Taps on ten of those views go to the single onViewClicked(View) method, so
 * that handler has to tell them apart by the view it receives. Each tapped view is also kept in a
 * private field here, so that unbind() can remove its listener later. unbind() sets every bound
 * field on the activity to null and may run only once per binding.
 */
package bag.small.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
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

public class TeacherInformationActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind(). Null here means the bindings were already cleared, which
   * makes a second unbind() throw.
   */
  private TeacherInformationActivity target;

  /**
   * The ten click-view fields exist only so unbind() can detach their listeners. The activity's
   * own fields are cleared separately.
   */
  private View headImageClickView;

  private View guardianLlClickView;

  private View sendCodeClickView;

  private View chargeClassLlClickView;

  private View teacherNumberClickView;

  private View teacherGradeClickView;

  private View teacherClassClickView;

  private View commitBtnClickView;

  private View areaSchoolLlClickView;

  private View genderLlClickView;

  @UiThread
  public TeacherInformationActivity_ViewBinding(TeacherInformationActivity target) {
    // Uses the window's decor view as the search root. The activity's content view must already be
    // set, or every required lookup below fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TeacherInformationActivity_ViewBinding(final TeacherInformationActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws an IllegalStateException if the id is absent, and its message uses
    // the description string. castView then checks that the view really is an ImageView before it
    // is assigned.
    view = Utils.findRequiredView(source, R.id.ac_teacher_head_iv, "field 'mHeadImage' and method 'onViewClicked'");
    target.mHeadImage = Utils.castView(view, R.id.ac_teacher_head_iv, "field 'mHeadImage'", ImageView.class);
    headImageClickView = view;
    // DebouncingOnClickListener drops rapid repeat taps. The clicked view itself is passed on, so
    // onViewClicked must branch on its id to know which of the ten views fired.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Views without a click handler are found and type-checked in one call, and no listener field
    // is kept for them.
    target.aGuardianTv = Utils.findRequiredViewAsType(source, R.id.activity_guardian_tv, "field 'aGuardianTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.activity_guardian_ll, "field 'aGuardianLl' and method 'onViewClicked'");
    target.aGuardianLl = Utils.castView(view, R.id.activity_guardian_ll, "field 'aGuardianLl'", LinearLayout.class);
    guardianLlClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The send-code button takes the same path as the other tappable views: found, cast to Button,
    // stored for unbind(), and routed to onViewClicked.
    view = Utils.findRequiredView(source, R.id.activity_teacher_send_code_btn, "field 'sendCode' and method 'onViewClicked'");
    target.sendCode = Utils.castView(view, R.id.activity_teacher_send_code_btn, "field 'sendCode'", Button.class);
    sendCodeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // These two text views and the code field are bound for reading and writing only. A wrong view
    // type in the layout throws here, not later.
    target.vertifyCode = Utils.findRequiredViewAsType(source, R.id.activity_teacher_verification_code_edt, "field 'vertifyCode'", EditText.class);
    target.aChargeClassTv = Utils.findRequiredViewAsType(source, R.id.activity_charge_class_tv, "field 'aChargeClassTv'", TextView.class);
    target.isClassTeacher = Utils.findRequiredViewAsType(source, R.id.activity_is_teacher_tv, "field 'isClassTeacher'", TextView.class);
    view = Utils.findRequiredView(source, R.id.activity_charge_class_ll, "field 'aChargeClassLl' and method 'onViewClicked'");
    target.aChargeClassLl = Utils.castView(view, R.id.activity_charge_class_ll, "field 'aChargeClassLl'", LinearLayout.class);
    chargeClassLlClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The number, grade and class text views are clickable. Each sends its tap to the same shared
    // handler.
    view = Utils.findRequiredView(source, R.id.ac_teacher_number_tv, "field 'acTeacherNumberTv' and method 'onViewClicked'");
    target.acTeacherNumberTv = Utils.castView(view, R.id.ac_teacher_number_tv, "field 'acTeacherNumberTv'", TextView.class);
    teacherNumberClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ac_teacher_grade_tv, "field 'acTeacherGradeTv' and method 'onViewClicked'");
    target.acTeacherGradeTv = Utils.castView(view, R.id.ac_teacher_grade_tv, "field 'acTeacherGradeTv'", TextView.class);
    teacherGradeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ac_teacher_class_tv, "field 'acTeacherClassTv' and method 'onViewClicked'");
    target.acTeacherClassTv = Utils.castView(view, R.id.ac_teacher_class_tv, "field 'acTeacherClassTv'", TextView.class);
    teacherClassClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The class container and the subject list have no listener, so unbind() only nulls their
    // activity fields.
    target.masterClassLl = Utils.findRequiredViewAsType(source, R.id.activity_teacher_class_ll, "field 'masterClassLl'", LinearLayout.class);
    target.subjectRecycler = Utils.findRequiredViewAsType(source, R.id.activity_teacher_subject_recycler, "field 'subjectRecycler'", RecyclerView.class);
    // The commit button is bound the same way. Any submit logic lives in onViewClicked, not here.
    view = Utils.findRequiredView(source, R.id.activity_teacher_commit_btn, "field 'aTeacherCommitBtn' and method 'onViewClicked'");
    target.aTeacherCommitBtn = Utils.castView(view, R.id.activity_teacher_commit_btn, "field 'aTeacherCommitBtn'", Button.class);
    commitBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The name and phone fields are plain lookups. If the layout lacks either id, construction
    // fails before the area-school views are bound.
    target.aTeacherNameEdit = Utils.findRequiredViewAsType(source, R.id.activity_teacher_name_edit, "field 'aTeacherNameEdit'", EditText.class);
    target.aTeacherPhoneEdit = Utils.findRequiredViewAsType(source, R.id.activity_teacher_phone_edit, "field 'aTeacherPhoneEdit'", EditText.class);
    target.aAreaSchoolTv = Utils.findRequiredViewAsType(source, R.id.activity_area_school_tv, "field 'aAreaSchoolTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.activity_area_school_ll, "field 'aAreaSchoolLl' and method 'onViewClicked'");
    target.aAreaSchoolLl = Utils.castView(view, R.id.activity_area_school_ll, "field 'aAreaSchoolLl'", LinearLayout.class);
    areaSchoolLlClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mGenderTv = Utils.findRequiredViewAsType(source, R.id.activity_teacher_gender_tv, "field 'mGenderTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.activity_teacher_gender_ll, "field 'mGenderLl' and method 'onViewClicked'");
    target.mGenderLl = Utils.castView(view, R.id.activity_teacher_gender_ll, "field 'mGenderLl'", LinearLayout.class);
    genderLlClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TeacherInformationActivity target = this.target;
    // Guards against a double unbind: the second call finds target already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clears the stored target before the fields are nulled, so this binding no longer refers to
    // the activity even if a later step throws.
    this.target = null;

    // Sets all twenty bound fields on the activity to null, so the activity stops referring to its
    // views after unbinding. Code that touches these fields afterwards gets null.
    target.mHeadImage = null;
    target.aGuardianTv = null;
    target.aGuardianLl = null;
    target.sendCode = null;
    target.vertifyCode = null;
    target.aChargeClassTv = null;
    target.isClassTeacher = null;
    target.aChargeClassLl = null;
    target.acTeacherNumberTv = null;
    target.acTeacherGradeTv = null;
    target.acTeacherClassTv = null;
    target.masterClassLl = null;
    target.subjectRecycler = null;
    target.aTeacherCommitBtn = null;
    target.aTeacherNameEdit = null;
    target.aTeacherPhoneEdit = null;
    target.aAreaSchoolTv = null;
    target.aAreaSchoolLl = null;
    target.mGenderTv = null;
    target.mGenderLl = null;

    // Each anonymous listener captures the activity. Setting the listener to null on every tapped
    // view breaks that link before the stored view reference is dropped.
    headImageClickView.setOnClickListener(null);
    headImageClickView = null;
    guardianLlClickView.setOnClickListener(null);
    guardianLlClickView = null;
    sendCodeClickView.setOnClickListener(null);
    sendCodeClickView = null;
    chargeClassLlClickView.setOnClickListener(null);
    chargeClassLlClickView = null;
    teacherNumberClickView.setOnClickListener(null);
    teacherNumberClickView = null;
    teacherGradeClickView.setOnClickListener(null);
    teacherGradeClickView = null;
    teacherClassClickView.setOnClickListener(null);
    teacherClassClickView = null;
    commitBtnClickView.setOnClickListener(null);
    commitBtnClickView = null;
    areaSchoolLlClickView.setOnClickListener(null);
    areaSchoolLlClickView = null;
    genderLlClickView.setOnClickListener(null);
    genderLlClickView = null;
  }
}

/*
 * Binds ParentInformationActivity's form: edit texts for student and parent details, text views
 * showing chosen values, and ten clickable views. Clicks on all ten go to the activity's
 * onViewClicked together with the clicked view. Each clickable view is also kept in a private
 * field of this binding, so that unbind can remove its listener after clearing the activity's
 * fields. Unbind must come after construction and may run only once.
 */
package bag.small.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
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

public class ParentInformationActivity_ViewBinding implements Unbinder {
  private ParentInformationActivity target;

  /**
   * Holders for the views that got a click listener; each is set in the constructor and used only
   * by unbind to detach that listener.
   */
  private View headImageClick;
  private View areaSchoolLlClick;
  private View studySchoolLlClick;
  private View studyNumLlClick;
  private View gradeLlClick;
  private View classLlClick;
  private View guardianLlClick;
  private View sendCodeBtnClick;
  private View parentCommitBtnClick;
  private View studentGenderLlClick;

  @UiThread
  public ParentInformationActivity_ViewBinding(ParentInformationActivity target) {
    // Binds against the decor view, which covers the activity's whole window, so setContentView
    // must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ParentInformationActivity_ViewBinding(final ParentInformationActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: the view is found once, cast into the activity field, stored
    // for unbind, then given its listener.
    View view;
    // The description names both the field and the method, so an error for a missing id shows that
    // both bindings depend on it.
    view = Utils.findRequiredView(source, R.id.activity_head_image, "field 'pHeadImage' and method 'onViewClicked'");
    // castView fails with an exception if the view under this id is not an ImageView.
    target.pHeadImage = Utils.castView(view, R.id.activity_head_image, "field 'pHeadImage'", ImageView.class);
    headImageClick = view;
    // The debouncing listener drops clicks that arrive before the main thread has run the
    // re-enable it posts, so a double tap reaches doClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Passes the clicked view so the single handler can branch on which control was tapped.
        target.onViewClicked(clicked);
      }
    });
    // Plain fields with no handler are looked up and cast in one step.
    target.pStudentNameEdt = Utils.findRequiredViewAsType(source, R.id.activity_student_name_edt, "field 'pStudentNameEdt'", EditText.class);
    target.pStudentNumberEdt = Utils.findRequiredViewAsType(source, R.id.activity_student_number_edt, "field 'pStudentNumberEdt'", EditText.class);
    target.pAreaSchoolTv = Utils.findRequiredViewAsType(source, R.id.activity_area_school_tv, "field 'pAreaSchoolTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.activity_area_school_ll, "field 'pAreaSchoolLl' and method 'onViewClicked'");
    target.pAreaSchoolLl = Utils.castView(view, R.id.activity_area_school_ll, "field 'pAreaSchoolLl'", LinearLayout.class);
    areaSchoolLlClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Each selectable row pairs a text view showing the value with the row layout that takes the
    // click; only the layout gets a listener.
    target.pStudySchoolTv = Utils.findRequiredViewAsType(source, R.id.activity_study_school_tv, "field 'pStudySchoolTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.activity_study_school_ll, "field 'pStudySchoolLl' and method 'onViewClicked'");
    target.pStudySchoolLl = Utils.castView(view, R.id.activity_study_school_ll, "field 'pStudySchoolLl'", LinearLayout.class);
    studySchoolLlClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.pStudyNumTv = Utils.findRequiredViewAsType(source, R.id.activity_study_num_tv, "field 'pStudyNumTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.activity_study_num_ll, "field 'pStudyNumLl' and method 'onViewClicked'");
    target.pStudyNumLl = Utils.castView(view, R.id.activity_study_num_ll, "field 'pStudyNumLl'", LinearLayout.class);
    studyNumLlClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.pGradeTv = Utils.findRequiredViewAsType(source, R.id.activity_grade_tv, "field 'pGradeTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.activity_grade_ll, "field 'pGradeLl' and method 'onViewClicked'");
    target.pGradeLl = Utils.castView(view, R.id.activity_grade_ll, "field 'pGradeLl'", LinearLayout.class);
    gradeLlClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.pClassTv = Utils.findRequiredViewAsType(source, R.id.activity_class_tv, "field 'pClassTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.activity_class_ll, "field 'pClassLl' and method 'onViewClicked'");
    target.pClassLl = Utils.castView(view, R.id.activity_class_ll, "field 'pClassLl'", LinearLayout.class);
    classLlClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.pGuardianTv = Utils.findRequiredViewAsType(source, R.id.activity_guardian_tv, "field 'pGuardianTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.activity_guardian_ll, "field 'pGuardianLl' and method 'onViewClicked'");
    target.pGuardianLl = Utils.castView(view, R.id.activity_guardian_ll, "field 'pGuardianLl'", LinearLayout.class);
    guardianLlClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.pParentNameEdt = Utils.findRequiredViewAsType(source, R.id.activity_parent_name_edt, "field 'pParentNameEdt'", EditText.class);
    target.pParentPhoneEdit = Utils.findRequiredViewAsType(source, R.id.activity_parent_phone_edit, "field 'pParentPhoneEdit'", EditText.class);
    target.verifyCodeEdit = Utils.findRequiredViewAsType(source, R.id.activity_parent_verification_code_edt, "field 'verifyCodeEdit'", EditText.class);
    // The send-code button gets the same shared handler as the rows, so the activity must
    // recognise it by the view passed in.
    view = Utils.findRequiredView(source, R.id.activity_teacher_send_code_btn, "field 'senCodeBtn' and method 'onViewClicked'");
    target.senCodeBtn = Utils.castView(view, R.id.activity_teacher_send_code_btn, "field 'senCodeBtn'", Button.class);
    sendCodeBtnClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The commit button is bound after the phone and code fields; the order here only affects
    // which missing id is reported first.
    view = Utils.findRequiredView(source, R.id.activity_parent_commit_btn, "field 'pParentCommitBtn' and method 'onViewClicked'");
    target.pParentCommitBtn = Utils.castView(view, R.id.activity_parent_commit_btn, "field 'pParentCommitBtn'", Button.class);
    parentCommitBtnClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.pGenderTv = Utils.findRequiredViewAsType(source, R.id.activity_student_gender_tv, "field 'pGenderTv'", TextView.class);
    // Last clickable view; its holder is the tenth that unbind detaches.
    view = Utils.findRequiredView(source, R.id.activity_student_gender_ll, "field 'activityStudentGenderLl' and method 'onViewClicked'");
    target.activityStudentGenderLl = Utils.castView(view, R.id.activity_student_gender_ll, "field 'activityStudentGenderLl'", LinearLayout.class);
    studentGenderLlClick = view;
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
    // Reads the target into a local so the field can be nulled before the activity's views are
    // cleared.
    ParentInformationActivity target = this.target;
    // A second unbind finds null here and throws rather than touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every view field this binding set, so the activity holds no view references after
    // unbind.
    target.pHeadImage = null;
    target.pStudentNameEdt = null;
    target.pStudentNumberEdt = null;
    target.pAreaSchoolTv = null;
    target.pAreaSchoolLl = null;
    target.pStudySchoolTv = null;
    target.pStudySchoolLl = null;
    target.pStudyNumTv = null;
    target.pStudyNumLl = null;
    target.pGradeTv = null;
    target.pGradeLl = null;
    target.pClassTv = null;
    target.pClassLl = null;
    target.pGuardianTv = null;
    target.pGuardianLl = null;
    target.pParentNameEdt = null;
    target.pParentPhoneEdit = null;
    target.verifyCodeEdit = null;
    target.senCodeBtn = null;
    target.pParentCommitBtn = null;
    target.pGenderTv = null;
    target.activityStudentGenderLl = null;

    // Removing each listener breaks the path from the views back to the activity through the
    // captured target, and the holder is then cleared too.
    headImageClick.setOnClickListener(null);
    headImageClick = null;
    areaSchoolLlClick.setOnClickListener(null);
    areaSchoolLlClick = null;
    studySchoolLlClick.setOnClickListener(null);
    studySchoolLlClick = null;
    studyNumLlClick.setOnClickListener(null);
    studyNumLlClick = null;
    gradeLlClick.setOnClickListener(null);
    gradeLlClick = null;
    classLlClick.setOnClickListener(null);
    classLlClick = null;
    guardianLlClick.setOnClickListener(null);
    guardianLlClick = null;
    sendCodeBtnClick.setOnClickListener(null);
    sendCodeBtnClick = null;
    parentCommitBtnClick.setOnClickListener(null);
    parentCommitBtnClick = null;
    studentGenderLlClick.setOnClickListener(null);
    // Every holder is non-null at this point, because the constructor assigned all ten before
    // returning.
    studentGenderLlClick = null;
  }
}

/*
 * Shows a student's registration record fetched by login, role and school ids, lets the user
 * change sex, birthday, student numbers and photo, and sends the result back as a multipart
 * update. initData reads the ids from the intent extras and starts the fetch, and setViewData
 * fills the views and keeps the record id that submit later sends. Clicks go through onViewClicked
 * to the birthday picker, the sex list, the image picker or submit. A successful update leads to
 * getRoles, which reloads and stores the role list, marks the current role, and only then closes
 * the screen.
 */
package bag.small.activities.user;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import bag.small.R;
import bag.small.activities.BaseActivity;
import bag.small.dialog.ListDialog;
import bag.small.entitys.RoleEntity;
import bag.small.entitys.StudentInfoEntity;
import bag.small.net.Client;
import bag.small.net.GsonHelper;
import bag.small.net.ResponseHelper;
import bag.small.net.Transformer;
import bag.small.rx.RxUtil;
import bag.small.utils.ListUtil;
import bag.small.utils.UserUtil;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.TimePickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.fenrodor.rxpicker.RxPicker;
import com.fenrodor.rxpicker.bean.ImageItem;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

import small.bag.lib_common.utils.GlideRoundTransformCenterCrop;
import small.bag.lib_common.utils.ProgressDialogUtil;
import small.bag.lib_core.AppManager;
import small.bag.lib_core.DensityUtil;
import small.bag.lib_core.compress_luban.Luban;
import small.bag.lib_core.compress_luban.OnCompressListener;

public class AddStudentActivity extends BaseActivity{
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.userHeader)
    ImageView userHeader;
    @BindView(R.id.tvSchoolName)
    TextView tvSchoolName;
    @BindView(R.id.tvClassName)
    TextView tvClassName;
    @BindView(R.id.tvStudentName)
    TextView tvStudentName;
    @BindView(R.id.tvStudentSex)
    TextView tvStudentSex;
    @BindView(R.id.tvBirthday)
    TextView tvBirthday;
    @BindView(R.id.tvStudentNum)
    EditText tvStudentNum;
    @BindView(R.id.tvStudentCode)
    EditText tvStudentCode;
    @BindView(R.id.tvClassTeacher)
    TextView tvClassTeacher;
    @BindView(R.id.tvTeacherPhone)
    TextView tvTeacherPhone;
    @BindView(R.id.tvGuardian1)
    TextView tvGuardian1;
    @BindView(R.id.tvGuardianPhone1)
    TextView tvGuardianPhone1;
    @BindView(R.id.tvGuardian2)
    TextView tvGuardian2;
    @BindView(R.id.tvGuardianPhone2)
    TextView tvGuardianPhone2;

    /**
     * Created anew on each tap of the sex field; its item callback writes the chosen text straight
     * into tvStudentSex.
     */
    private ListDialog listDialog;
    /**
     * Read from the intent extras in initData; used for the record fetch and sent again as
     * role_id, school_id and login_id on submit.
     */
    String loginId, roleId, schoolId;
    /**
     * Record id sent as "id" on submit; taken from the record's target_id, or from its id when
     * target_id is empty.
     */
    private String targetId;
    /**
     * Photo to upload; stays null until an image is picked, and whether it is null decides which
     * updateUserInfo call submit makes.
     */
    private File logo;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_student_manager;
    }


    @Override
    public void initData() {
        toolbarTitle.setText("添加角色");

        mToolbar.setNavigationIcon(R.mipmap.turn_left);
        mToolbar.setNavigationOnClickListener(v -> AppManager.finishActivity());

        Bundle bundle = getIntent().getExtras();
        // Without extras there are no ids to query with, so the screen is closed.
        if (bundle == null) {
            finish();
        } else {
            loginId = bundle.getString("login");
            roleId = bundle.getString("role");
            schoolId = bundle.getString("school");
        }

        getRegisterInformation();
    }


    /**
     * Fetches the record for the three ids; on success the data string is parsed into
     * StudentInfoEntity and passed to setViewData, on failure the error text is shown.
     */
    private void getRegisterInformation() {
        Client.getUserService().getRoleInfo(loginId, roleId, schoolId)
                .compose(Transformer.switchSchedulers())
                .subscribe(new ResponseHelper() {
                    @Override
                    public void onSuccess(String data, String message) {
                        setViewData(GsonHelper.convertEntity(data, StudentInfoEntity.class));
                    }


                    @Override
                    public void onError(int code, String error) {
                        showMessage(error);
                    }
                });
    }


    /**
     * A null record leaves every view and targetId unchanged.
     */
    private void setViewData(StudentInfoEntity info) {
        if (info != null) {
            targetId = info.target_id;
            // An empty target_id, null or "", makes the record's own id the one sent on submit.
            if (TextUtils.isEmpty(targetId)) {
                targetId = info.id;
            }

            // Uses the student icon as placeholder and rounds the corners by 8dp converted to
            // pixels; setImages builds the same request so a picked photo looks the same.
            Glide.with(userHeader).load(info.logo)
                    .apply(new RequestOptions().placeholder(R.mipmap.students_ico).transform(new GlideRoundTransformCenterCrop(DensityUtil.dp2px(8)))).into(userHeader);

            tvSchoolName.setText(info.school_name);
            // Class is shown as banji followed by banci in parentheses, e.g. banji "3" and banci
            // "2" give "3(2)".
            tvClassName.setText(info.banji + "(" + info.banci + ")");
            tvStudentName.setText(info.name);
            tvStudentSex.setText(info.sex);
            tvBirthday.setText(info.birth);
            tvStudentNum.setText(info.student_no);
            tvStudentCode.setText(info.xueji_no);
            tvClassTeacher.setText(info.banzhuren_name);
            tvTeacherPhone.setText(info.banzhuren_phone);
            tvGuardian1.setText(info.first_relate_name);
            tvGuardianPhone1.setText(info.first_control_phone);
            tvGuardian2.setText(info.secend_relate_name);
            tvGuardianPhone2.setText(info.secend_control_phone);
        }
    }

    /**
     * One handler serves four views; the switch tells them apart by view id.
     */
    @OnClick({R.id.userHeader,R.id.tvStudentSex, R.id.tvBirthday, R.id.btnSubmit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnSubmit:
                submit();
                break;
            case R.id.tvBirthday:
                // Only the year, month and day columns are shown; the pick is written as
                // yyyy-MM-dd, e.g. 5 March 2012 becomes "2012-03-05".
                TimePickerView pvTime = new TimePickerView.Builder(this, (date, v) -> {
                    tvBirthday.setText(new SimpleDateFormat("yyyy-MM-dd").format(date));
                }).setType(new boolean[]{true, true, true, false, false, false})
                        .build();
                // The picker opens on today's date, not on the birthday already shown.
                pvTime.setDate(Calendar.getInstance());
                pvTime.show();
                break;
            case R.id.tvStudentSex:
                listDialog = new ListDialog(AddStudentActivity.this);
                listDialog.setListData(getChoice());
                listDialog.show(view);
                listDialog.setListDialog((position, item) -> tvStudentSex.setText(item));
                break;
            case R.id.userHeader:
                // Picks a single image, with the camera offered; the result list goes to
                // setImages.
                RxPicker.of().single(true).camera(true).start(AddStudentActivity.this)
                        .subscribe(this::setImages);
                break;
        }
    }


    private void submit() {
        String sex;
        // Text equal to the first entry of getChoice sends "0"; anything else, including an empty
        // field, sends "1".
        if(toTextStr(tvStudentSex).equals("男")){
            sex = "0";
        }else{
            sex = "1";
        }

        // Text parts keyed by the server's field names; type is fixed to "student" and email is
        // always sent empty.
        HashMap<String, RequestBody> bodyHashMap = new HashMap<>();
        bodyHashMap.put("type", RxUtil.toRequestBodyTxt("student"));
        bodyHashMap.put("role_id", RxUtil.toRequestBodyTxt(roleId));
        bodyHashMap.put("school_id", RxUtil.toRequestBodyTxt(schoolId));
        bodyHashMap.put("login_id", RxUtil.toRequestBodyTxt(loginId));
        bodyHashMap.put("birth", RxUtil.toRequestBodyTxt(toTextStr(tvBirthday)));
        bodyHashMap.put("sex", RxUtil.toRequestBodyTxt(sex));
        bodyHashMap.put("xueji", RxUtil.toRequestBodyTxt(toTextStr(tvStudentCode)));
        bodyHashMap.put("id", RxUtil.toRequestBodyTxt(targetId));
        bodyHashMap.put("email", RxUtil.toRequestBodyTxt(""));
        bodyHashMap.put("work_no", RxUtil.toRequestBodyTxt(toTextStr(tvStudentNum)));

        // Both success and error callbacks of both branches dismiss this dialog.
        ProgressDialogUtil.show(this);
        // With a picked photo a "logo" file part is added; otherwise only the text parts are sent.
        if (logo != null) {
            Client.getUserService().updateUserInfo(bodyHashMap, RxUtil.convertImage("logo", logo))
                    .compose(Transformer.switchSchedulers())
                    .subscribe(new ResponseHelper() {
                        @Override
                        public void onSuccess(String data, String message) {
                            ProgressDialogUtil.dismiss();
                            // On success the screen does not close yet; getRoles closes it after
                            // the role list is reloaded.
                            getRoles();
                        }


                        @Override
                        public void onError(int code, String error) {
                            ProgressDialogUtil.dismiss();
                            showMessage(error);
                        }
                    });
        } else {
            Client.getUserService().updateUserInfo(bodyHashMap)
                    .compose(Transformer.switchSchedulers())
                    .subscribe(new ResponseHelper() {
                        @Override
                        public void onSuccess(String data, String message) {
                            ProgressDialogUtil.dismiss();
                            getRoles();
                        }


                        @Override
                        public void onError(int code, String error) {
                            ProgressDialogUtil.dismiss();
                            showMessage(error);
                        }
                    });
        }
    }


    /**
     * Reloads every role for the stored login id, so the saved role list includes the student just
     * submitted.
     */
    private void getRoles() {
        Client.getUserService().getAllRoles(UserUtil.getLoginId())
                .compose(Transformer.switchSchedulers())
                .subscribe(new ResponseHelper() {
                    @Override
                    public void onSuccess(String data, String message) {
                        List<RoleEntity> entities = GsonHelper.convertEntities(data, RoleEntity.class);
                        String currentRoleId = UserUtil.getRoleId();
                        // Each role whose role_id equals the saved current role id is flagged
                        // selected and saved as current; if several match, the last one saved
                        // wins.
                        for (RoleEntity entity : entities) {
                            if (currentRoleId.equals(entity.role_id)) {
                                entity.selected = true;
                                UserUtil.saveCurrentRole(entity);
                            }
                        }
                        UserUtil.saveRoles(entities);
                        // The screen closes only here; on error it stays open and shows the
                        // message.
                        finish();
                    }


                    @Override
                    public void onError(int code, String error) {
                        showMessage(error);
                    }
                });
    }

    /**
     * A null or empty list leaves path as "", and that empty path still goes to the preview and to
     * compression.
     */
    private void setImages(List<ImageItem> images) {
        String path = "";
        if (ListUtil.unEmpty(images)) {
            path = images.get(0).getPath();
        }
        // Previews the picked image at once, before compression has finished.
        Glide.with(userHeader).load(path)
                .apply(new RequestOptions().placeholder(R.mipmap.students_ico).transform(new GlideRoundTransformCenterCrop(DensityUtil.dp2px(8)))).into(userHeader);

        // The anonymous listener below can only capture an effectively final variable, and path is
        // reassigned above, so a copy is taken.
        String finalPath = path;
        // Compression runs asynchronously and logo is set only when a callback fires, so a submit
        // made before then uploads no photo or the one picked earlier.
        Luban.with(this)
                .load(new File(path))                     //传人要压缩的图片
                .setCompressListener(new OnCompressListener() { //设置回调

                    @Override
                    public void onStart() {

                    }


                    @Override
                    public void onSuccess(File file) {
                        logo = file;
                    }


                    @Override
                    public void onError(Throwable e) {
                        // When compression fails the uncompressed picked file is uploaded instead.
                        logo = new File(finalPath);
                    }
                }).launch();
    }


    /**
     * Order matters: submit maps the first entry to "0" and every other value to "1".
     */
    private List<String> getChoice() {
        List<String> list = new ArrayList<>();
        list.add("男");
        list.add("女");

        return list;
    }
}

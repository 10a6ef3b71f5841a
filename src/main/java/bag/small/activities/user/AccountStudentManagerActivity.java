/*
 * Shows the signed-in student's role details and lets the user change sex, birthday, student
 * numbers and avatar. initData fetches the record, and setViewData fills the views and stores
 * targetId, which every later submit sends as "id". The submit button posts the edited fields,
 * while picking an avatar compresses the image, stores it in logo and submits at once. After a
 * successful update, getRoles refreshes the saved role list. The screen then closes, or for an
 * avatar upload shows a TipsDialog and stays open.
 */
package bag.small.activities.user;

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

import small.bag.lib_common.dialog.TipsDialog;
import small.bag.lib_common.utils.GlideRoundTransformCenterCrop;
import small.bag.lib_common.utils.ProgressDialogUtil;
import small.bag.lib_core.AppManager;
import small.bag.lib_core.DensityUtil;
import small.bag.lib_core.compress_luban.Luban;
import small.bag.lib_core.compress_luban.OnCompressListener;

/**
 * 学生信息
 */

public class AccountStudentManagerActivity extends BaseActivity {
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tvStudentCode)
    EditText tvStudentCode;
    @BindView(R.id.tvStudentNum)
    EditText tvStudentNum;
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
    @BindView(R.id.tvBirthday)
    TextView tvBirthday;
    @BindView(R.id.tvSchoolName)
    TextView tvSchoolName;
    @BindView(R.id.tvClassName)
    TextView tvClassName;
    @BindView(R.id.tvStudentName)
    TextView tvStudentName;
    @BindView(R.id.tvStudentSex)
    TextView tvStudentSex;
    @BindView(R.id.userHeader)
    ImageView userHeader;
    /**
     * Recreated on every tap of the sex field.
     */
    private ListDialog listDialog;
    /**
     * Set once an avatar is picked and never cleared, so every submit after that also sends the
     * image part.
     */
    private File logo;

    /**
     * Record id sent as "id" on submit; it stays null if setViewData never receives an entity.
     */
    private String targetId;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_student_manager;
    }

    @Override
    public void initData() {
        toolbarTitle.setText("角色信息");
        mToolbar.setNavigationIcon(R.mipmap.turn_left);
        mToolbar.setNavigationOnClickListener(v -> AppManager.finishActivity());
        getRegisterInformation();
    }

    private void getRegisterInformation() {
        Client.getUserService()
                .getRoleInfo(UserUtil.getLoginId(), UserUtil.getRoleId(), UserUtil.getSchoolId())
                .compose(Transformer.switchSchedulers())
                .subscribe(new ResponseHelper() {
                    @Override
                    public void onSuccess(String data, String message) {
                        setViewData(GsonHelper.convertEntity(data, StudentInfoEntity.class));
                    }

                    @Override
                    public void onError(int code, String message) {
                        showMessage(message);
                    }
                });
    }

    private void setViewData(StudentInfoEntity mEntity) {
        // A null entity leaves every view and targetId untouched.
        if (mEntity != null) {
            targetId = mEntity.target_id;
            // Falls back to the record's own id when target_id is null or empty.
            if (TextUtils.isEmpty(targetId)) {
                targetId = mEntity.id;
            }
            // Shows the placeholder icon until the logo loads, cropped to the centre with 8 dp
            // rounded corners.
            Glide.with(userHeader)
                 .load(mEntity.logo)
                 .apply(new RequestOptions()
                         .placeholder(R.mipmap.students_ico)
                         .transform(new GlideRoundTransformCenterCrop(DensityUtil.dp2px(8)))
                 ).into(userHeader);

            tvSchoolName.setText(mEntity.school_name);
            // Joins two fields as first(second); for example "Class 3" and "2" give "Class 3(2)".
            tvClassName.setText(mEntity.banji + "(" + mEntity.banci + ")");
            tvStudentName.setText(mEntity.name);
            tvStudentSex.setText(mEntity.sex);
            tvBirthday.setText(mEntity.birth);
            tvStudentNum.setText(mEntity.student_no);
            tvStudentCode.setText(mEntity.xueji_no);
            tvClassTeacher.setText(mEntity.banzhuren_name);
            tvTeacherPhone.setText(mEntity.banzhuren_phone);
            tvGuardian1.setText(mEntity.first_relate_name);
            tvGuardianPhone1.setText(mEntity.first_control_phone);
            tvGuardian2.setText(mEntity.secend_relate_name);
            tvGuardianPhone2.setText(mEntity.secend_control_phone);
        }
    }


    @OnClick({R.id.userHeader, R.id.tvStudentSex, R.id.tvBirthday, R.id.btnSubmit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.userHeader:
                // Allows one image, taken from the gallery or the camera; the chosen list goes to
                // setImages, which uploads it straight away.
                RxPicker.of()
                        .single(true)
                        .camera(true)
                        .start(this)
                        .subscribe(this::setImages);
                break;
            case R.id.tvStudentSex:
                listDialog = new ListDialog(this);
                listDialog.setListData(getChoice());
                listDialog.show(view);
                // Writes the chosen text directly into the field; submit later maps it back to a
                // "0" or "1" code.
                listDialog.setListDialog((position, item) -> tvStudentSex.setText(item));
                break;
            case R.id.tvBirthday:
                // Only the year, month and day columns are enabled, and the picker opens on the
                // current date. The choice is written as yyyy-MM-dd, the same text submit sends as
                // "birth".
                TimePickerView pickerView = new TimePickerView.Builder(this, (date, v) -> {
                    tvBirthday.setText(new SimpleDateFormat("yyyy-MM-dd").format(date));
                }).setType(new boolean[]{true, true, true, false, false, false}).build();
                pickerView.setDate(Calendar.getInstance());
                pickerView.show();
                break;
            case R.id.btnSubmit:
                // A manual submit passes false, so success closes the screen.
                submit(false);
                break;
        }
    }

    private void getRoles(boolean isUploadLogo) {
        Client.getUserService()
                .getAllRoles(UserUtil.getLoginId())
                .compose(Transformer.switchSchedulers())
                .subscribe(new ResponseHelper() {
                    @Override
                    public void onSuccess(String data, String message) {
                        // Each role whose role_id equals the current role id is flagged selected
                        // and saved as the current role before the whole list is saved; if none
                        // matches, no current role is saved here.
                        List<RoleEntity> roleList = GsonHelper.convertEntities(data, RoleEntity.class);
                        String roleId = UserUtil.getRoleId();//current
                        for (RoleEntity item : roleList) {
                            if (roleId.equals(item.role_id)) {
                                item.selected = true;
                                UserUtil.saveCurrentRole(item);
                            }
                        }
                        UserUtil.saveRoles(roleList);

                        // false comes from the submit button and closes the screen; true comes
                        // from an avatar pick and keeps the screen open with a tips dialog.
                        if (!isUploadLogo) {
                            finish();
                        } else {
                            new TipsDialog(AccountStudentManagerActivity.this).show();
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        showMessage(message);
                    }
                });
    }

    private void submit(boolean isUploadLogo) {
        String sexStr = toTextStr(tvStudentSex);
        // Only the exact text "男" gives "0"; "女" or any other text gives "1".
        String sex = sexStr.equals("男") ? "0" : "1";
        // Every field goes as a multipart text part. email is always sent empty, work_no takes
        // tvStudentNum and xueji takes tvStudentCode.
        HashMap<String, RequestBody> param = new HashMap<String, RequestBody>();
        param.put("role_id", RxUtil.toRequestBodyTxt(UserUtil.getRoleId()));
        param.put("login_id", RxUtil.toRequestBodyTxt(UserUtil.getLoginId()));
        param.put("school_id", RxUtil.toRequestBodyTxt(UserUtil.getSchoolId()));
        param.put("id", RxUtil.toRequestBodyTxt(targetId));
        param.put("sex", RxUtil.toRequestBodyTxt(sex));
        param.put("type", RxUtil.toRequestBodyTxt("student"));
        param.put("birth", RxUtil.toRequestBodyTxt(toTextStr(tvBirthday)));
        param.put("email", RxUtil.toRequestBodyTxt(""));
        param.put("work_no", RxUtil.toRequestBodyTxt(toTextStr(tvStudentNum)));
        param.put("xueji", RxUtil.toRequestBodyTxt(toTextStr(tvStudentCode)));
        // The dialog is dismissed in both callbacks of whichever request runs.
        ProgressDialogUtil.show(this);
        // With a logo file, the request carries an extra "logo" image part; otherwise only the
        // text fields are sent.
        if (logo != null) {
            Client.getUserService()
                    .updateUserInfo(param, RxUtil.convertImage("logo", logo))
                    .compose(Transformer.switchSchedulers())
                    .subscribe(new ResponseHelper() {
                        @Override
                        public void onSuccess(String data, String message) {
                            ProgressDialogUtil.dismiss();
                            getRoles(isUploadLogo);
                        }

                        @Override
                        public void onError(int code, String message) {
                            ProgressDialogUtil.dismiss();
                            showMessage(message);
                        }
                    });
        } else {
            Client.getUserService().updateUserInfo(param).compose(Transformer.switchSchedulers())
                    .subscribe(new ResponseHelper() {
                        @Override
                        public void onSuccess(String data, String message) {
                            ProgressDialogUtil.dismiss();
                            getRoles(isUploadLogo);
                        }

                        @Override
                        public void onError(int code, String message) {
                            ProgressDialogUtil.dismiss();
                            showMessage(message);
                        }
                    });
        }
    }

    private void setImages(List<ImageItem> images) {
        String path = "";
        // When no image is picked, path stays empty, and that empty path is still loaded and
        // compressed.
        if (ListUtil.unEmpty(images)) {
            path = images.get(0).getPath();
        }
        Glide.with(userHeader)
             .load(path)
             .apply(new RequestOptions()
                     .placeholder(R.mipmap.students_ico)
                     .transform(new GlideRoundTransformCenterCrop(DensityUtil.dp2px(8)))
             ).into(userHeader);

        // path is reassigned above, so this final copy is what lets the anonymous listener capture
        // it.
        String finalPath = path;
        Luban.with(this)
             .load(new File(path))
             .setCompressListener(new OnCompressListener() {
                 @Override
                 public void onStart() {

                 }

                 @Override
                 public void onSuccess(File file) {
                     // Success uploads the compressed file, and onError below uploads the original
                     // instead, so a pick triggers submit(true) either way.
                     logo = file;
                     submit(true);
                 }

                 @Override
                 public void onError(Throwable e) {
                     logo = new File(finalPath);
                     submit(true);
                 }
             }).launch();
    }

    /**
     * The list order sets the dialog rows; "男" must match the string submit compares against.
     */
    private List<String> getChoice() {
        List<String> mList = new ArrayList<>();
        mList.add("男");
        mList.add("女");
        return mList;
    }
}

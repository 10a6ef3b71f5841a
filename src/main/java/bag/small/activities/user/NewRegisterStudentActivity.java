/*
 * Runs a step-by-step student registration: it fetches a list of student records for the login id
 * and phone passed in the launching intent, shows one record at a time, and sends each to the
 * server. `initData` starts the fetch, and `setViewData` draws the record at `index` into the
 * form. The toolbar's right-hand label calls `submit`, which posts the current record, plus the
 * picked header image when `logo` is set. `setShowView` then either moves to the next record or,
 * on the last one, loads the account's roles, stores them through `UserUtil`, posts an RxBus event
 * and opens `HomeActivity`. The fields `listData`, `index`, `currentEntity` and `logo` carry the
 * flow's state between these steps.
 */
package bag.small.activities.user;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import bag.small.R;
import bag.small.activities.BaseActivity;
import bag.small.activities.HomeActivity;
import bag.small.dialog.ListDialog;
import bag.small.entitys.LoginEntity;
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
import small.bag.lib_core.rxbus.RxBus;

public class NewRegisterStudentActivity extends BaseActivity {

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.toolbar_right_tv)
    TextView toolbarTvRight;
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
    @BindView(R.id.btnSubmit)
    Button btnSubmit;

    /**
     * A new dialog is built on every tap of the sex field, so this holds only the most recent one.
     */
    private ListDialog listDialog;
    private String login_id;
    private String phone;
    /**
     * Records parsed from the server reply. It stays null until the first fetch succeeds.
     */
    private List<StudentInfoEntity> listData;
    /**
     * Always the entry at `listData[index]` once `setViewData` has run. `submit` does nothing
     * while it is null.
     */
    private StudentInfoEntity currentEntity;
    /**
     * Position of the record on screen. It only grows, by one per successful submit, and stops at
     * the last entry.
     */
    private int index = 0;

    /**
     * Compressed picked image, or the original file if compression fails. When null, submit sends
     * no image part. It is cleared when index advances, so a picked image is sent only with its own
     * record.
     */
    private File logo;

    /**
     * Hides the bottom button because submitting is done from the toolbar's right-hand text. The
     * extras must be read before `getRegisterInformation`, since its request sends them.
     */
    @Override
    public void initData() {
        toolbarTitle.setText("注册");
        btnSubmit.setVisibility(View.GONE);

        mToolbar.setNavigationIcon(R.mipmap.turn_left);
        mToolbar.setNavigationOnClickListener(v -> AppManager.finishActivity());

        login_id = getIntent().getStringExtra("login_id");
        phone = getIntent().getStringExtra("phone");
        userHeader.setImageResource(R.mipmap.student_icon);
        getRegisterInformation();
    }

    /**
     * Both callbacks dismiss the progress dialog. On error the form keeps its placeholder icon and
     * stays empty, because `listData` is never set.
     */
    private void getRegisterInformation() {
        ProgressDialogUtil.show(this);
        Client.getUserService()
                .getNewStudentRegisterInfo(login_id, phone)
                .compose(Transformer.switchSchedulers())
                .subscribe(new ResponseHelper() {
                    @Override
                    public void onSuccess(String data, String msg) {
                        ProgressDialogUtil.dismiss();
                        listData = GsonHelper.convertEntities(data, StudentInfoEntity.class);
                        setViewData();
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        ProgressDialogUtil.dismiss();
                        showMessage(errMsg);
                    }
                });
    }

    /**
     * Returns early on a null or empty list. With 3 records, indexes 0 and 1 get the label "下一步"
     * and index 2 gets "完成", because only index == size - 1 counts as last.
     */
    private void setViewData() {
        if (listData == null || listData.size() < 1) return;
        if (index < listData.size() - 1) {
            toolbarTvRight.setText("下一步");
        } else {
            toolbarTvRight.setText("完成");
        }
        currentEntity = listData.get(index);
        if (currentEntity != null) {
            // Loads the record's remote logo with 8dp rounded corners, and shows the placeholder
            // until it arrives or if it fails.
            Glide.with(userHeader).load(currentEntity.logo).apply(new RequestOptions()
                    .placeholder(R.mipmap.students_ico)
                    .transform(new GlideRoundTransformCenterCrop(DensityUtil.dp2px(8)))).into(userHeader);
            tvSchoolName.setText(currentEntity.school_name);
            // Shows the class as banji(banci), for example fields "3" and "1" give "3(1)".
            tvClassName.setText(currentEntity.banji + "(" + currentEntity.banci + ")");

            tvStudentName.setText(currentEntity.name);
            tvStudentSex.setText(currentEntity.sex);
            tvBirthday.setText(currentEntity.birth);
            tvStudentNum.setText(currentEntity.student_no);
            tvStudentCode.setText(currentEntity.xueji_no);

            tvClassTeacher.setText(currentEntity.banzhuren_name);
            tvTeacherPhone.setText(currentEntity.banzhuren_phone);
            tvGuardian1.setText(currentEntity.first_relate_name);
            tvGuardianPhone1.setText(currentEntity.first_control_phone);
            tvGuardian2.setText(currentEntity.secend_relate_name);
            tvGuardianPhone2.setText(currentEntity.secend_control_phone);
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_student_manager;
    }

    /**
     * All four clickable views share this handler and are told apart by view id.
     */
    @OnClick({R.id.toolbar_right_tv, R.id.userHeader, R.id.tvStudentSex, R.id.tvBirthday})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.userHeader:
                // Allows one image, from the gallery or the camera. The result goes to
                // `setImages`.
                RxPicker.of()
                        .single(true)
                        .camera(true)
                        .start(this)
                        .subscribe(this::setImages);
                break;
            case R.id.toolbar_right_tv:
                submit();
                break;
            case R.id.tvStudentSex:
                listDialog = new ListDialog(this);
                listDialog.setListData(getChoice());
                listDialog.show(view);
                // The lambda's `index` parameter shadows the field, so picking an option leaves
                // the record position unchanged.
                listDialog.setListDialog((index, name) -> tvStudentSex.setText(name));
                break;
            case R.id.tvBirthday:
                // The picker shows year, month and day only (the first three flags true), opens on
                // today's date, and writes the choice as yyyy-MM-dd.
                TimePickerView pvTime = new TimePickerView.Builder(this, (date, v) -> {//选中事件回调
                    tvBirthday.setText(new SimpleDateFormat("yyyy-MM-dd").format(date));
                })
                        .setType(new boolean[]{true, true, true, false, false, false})
                        .build();
                pvTime.setDate(Calendar.getInstance());
                pvTime.show();
                break;
        }
    }

    private void submit() {
        if (currentEntity == null) return;
        // Only the exact text "男" maps to "0". Any other text, including an untouched field, maps
        // to "1".
        String sex = toTextStr(tvStudentSex).equals("男") ? "0" : "1";
        HashMap<String, RequestBody> params = new HashMap<>();
        params.put("type", RxUtil.toRequestBodyTxt("student"));
        params.put("role_id", RxUtil.toRequestBodyTxt(currentEntity.role_id));
        params.put("school_id", RxUtil.toRequestBodyTxt(currentEntity.school_id));
        params.put("login_id", RxUtil.toRequestBodyTxt(login_id));
        params.put("birth", RxUtil.toRequestBodyTxt(toTextStr(tvBirthday)));
        params.put("sex", RxUtil.toRequestBodyTxt(sex));
        params.put("xueji", RxUtil.toRequestBodyTxt(toTextStr(tvStudentCode)));
        // Sends `target_id` when it is non-null and non-empty, and otherwise the record's own
        // `id`.
        params.put("id", RxUtil.toRequestBodyTxt(TextUtils.isEmpty(currentEntity.target_id) ? currentEntity.id : currentEntity.target_id));
        params.put("work_no", RxUtil.toRequestBodyTxt(toTextStr(tvStudentNum)));
        params.put("email", RxUtil.toRequestBodyTxt(""));
        ProgressDialogUtil.show(this);
        // Both branches call `setShowView` only on success. After a failure `index` and `logo` are
        // unchanged, so tapping again resends the same record.
        if (logo != null) {
            Client.getUserService()
                    .updateUserInfo(params, RxUtil.convertImage("logo", logo))
                    .compose(Transformer.switchSchedulers())
                    .subscribe(new ResponseHelper() {
                        @Override
                        public void onSuccess(String data, String msg) {
                            ProgressDialogUtil.dismiss();
                            setShowView();
                        }

                        @Override
                        public void onError(int errCode, String errMsg) {
                            ProgressDialogUtil.dismiss();
                            showMessage(errMsg);
                        }
                    });
        } else {
            Client.getUserService()
                    .updateUserInfo(params)
                    .compose(Transformer.switchSchedulers())
                    .subscribe(new ResponseHelper() {
                        @Override
                        public void onSuccess(String data, String msg) {
                            ProgressDialogUtil.dismiss();
                            setShowView();
                        }

                        @Override
                        public void onError(int errCode, String errMsg) {
                            ProgressDialogUtil.dismiss();
                            showMessage(errMsg);
                        }
                    });
        }

    }

    private void setShowView() {
        // Only the last record ends the flow. Earlier records advance index, drop the picked image
        // and redraw with the next entity.
        if (index >= listData.size() - 1) {
            // Reached only after the last record is saved. It reloads the account and makes the
            // first role the current, selected one before saving the login id, the roles and that
            // role.
            Client.getUserService()
                    .getRegisterInfo(login_id, phone)
                    .compose(Transformer.switchSchedulers())
                    .subscribe(new ResponseHelper() {
                        @Override
                        public void onSuccess(String data, String msg) {
                            LoginEntity user = GsonHelper.convertEntity(data, LoginEntity.class);
                            RoleEntity currentRole = user.role.get(0);
                            currentRole.selected = true;
                            UserUtil.saveLoginId(user.login_id);
                            UserUtil.saveRoles(user.role);
                            UserUtil.saveCurrentRole(currentRole);
                            // login-success event
                            RxBus.get().send(111);
                            // `finish` removes this screen, so going back from home does not
                            // return to the form.
                            startActivity(new Intent(NewRegisterStudentActivity.this, HomeActivity.class));
                            finish();
                        }

                        @Override
                        public void onError(int errCode, String errMsg) {
                            showMessage(errMsg);
                        }
                    });
        } else {
            index += 1;
            logo = null;
            setViewData();
        }
    }

    /**
     * Shows the picked path at once, then compresses it in the background. `logo` changes only
     * when compression reports back, so a submit before then sends whatever `logo` held before.
     */
    private void setImages(List<ImageItem> images) {
        String path = "";
        if (ListUtil.unEmpty(images)) {
            path = images.get(0).getPath();
        }
        Glide.with(userHeader).load(path).apply(new RequestOptions()
                .placeholder(R.mipmap.students_ico)
                .transform(new GlideRoundTransformCenterCrop(DensityUtil.dp2px(8)))).into(userHeader);
        // Copies `path` into a variable that is never reassigned, because the anonymous listener
        // can only capture effectively final locals.
        String finalPath = path;
        Luban.with(this).load(new File(path))
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        logo = file;
                    }

                    @Override
                    public void onError(Throwable e) {
                        // If compression fails, the uncompressed original is uploaded instead.
                        logo = new File(finalPath);
                    }
                }).launch();
    }

    /**
     * Options for the sex dialog. `submit` maps the first to "0" and anything else to "1".
     */
    private List<String> getChoice() {
        List<String> list = new ArrayList<>();
        list.add("男");
        list.add("女");
        return list;
    }
}

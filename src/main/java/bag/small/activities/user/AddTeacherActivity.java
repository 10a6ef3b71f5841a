/*
 * Shows the teacher profile for one role and lets the user edit and submit it. initData reads the
 * login, role and school ids from the intent extras and requests the role info. setViewData writes
 * that info into the views and keeps targetId from it. Tapping the header picks one image and
 * compresses it in the background into logo, and tapping sex opens a two-item choice list. submit
 * posts the form as multipart parts, adding logo as an image part only when it is set; after a
 * successful submit, getRoles reloads all roles, stores them with the current one marked, and
 * closes the screen.
 */
package bag.small.activities.user;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import bag.small.R;
import bag.small.activities.BaseActivity;
import bag.small.dialog.ListDialog;
import bag.small.entitys.RoleEntity;
import bag.small.entitys.TeacherInfoEntity;
import bag.small.net.Client;
import bag.small.net.GsonHelper;
import bag.small.net.ResponseHelper;
import bag.small.net.Transformer;
import bag.small.rx.RxUtil;
import bag.small.utils.ListUtil;
import bag.small.utils.UserUtil;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.fenrodor.rxpicker.RxPicker;
import com.fenrodor.rxpicker.bean.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

import small.bag.lib_common.utils.GlideRoundTransformCenterCrop;
import small.bag.lib_common.utils.ProgressDialogUtil;
import small.bag.lib_core.AppManager;
import small.bag.lib_core.DensityUtil;
import small.bag.lib_core.compress_luban.Luban;
import small.bag.lib_core.compress_luban.OnCompressListener;

/**
 * 注册老师信息
 */
public class AddTeacherActivity extends BaseActivity {

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.userHeader)
    ImageView userHeader;
    @BindView(R.id.userName)
    TextView userName;
    @BindView(R.id.userSex)
    TextView userSex;
    @BindView(R.id.userBirthday)
    TextView userBirthday;
    @BindView(R.id.tvSchoolName)
    TextView tvSchoolName;
    @BindView(R.id.tvClassTeacher)
    TextView tvClassTeacher;
    @BindView(R.id.tvPosition)
    TextView tvPosition;
    @BindView(R.id.tvSubject)
    LinearLayout tvSubject;
    @BindView(R.id.tvJobNumber)
    EditText tvJobNumber;
    @BindView(R.id.etEmail)
    EditText etEmail;
    @BindView(R.id.etPas)
    EditText etPas;
    /**
     * Ids taken from the intent extras; targetId instead comes from the server response and is
     * sent back as the "id" part on submit.
     */
    private String loginId, roleId, schoolId, targetId;
    /**
     * The compressed picked image, or the original if compression failed; it stays null until a
     * picture is chosen, and while null submit sends no image part.
     */
    private File logo;

    @Override
    public void initData() {
        toolbarTitle.setText("添加角色");
        mToolbar.setNavigationIcon(R.mipmap.turn_left);
        mToolbar.setNavigationOnClickListener(v -> AppManager.finishActivity());
        Bundle bundle = getIntent().getExtras();
        if (null == bundle) {
            finish();
        } else {
            // These ids must be set before getRegisterInformation runs, because it passes them to
            // getRoleInfo.
            loginId = bundle.getString("login");
            roleId = bundle.getString("role");
            schoolId = bundle.getString("school");
        }
        getRegisterInformation();
    }

    /**
     * Fetches the existing teacher info for loginId, roleId and schoolId; the JSON data is
     * converted to TeacherInfoEntity and handed to setViewData, while an error is only shown as a
     * message.
     */
    private void getRegisterInformation() {
        Client.getUserService().getRoleInfo(loginId, roleId, schoolId)
                .compose(Transformer.switchSchedulers())
                .subscribe(new ResponseHelper() {
                    @Override
                    public void onSuccess(String data, String message) {
                        setViewData(GsonHelper.convertEntity(data, TeacherInfoEntity.class));
                    }

                    @Override
                    public void onError(int code, String message) {
                        showMessage(message);
                    }
                });
    }

    /**
     * Does nothing for a null entity. targetId prefers entity.id and falls back to target_id when
     * id is empty; for example, id "" and target_id "42" give "42".
     */
    private void setViewData(TeacherInfoEntity entity) {
        if (null != entity) {
            targetId = entity.id;
            if (TextUtils.isEmpty(targetId)) {
                targetId = entity.target_id;
            }

            // Loads the server logo with corners rounded by 8dp converted to pixels, showing the
            // default teacher head until it loads.
            Glide.with(userHeader)
                    .load(entity.logo)
                    .apply(new RequestOptions()
                            .placeholder(R.mipmap.teacher_head)
                            .transform(new GlideRoundTransformCenterCrop(DensityUtil.dp2px(8.0F))))
                    .into(userHeader);
            userName.setText(entity.name);
            userSex.setText(entity.sex);
            userBirthday.setText(entity.birth);
            tvSchoolName.setText(entity.school_name);
            tvClassTeacher.setText(entity.is_banzhuren);
            tvPosition.setText(entity.position);
            // Clearing first keeps a repeated load from stacking new subject rows under the old
            // ones.
            tvSubject.removeAllViews();
            if (ListUtil.unEmpty(entity.kemuinfo)) {
                // Adds one 15sp, vertically centred TextView per subject entry, so three entries
                // give three rows.
                int size = null == entity.kemuinfo ? 0 : entity.kemuinfo.size();
                for (int i = 0; i < size; i++) {
                    TextView textView = new TextView(this);
                    textView.setGravity(Gravity.CENTER_VERTICAL);
                    textView.setTextSize(15);
                    textView.setText(entity.kemuinfo.get(i));
                    tvSubject.addView(textView);
                }
            }
            tvJobNumber.setText(entity.work_no);
            etEmail.setText(entity.email);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_teacher_manager;
    }

    @OnClick({R.id.userHeader, R.id.userSex, R.id.btnSubmit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.userHeader:
                // Opens a single-image picker that also offers the camera; the chosen list goes to
                // setImages.
                RxPicker.of()
                        .single(true)
                        .camera(true)
                        .start(this)
                        .subscribe(this::setImages);
                break;
            case R.id.userSex:
                ListDialog listDialog = new ListDialog(this);
                listDialog.setListData(getChoice());
                listDialog.show(view);
                // The chosen text replaces the sex label, which submit later maps to a code.
                listDialog.setListDialog((position, text) -> userSex.setText(text));
                break;
            case R.id.btnSubmit:
                submit();
                break;
        }
    }

    /**
     * Builds each form value as a text RequestBody keyed by the server field name, reading every
     * value from the views at the moment of the tap.
     */
    private void submit() {
        // Only text equal to the first entry of getChoice becomes "0"; the second entry, an empty
        // label, or any other server-supplied text becomes "1".
        String sex = "男".equals(toTextStr(userSex)) ? "0" : "1";
        HashMap<String, RequestBody> map = new HashMap<>();
        map.put("type", RxUtil.toRequestBodyTxt("teacher"));
        map.put("role_id", RxUtil.toRequestBodyTxt(roleId));
        map.put("school_id", RxUtil.toRequestBodyTxt(schoolId));
        map.put("login_id", RxUtil.toRequestBodyTxt(loginId));
        map.put("birth", RxUtil.toRequestBodyTxt(toTextStr(userBirthday)));
        map.put("pwd", RxUtil.toRequestBodyTxt(toTextStr(etPas)));
        map.put("sex", RxUtil.toRequestBodyTxt(sex));
        map.put("email", RxUtil.toRequestBodyTxt(toTextStr(etEmail)));
        map.put("id", RxUtil.toRequestBodyTxt(targetId));
        map.put("work_no", RxUtil.toRequestBodyTxt(toTextStr(tvJobNumber)));
        // The progress dialog is dismissed in both the success and error callbacks of whichever
        // request below runs.
        ProgressDialogUtil.show(this);
        // logo is filled asynchronously by the compression callback in setImages, so a submit made
        // before compression ends goes out without the image part.
        if (null != logo) {
            Client.getUserService().updateUserInfo(map, RxUtil.convertImage("logo", logo))
                    .compose(Transformer.switchSchedulers())
                    .subscribe(new ResponseHelper() {
                        @Override
                        public void onSuccess(String data, String message) {
                            ProgressDialogUtil.dismiss();
                            // Roles are reloaded only after the update succeeds, so the stored
                            // list is refreshed before the screen closes.
                            getRoles();
                        }

                        @Override
                        public void onError(int code, String message) {
                            ProgressDialogUtil.dismiss();
                            showMessage(message);
                        }
                    });
        } else {
            Client.getUserService().updateUserInfo(map)
                    .compose(Transformer.switchSchedulers())
                    .subscribe(new ResponseHelper() {
                        @Override
                        public void onSuccess(String data, String message) {
                            ProgressDialogUtil.dismiss();
                            getRoles();
                        }

                        @Override
                        public void onError(int code, String message) {
                            ProgressDialogUtil.dismiss();
                            showMessage(message);
                        }
                    });
        }
    }

    /**
     * Fetches every role for the stored login id and marks the one whose role_id equals the stored
     * role id as selected, saving it as the current role. It then saves the whole list and
     * finishes this activity.
     */
    private void getRoles() {
        Client.getUserService().getAllRoles(UserUtil.getLoginId())
                .compose(Transformer.switchSchedulers())
                .subscribe(new ResponseHelper() {
                    @Override
                    public void onSuccess(String data, String message) {
                        List<RoleEntity> roles = GsonHelper.convertEntities(data, RoleEntity.class);
                        // This local roleId is the stored current role id, not the field read from
                        // the intent.
                        String roleId = UserUtil.getRoleId();
                        // If no role matches, no current role is saved here and only the list is
                        // replaced.
                        for (RoleEntity role : roles) {
                            if (roleId.equals(role.role_id)) {
                                role.selected = true;
                                UserUtil.saveCurrentRole(role);
                            }
                        }
                        UserUtil.saveRoles(roles);
                        AppManager.finishActivity();
                    }

                    @Override
                    public void onError(int code, String message) {
                        showMessage(message);
                    }
                });
    }

    /**
     * 选择
     *
     * @return 选择数据
     */
    private List<String> getChoice() {
        List<String> choice = new ArrayList<>();
        choice.add("男");
        choice.add("女");
        return choice;
    }

    /**
     * 显示选择图片
     *
     * @param list 图片集合
     */
    private void setImages(List<ImageItem> list) {
        // Uses the first picked item's path; with an empty list the path stays empty.
        String imagePath = "";
        if (ListUtil.unEmpty(list)) {
            imagePath = list.get(0).getPath();
        }
        Glide.with(userHeader)
                .load(imagePath)
                .apply(new RequestOptions()
                        .placeholder(R.mipmap.teacher_head)
                        .transform(new GlideRoundTransformCenterCrop(DensityUtil.dp2px(8.0F))))
                .into(userHeader);
        // An effectively final copy, so the anonymous listener below can read it.
        String finalImagePath = imagePath;
        Luban.with(this)
                .load(new File(imagePath))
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
                        // When compression fails, the uncompressed original file is uploaded
                        // instead.
                        logo = new File(finalImagePath);
                    }
                }).launch();
    }
}

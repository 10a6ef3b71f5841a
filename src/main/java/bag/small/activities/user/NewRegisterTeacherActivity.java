/*
 * Walks a newly registering teacher through the teacher profiles the server returns for a login
 * id, one profile per page. initData reads the "login_id" and "phone" extras and calls
 * getRegisterInformation to load the list. setViewData then renders the entry at index. Tapping
 * the toolbar's right text uploads that entry, with an optional compressed avatar, and setShowView
 * either moves to the next entry or, after the last one, fetches the login data, stores the roles
 * and opens HomeActivity. The fields index, currentEntity and logo carry the page state between
 * these calls.
 */
package bag.small.activities.user;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import bag.small.R;
import bag.small.activities.BaseActivity;
import bag.small.activities.HomeActivity;
import bag.small.dialog.ListDialog;
import bag.small.entitys.LoginEntity;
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
import small.bag.lib_core.rxbus.RxBus;

public class NewRegisterTeacherActivity extends BaseActivity {
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.toolbar_right_tv)
    TextView toolbarTvRight;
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
    @BindView(R.id.btnSubmit)
    Button btnSubmit;
    /**
     * loginId is sent with every request on this screen; phone is only used for the final
     * getRegisterInfo lookup.
     */
    private String loginId, phone;
    /**
     * Profiles parsed from getNewTeacherRegisterInfo; each one is shown and submitted in turn.
     */
    private List<TeacherInfoEntity> listData;
    /**
     * Entry at index. It stays null until setViewData renders a non-null entry, and while it is
     * null a submit tap does nothing.
     */
    private TeacherInfoEntity currentEntity;
    /**
     * Compressed avatar for the current page. It is cleared when moving to the next entry, so one
     * picture is not uploaded for later profiles.
     */
    private File logo;
    /**
     * Position in listData of the page on screen; only setShowView changes it, and only by
     * incrementing.
     */
    private int index = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_teacher_manager;
    }

    @Override
    public void initData() {
        toolbarTitle.setText("注册");
        // The bottom button is hidden; submission goes through the toolbar's right text instead.
        btnSubmit.setVisibility(View.GONE);
        mToolbar.setNavigationIcon(R.mipmap.turn_left);
        mToolbar.setNavigationOnClickListener(v->AppManager.finishActivity());
        loginId = getIntent().getStringExtra("login_id");
        phone = getIntent().getStringExtra("phone");
        userHeader.setImageResource(R.mipmap.teacher_head);
        // Runs after loginId is read, because the request is keyed by it.
        getRegisterInformation();

    }

    /**
     * Loads the profile list with a progress dialog. On error the message is shown and nothing is
     * rendered, so currentEntity stays null.
     */
    private void getRegisterInformation() {
        ProgressDialogUtil.show(this);
        Client.getUserService().getNewTeacherRegisterInfo(loginId)
                .compose(Transformer.switchSchedulers())
                .subscribe(new ResponseHelper() {
                    @Override
                    public void onSuccess(String data, String msg) {
                        ProgressDialogUtil.dismiss();
                        // index is still 0 here, so the first profile is rendered.
                        listData = GsonHelper.convertEntities(data, TeacherInfoEntity.class);
                        setViewData();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        ProgressDialogUtil.dismiss();
                        showMessage(msg);
                    }
                });
    }

    private void setViewData() {
        // On an empty or missing list nothing is rendered and currentEntity keeps its previous
        // value.
        if (listData == null || listData.size() < 1) return;
        // Label example: with 3 entries, index 0 and 1 show "下一步" and index 2 shows "完成"; a single
        // entry shows "完成" straight away.
        if (index < listData.size() - 1)
            toolbarTvRight.setText("下一步");
        else toolbarTvRight.setText("完成");
        currentEntity = listData.get(index);
        if (currentEntity == null) return;
        // Loads the server's logo with 8dp rounded corners; the placeholder covers an empty or
        // failed load.
        Glide.with(userHeader).load(currentEntity.logo).apply(new RequestOptions()
                .placeholder(R.mipmap.teacher_head)
                .transform(new GlideRoundTransformCenterCrop(DensityUtil.dp2px(8f)))).into(userHeader);
        userName.setText(currentEntity.name);
        userSex.setText(currentEntity.sex);
        userBirthday.setText(currentEntity.birth);
        tvSchoolName.setText(currentEntity.school_name);
        tvClassTeacher.setText(currentEntity.is_banzhuren);
        tvPosition.setText(currentEntity.position);
        // Clears the previous entry's subject rows first, otherwise each page would add to the
        // last one's.
        tvSubject.removeAllViews();
        // Adds one 15sp TextView per string in kemuinfo, in list order.
        if (ListUtil.unEmpty(currentEntity.kemuinfo)) {
            int num = currentEntity.kemuinfo == null ? 0 : currentEntity.kemuinfo.size();
            for (int i = 0; i < num; i++) {
                TextView textView = new TextView(this);
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setTextSize(15f);
                textView.setText(currentEntity.kemuinfo.get(i));
                tvSubject.addView(textView);
            }
        }
        // Only job number and email are editable text fields; sex is changed through the dialog
        // and birth is sent as loaded.
        tvJobNumber.setText(currentEntity.work_no);
        etEmail.setText(currentEntity.email);

    }

    /**
     * Handles every click on this screen. The toolbar case submits the current page, and that
     * submit is what drives paging through setShowView.
     */
    @OnClick({R.id.userHeader, R.id.userSex, R.id.toolbar_right_tv, R.id.btnSubmit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.userHeader:
                // Picks a single image from the gallery or the camera and passes the result to
                // setImages.
                RxPicker.of().single(true).camera(true)
                        .start(this)
                        .subscribe(this::setImages);
                break;
            case R.id.userSex:
                ListDialog listDialog = new ListDialog(this);
                listDialog.setListData(getChoice());
                listDialog.show(view);
                // The chosen text goes into userSex, which is read back when the page is
                // submitted.
                listDialog.setListDialog((position, item) -> {
                    userSex.setText(item);
                });
                break;
            case R.id.toolbar_right_tv:
                // Ignores taps made before a profile has been rendered.
                if (currentEntity == null) break;
                // Maps "男" to "0"; anything else, including "女" or an empty field, becomes "1".
                String sex = "男".equals(toTextStr(userSex)) ? "0" : "1";
                // Text parts are built for a multipart request. Role, school, birth and id come
                // from the loaded entity; email and work_no come from the edit fields.
                HashMap<String, RequestBody> params = new HashMap<>();
                params.put("type", RxUtil.toRequestBodyTxt("teacher"));
                params.put("role_id", RxUtil.toRequestBodyTxt(currentEntity.role_id));
                params.put("school_id", RxUtil.toRequestBodyTxt(currentEntity.school_id));
                params.put("login_id", RxUtil.toRequestBodyTxt(loginId));
                params.put("birth", RxUtil.toRequestBodyTxt(currentEntity.birth));
                params.put("sex", RxUtil.toRequestBodyTxt(sex));
                params.put("email", RxUtil.toRequestBodyTxt(toTextStr(etEmail)));
                // Uses target_id when it is non-empty, otherwise the entity's own id.
                params.put("id", RxUtil.toRequestBodyTxt(TextUtils.isEmpty(currentEntity.target_id) ? currentEntity.id : currentEntity.target_id));
                params.put("work_no", RxUtil.toRequestBodyTxt(toTextStr(tvJobNumber)));
                ProgressDialogUtil.show(this);
                // With a picked avatar the request gets an extra "logo" file part; otherwise only
                // the text parts are sent. Both calls go to setShowView on success, and on error
                // they keep the same page so it can be resubmitted.
                if (logo != null) {
                    Client.getUserService().updateUserInfo(params, RxUtil.convertImage("logo", logo))
                            .compose(Transformer.switchSchedulers())
                            .subscribe(new ResponseHelper() {
                                @Override
                                public void onSuccess(String data, String msg) {
                                    ProgressDialogUtil.dismiss();
                                    setShowView();
                                }

                                @Override
                                public void onError(int code, String msg) {
                                    ProgressDialogUtil.dismiss();
                                    showMessage(msg);
                                }
                            });
                } else {
                    Client.getUserService().updateUserInfo(params)
                            .compose(Transformer.switchSchedulers())
                            .subscribe(new ResponseHelper() {
                                @Override
                                public void onSuccess(String data, String msg) {
                                    ProgressDialogUtil.dismiss();
                                    setShowView();
                                }

                                @Override
                                public void onError(int code, String msg) {
                                    ProgressDialogUtil.dismiss();
                                    showMessage(msg);
                                }
                            });
                }
                break;
            case R.id.btnSubmit:
                break;
        }
    }

    /**
     * Runs after a page was saved and decides between advancing and finishing. listData is
     * non-empty here, because submission needs a rendered currentEntity.
     */
    private void setShowView() {
        // This is the last entry, so registration finishes by looking up the login data with
        // loginId and phone.
        if (index >= listData.size() - 1) {
            Client.getUserService().getRegisterInfo(loginId, phone)
                    .compose(Transformer.switchSchedulers())
                    .subscribe(new ResponseHelper() {
                        @Override
                        public void onSuccess(String data, String msg) {
                            LoginEntity entity = GsonHelper.convertEntity(data, LoginEntity.class);
                            // The first role is marked selected and saved as the current role,
                            // after the login id and the full role list are stored. HomeActivity
                            // then opens and this screen closes.
                            RoleEntity role = entity.role.get(0);
                            role.selected = true;
                            UserUtil.saveLoginId(entity.login_id);
                            UserUtil.saveRoles(entity.role);
                            UserUtil.saveCurrentRole(role);
                            RxBus.get().send(111);
                            startActivity(new Intent(NewRegisterTeacherActivity.this,HomeActivity.class));
                            AppManager.finishActivity();
                        }

                        @Override
                        public void onError(int code, String msg) {
                            showMessage(msg);
                        }
                    });
        } else {
            // Moves to the next profile, drops the avatar picked for the previous one and renders
            // the new page.
            index++;
            logo = null;
            setViewData();
        }
    }

    private List<String> getChoice() {
        List<String> strings = new ArrayList<>();
        strings.add("男");
        strings.add("女");
        return strings;
    }

    /**
     * Shows the first picked image at once, then compresses it with Luban. logo is only set when
     * compression calls back, so a submit before that sends whatever logo held before.
     */
    private void setImages(List<ImageItem> images) {
        String path = "";
        if (ListUtil.unEmpty(images)) {
            path = images.get(0).getPath();
        }
        Glide.with(userHeader).load(path).apply(new RequestOptions()
                .placeholder(R.mipmap.teacher_head)
                .transform(new GlideRoundTransformCenterCrop(DensityUtil.dp2px(8f)))).into(userHeader);
        // path is reassigned above, so the anonymous listener needs this effectively final copy.
        String finalPath = path;
        Luban.with(this)
                .load(new File(path))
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
                        // When compression fails, the original uncompressed file is uploaded
                        // instead.
                        logo = new File(finalPath);
                    }
                }).launch();
    }
}

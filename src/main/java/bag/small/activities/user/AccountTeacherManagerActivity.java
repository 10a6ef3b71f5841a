/*
 * Shows and edits the current teacher role's profile. initData sets up the toolbar and fetches
 * role info for the current login, role and school; setViewData fills the views and records
 * targetId, which submit later sends as "id". Tapping the header opens a one-image picker:
 * setImages previews the image, compresses it into logo and submits at once. The sex view opens a
 * two-choice dialog, and the submit button submits the form. After any successful update, getRoles
 * reloads and saves the user's roles, then either finishes the screen or shows a tips dialog.
 */
package bag.small.activities.user;

import android.support.v4.content.ContextCompat;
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

import small.bag.lib_common.dialog.TipsDialog;
import small.bag.lib_common.utils.GlideRoundTransformCenterCrop;
import small.bag.lib_core.AppManager;
import small.bag.lib_core.DensityUtil;
import small.bag.lib_core.compress_luban.Luban;
import small.bag.lib_core.compress_luban.OnCompressListener;

public class AccountTeacherManagerActivity extends BaseActivity {
  @BindView(R.id.toolbar_title) TextView toolbarTitle;
  @BindView(R.id.toolbar) Toolbar mToolbar;
  @BindView(R.id.userHeader) ImageView userHeader;
  @BindView(R.id.userName) TextView userName;
  @BindView(R.id.userSex) TextView userSex;
  @BindView(R.id.userBirthday) TextView userBirthday;
  @BindView(R.id.tvSchoolName) TextView tvSchoolName;
  @BindView(R.id.tvClassTeacher) TextView tvClassTeacher;
  @BindView(R.id.tvPosition) TextView tvPosition;
  @BindView(R.id.tvSubject) LinearLayout tvSubject;
  @BindView(R.id.tvJobNumber) EditText tvJobNumber;
  @BindView(R.id.etEmail) EditText etEmail;
  @BindView(R.id.etPas) EditText etPas;
  /**
   * Set by setImages to the compressed or original picked image and never cleared, so every later
   * submit also uploads it as the "logo" part.
   */
  private File logo;

  @Override protected int getLayoutId() {
    return R.layout.activity_account_teacher_manager;
  }

  @Override public void initData() {
    toolbarTitle.setText("角色信息");
    mToolbar.setNavigationIcon(R.mipmap.turn_left);
    // The back arrow closes the screen through AppManager rather than calling finish directly.
    mToolbar.setNavigationOnClickListener(v -> AppManager.finishActivity());
    getRegisterInformation();
  }

  private void getRegisterInformation() {
    // The response arrives as a JSON string; on success it is parsed into a TeacherInfoEntity, and
    // on error only the message is shown.
    Client.getUserService()
        .getRoleInfo(UserUtil.getLoginId(), UserUtil.getRoleId(), UserUtil.getSchoolId())
        .compose(Transformer.switchSchedulers())
        .subscribe(new ResponseHelper() {
          @Override public void onSuccess(String data, String message) {
            setViewData(GsonHelper.convertEntity(data, TeacherInfoEntity.class));
          }

          @Override public void onError(int errorCode, String errorMsg) {
            showMessage(errorMsg);
          }
        });
  }


  private void setViewData(TeacherInfoEntity infoEntity) {
    // A null entity leaves the views untouched and targetId unset.
    if (infoEntity != null) {
      // target_id is preferred and id is used only when target_id is empty; for example target_id
      // "" and id "12" give targetId "12".
      targetId = infoEntity.target_id;
      if (TextUtils.isEmpty(targetId)) {
        targetId = infoEntity.id;
      }
      // The placeholder shows while the logo loads, and the image is drawn centre-cropped with 8dp
      // rounded corners.
      Glide.with(userHeader)
          .load(infoEntity.logo)
          .apply(new RequestOptions().placeholder(R.mipmap.teacher_head)
              .transform(new GlideRoundTransformCenterCrop(DensityUtil.dp2px(8))))
          .into(userHeader);
      userName.setText(infoEntity.name);
      userSex.setText(infoEntity.sex);
      userBirthday.setText(infoEntity.birth);

      tvSchoolName.setText(infoEntity.school_name);
      tvClassTeacher.setText(infoEntity.is_banzhuren);
      tvPosition.setText(infoEntity.position);

      // Old subject rows are removed first, so a repeated fill does not append duplicates.
      tvSubject.removeAllViews();
      if (ListUtil.unEmpty(infoEntity.kemuinfo)) {
        int size = infoEntity.kemuinfo == null ? 0 : infoEntity.kemuinfo.size();
        // Adds one TextView per subject string, in list order, each 14sp, black and vertically
        // centred.
        for (int i = 0; i < size; i++) {
          TextView textView = new TextView(AccountTeacherManagerActivity.this);
          textView.setGravity(Gravity.CENTER_VERTICAL);
          textView.setTextSize(14);
          textView.setTextColor(
              ContextCompat.getColor(AccountTeacherManagerActivity.this, R.color.black));
          textView.setText(infoEntity.kemuinfo.get(i));
          tvSubject.addView(textView);
        }
      }

      tvJobNumber.setText(infoEntity.work_no);
      etEmail.setText(infoEntity.email);
    }
  }

  /**
   * The header opens a single-image picker that also offers the camera, the sex view opens a
   * choice list, and the submit button saves without any new header flag.
   */
  @OnClick({ R.id.userHeader, R.id.userSex, R.id.btnSubmit }) public void onViewClicked(
      View view) {
    switch (view.getId()) {
      case R.id.userHeader:
        RxPicker.of()
            .single(true)
            .camera(true)
            .start(this)
            .subscribe(this::setImages);
        break;
      case R.id.userSex:
        ListDialog dialog = new ListDialog(this);
        dialog.setListData(getChoice());
        dialog.show(view);
        // The chosen text is written straight into userSex; submit later maps it to a code, and
        // the position is ignored.
        dialog.setListDialog((position, result) -> userSex.setText(result));
        break;
      case R.id.btnSubmit:
        submit(false);
        break;
    }
  }
  /**
   * Filled by setViewData and stays null until the role info has loaded.
   */
  private String targetId;

  private void submit(boolean isHeader) {
    // "男" maps to "0"; anything else, including "女" or empty text, maps to "1".
    String sex = "男".equals(toTextStr(userSex)) ? "0" : "1";
    // Every field is sent as a text part. The password and email are read from their inputs as
    // they stand, even if the user left them blank.
    HashMap<String, RequestBody> params = new HashMap<>();
    params.put("type", RxUtil.toRequestBodyTxt("teacher"));
    params.put("role_id", RxUtil.toRequestBodyTxt(UserUtil.getRoleId()));
    params.put("school_id", RxUtil.toRequestBodyTxt(UserUtil.getSchoolId()));
    params.put("login_id", RxUtil.toRequestBodyTxt(UserUtil.getLoginId()));
    params.put("birth", RxUtil.toRequestBodyTxt(toTextStr(userBirthday)));
    params.put("pwd", RxUtil.toRequestBodyTxt(toTextStr(etPas)));
    params.put("sex", RxUtil.toRequestBodyTxt(sex));
    params.put("email", RxUtil.toRequestBodyTxt(toTextStr(etEmail)));
    params.put("id", RxUtil.toRequestBodyTxt(targetId));
    params.put("work_no", RxUtil.toRequestBodyTxt(toTextStr(tvJobNumber)));

    // Once a logo exists, the overload that also takes an image part is used; otherwise only the
    // text parts are sent. Both paths go to getRoles on success.
    if (logo != null) {
      Client.getUserService()
          .updateUserInfo(params, RxUtil.convertImage("logo", logo))
          .compose(Transformer.switchSchedulers())
          .subscribe(new ResponseHelper() {
            @Override public void onSuccess(String data, String message) {
              getRoles(isHeader);
            }

            @Override public void onError(int errorCode, String errorMsg) {
              showMessage(errorMsg);
            }
          });
    } else {
      Client.getUserService()
          .updateUserInfo(params)
          .compose(Transformer.switchSchedulers())
          .subscribe(new ResponseHelper() {
            @Override public void onSuccess(String data, String message) {
              getRoles(isHeader);
            }

            @Override public void onError(int errorCode, String errorMsg) {
              showMessage(errorMsg);
            }
          });
    }
  }

  private void getRoles(boolean isHeader) {
    // Reloads every role for the login so the saved role list reflects the update.
    Client.getUserService()
        .getAllRoles(UserUtil.getLoginId())
        .compose(Transformer.switchSchedulers())
        .subscribe(new ResponseHelper() {

          @Override public void onSuccess(String data, String message) {
            List<RoleEntity> entityList = GsonHelper.convertEntities(data, RoleEntity.class);
            String roleId = UserUtil.getRoleId();
            for (RoleEntity entity : entityList) {
              // Each role whose role_id equals the current role id is marked selected and saved as
              // the current role, so if several match, saveCurrentRole runs once for each.
              if (roleId.equals(entity.role_id)) {
                entity.selected = true;
                UserUtil.saveCurrentRole(entity);
              }
            }
            UserUtil.saveRoles(entityList);
            // A plain submit closes the screen, while a header-triggered save stays open and shows
            // a tips dialog.
            if (!isHeader) {
              finish();
            } else {
              new TipsDialog(AccountTeacherManagerActivity.this).show();
            }
          }

          @Override public void onError(int errorCode, String errorMsg) {
            showMessage(errorMsg);
          }
        });
  }

  /**
   * The two options the sex dialog offers, in the order shown.
   */
  private List<String> getChoice() {
    List<String> list = new ArrayList<>();
    list.add("男");
    list.add("女");
    return list;
  }

  private void setImages(List<ImageItem> list) {
    String path = "";
    // Only the first picked item is used, since the picker runs in single mode; with an empty list
    // the path stays "".
    if (ListUtil.unEmpty(list)) {
      path = list.get(0).getPath();
    }

    Glide.with(userHeader)
        .load(path)
        .apply(new RequestOptions().placeholder(R.mipmap.teacher_head)
            .transform(new GlideRoundTransformCenterCrop(DensityUtil.dp2px(8))))
        .into(userHeader);

    // A copy of path for the anonymous listener, because path is reassigned above and so is not
    // effectively final.
    String finalPath = path;
    Luban.with(this).load(new File(path)).setCompressListener(new OnCompressListener() {
      @Override public void onStart() {
      }

      // The compressed file replaces logo and the whole form is submitted straight away, so
      // picking a photo also saves the other fields' current values.
      @Override public void onSuccess(File file) {
        logo = file;
        submit(true);
      }

      @Override public void onError(Throwable e) {
        // If compression fails, the uncompressed original file is uploaded instead, and the save
        // still goes ahead.
        logo = new File(finalPath);
        submit(true);
      }
    }).launch();
  }
}

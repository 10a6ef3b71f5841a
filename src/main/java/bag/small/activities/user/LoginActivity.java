/*
 * Signs a user in with name and password and opens the home screen. initData skips straight to
 * home when a login is already stored. Otherwise the click handler checks both fields, and goLogin
 * posts them, stores the returned roles, current role and login id, and replaces this screen with
 * home. loginIM is a separate two-step chat sign-in: it fetches chat credentials from the server
 * and then logs in to EMClient with them. The activity stays registered on RxBus while it lives,
 * so posting an event with code 111 closes it from elsewhere.
 */
package bag.small.activities.user;

import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import bag.small.R;
import bag.small.activities.BaseActivity;
import bag.small.activities.HomeActivity;
import bag.small.entity.IMLoginEntity;
import bag.small.entitys.LoginEntity;
import bag.small.net.Client;
import bag.small.net.GsonHelper;
import bag.small.net.ResponseHelper;
import bag.small.net.Transformer;
import bag.small.utils.UserUtil;

import butterknife.BindView;
import butterknife.OnClick;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

import small.bag.lib_common.utils.ProgressDialogUtil;
import small.bag.lib_core.AppManager;
import small.bag.lib_core.rxbus.MySubscribe;
import small.bag.lib_core.rxbus.RxBus;

public class LoginActivity extends BaseActivity {
    @BindView(R.id.userName)
    EditText userName;
    @BindView(R.id.userPas)
    EditText userPas;
    @BindView(R.id.inputType)
    ImageView inputType;
    //密码是否隐藏
    private boolean passwordGone = true;

    @Override
    protected int getLayoutId() {
        // Registration here is paired with unRegister in onDestroy; without it, close would never
        // receive the code 111 event.
        RxBus.get().register(this);
        return R.layout.activity_login;
    }

    @Override
    public void initData() {
        // A stored login sends the user to home without showing this form.
        if (UserUtil.isLogin()) {
            startActivity(new Intent(this, HomeActivity.class));
            AppManager.finishActivity();
        }
        userPas.setTypeface(userPas.getTypeface());
    }

    @OnClick({R.id.inputType, R.id.btnLogin, R.id.btnRegister, R.id.btnForgetPas})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.inputType:
                // passwordGone tracks the current state; each tap flips it and swaps both the
                // input type and the eye icon, so the two always match.
                if (passwordGone) {
                    passwordGone = false;
                    userPas.setInputType(InputType.TYPE_CLASS_TEXT);
                    inputType.setImageResource(R.mipmap.eye_open);
                } else {
                    passwordGone = true;
                    userPas.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    inputType.setImageResource(R.mipmap.eye_close);
                }
                // Changing the input type can move the cursor, so it is put back at the end of the
                // text.
                userPas.setSelection(userPas.getText().toString().length());
                break;
            case R.id.btnLogin:
                String name = toTextStr(userName);
                // An empty name or password stops here with a message, before any request is sent.
                if (TextUtils.isEmpty(name)) {
                    showMessage("请输入用户名");
                    return;
                }
                String password = toTextStr(userPas);
                if (TextUtils.isEmpty(password)) {
                    showMessage("请输入密码");
                    return;
                }
                goLogin(name, password);
                break;
            case R.id.btnRegister:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.btnForgetPas:
                startActivity(new Intent(this, PasswordForgetActivity.class));
                break;
            default:
                break;
        }
    }

    private void goLogin(String name, String password) {
        // This dialog is dismissed in both callbacks below.
        ProgressDialogUtil.show(LoginActivity.this, "正在登录，请等待...");
        Client.getUserService()
                .userLogin(name, password)
                .compose(Transformer.switchSchedulers())
                .subscribe(new ResponseHelper() {
                    @Override
                    public void onSuccess(String data, String message) {
                        LoginEntity loginInfo = GsonHelper.convertEntity(data, LoginEntity.class);
                        // The first role in the response becomes the selected, current role, and
                        // the list is stored with that flag already set.
                        loginInfo.role.get(0).selected = true;
                        UserUtil.saveRoles(loginInfo.role);
                        UserUtil.saveCurrentRole(loginInfo.role.get(0));
                        ProgressDialogUtil.dismiss();
                        String loginId = loginInfo.login_id;
                        UserUtil.saveLoginId(loginId);
                        startActivity(new Intent(LoginActivity.this, HomeActivity.class));
                        AppManager.finishActivity();
                    }

                    @Override
                    public void onError(int code, String message) {
                        ProgressDialogUtil.dismiss();
                        showMessage(message);
                    }
                });

    }

    /**
     * Gets chat credentials for loginId, password and token, then signs in to EMClient with the
     * returned username and pwd. The dialog it dismisses in every outcome must have been shown by
     * the caller.
     */
    private void loginIM(String loginId, String password, String token) {
        Client.getUserService()
                .userLoginIm(loginId, password, token)
                .compose(Transformer.switchSchedulers())
                .subscribe(new ResponseHelper() {
                    @Override
                    public void onSuccess(String data, String message) {
                        IMLoginEntity loginInfo = GsonHelper.convertEntity(data, IMLoginEntity.class);
                        // EMCallBack methods are called off the main thread, so messages are
                        // posted through runOnUiThread.
                        EMClient.getInstance().login(loginInfo.getUsername(), loginInfo.getPwd(), new EMCallBack() {
                            @Override
                            public void onSuccess() {
                                ProgressDialogUtil.dismiss();
                                runOnUiThread(() -> showMessage("登陆成功"));
                                UserUtil.saveLoginId(loginId);
                                // After chat sign-in, loads groups and conversations from local
                                // storage into memory, then saves the chat username as the chat
                                // id.
                                EMClient.getInstance().groupManager().loadAllGroups();
                                EMClient.getInstance().chatManager().loadAllConversations();
                                UserUtil.saveChatId(loginInfo.getUsername());
                                startActivity(new Intent(LoginActivity.this, HomeActivity.class));
                                AppManager.finishActivity();
                            }

                            @Override
                            public void onError(int code, String error) {
                                ProgressDialogUtil.dismiss();
                                runOnUiThread(() -> showMessage(error));
                            }

                            @Override
                            public void onProgress(int progress, String status) {
                            }
                        });
                    }

                    @Override
                    public void onError(int code, String message) {
                        ProgressDialogUtil.dismiss();
                        showMessage(message);
                    }
                });
    }

    /**
     * Called through RxBus when an event with code 111 is posted; finishes this activity by class
     * through AppManager.
     */
    @MySubscribe(code = 111)
    public void close() {
        AppManager.finishActivity(LoginActivity.class);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so the bus no longer holds this destroyed activity.
        RxBus.get().unRegister(this);
    }
}

/*
 * Collects a phone number, an SMS code and a password typed twice, registers the account, then
 * hands off to a student or teacher follow-up screen. onViewClicked handles every bound click. The
 * send-code button calls the verification service on its own. The student and teacher buttons pass
 * role 1 or 2 through registerPhone, which validates the fields, and then into requestRegister.
 * Both network calls show a progress dialog before subscribing and dismiss it in both the success
 * and error callbacks. On success the login_id from the response and the phone are forwarded to
 * the next screen, and this one is closed.
 */
package bag.small.activities.user;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import bag.small.R;
import bag.small.activities.BaseActivity;
import bag.small.entitys.RegisterEntity;
import bag.small.net.Client;
import bag.small.net.GsonHelper;
import bag.small.net.ResponseHelper;
import bag.small.net.Transformer;
import bag.small.ui.activity.WebViewActivity;
import bag.small.util.TextViewUtils;

import butterknife.BindView;
import butterknife.OnClick;

import small.bag.lib_common.utils.ProgressDialogUtil;
import small.bag.lib_core.AppManager;

public class RegisterActivity extends BaseActivity {

    /**
     * These views are assigned by RegisterActivity_ViewBinding and set back to null by its unbind,
     * so they are usable only while bound.
     */
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.etPhone)
    EditText etPhone;
    @BindView(R.id.etCode)
    EditText etCode;
    @BindView(R.id.etPas)
    EditText etPas;
    @BindView(R.id.edPasAging)
    EditText edPasAging;
    @BindView(R.id.userProtocol)
    TextView userProtocol;
    @BindView(R.id.privacyProtocol)
    TextView privacyProtocol;
    @BindView(R.id.isAgree)
    CheckBox isAgree;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public void initData() {
        toolbarTitle.setText("注册");
        mToolbar.setNavigationIcon(R.mipmap.turn_left);
        // Back navigation closes through AppManager, the same call used after a successful
        // registration.
        mToolbar.setNavigationOnClickListener(v -> AppManager.finishActivity());
        TextViewUtils.underLine(userProtocol);
        TextViewUtils.underLine(privacyProtocol);
    }

    @OnClick({R.id.btnSendCode, R.id.btnStudent, R.id.btnTeacher, R.id.btnLogin,R.id.userProtocol, R.id.privacyProtocol})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnSendCode:
                //获取验证码
                String phone = toTextStr(etPhone);
                // Only emptiness is checked here; any non-empty text is sent as the phone number,
                // and the code and password fields are not needed yet.
                if (TextUtils.isEmpty(phone)) {
                    showMessage("请输入手机号");
                    return;
                }
                // Each callback below dismisses this dialog, so it closes whether the request
                // succeeds or fails.
                ProgressDialogUtil.show(this);
                Client.getAppService().sendCodeVerify(phone).compose(Transformer.switchSchedulers()).subscribe(new ResponseHelper() {
                    @Override
                    public void onSuccess(String data, String message) {
                        ProgressDialogUtil.dismiss();
                        // The server's message is shown on success as well, as confirmation that
                        // the code was sent.
                        showMessage(message);
                    }

                    @Override
                    public void onError(int code, String message) {
                        ProgressDialogUtil.dismiss();
                        showMessage(message);
                    }
                });
                break;
            // The role number is not sent to the server; requestRegister only uses it to choose
            // the follow-up screen.
            case R.id.btnStudent:
                registerPhone(1);
                break;
            case R.id.btnTeacher:
                registerPhone(2);
                break;
            case R.id.privacyProtocol:
                //隐私免责声明
                startActivity(new Intent(this, WebViewActivity.class).putExtra("url", "http://www.app-site.example/privacy-policy.html"));
                break;
            case R.id.userProtocol:
                //用户使用协议
                startActivity(new Intent(this, WebViewActivity.class).putExtra("url", "http://www.app-site.example/user-policy.html"));
                break;
            // Finishing returns to whichever screen launched registration.
            case R.id.btnLogin:
                finish();
                break;
        }
    }


    /**
     * Checks run in a fixed order and stop at the first failure with one prompt, e.g. phone filled
     * but code empty shows only the code prompt and makes no request.
     */
    private void registerPhone(int type) {
        String phone = toTextStr(etPhone);
        if (TextUtils.isEmpty(phone)) {
            showMessage("请输入手机号");
            return;
        }
        String code = toTextStr(etCode);
        if (TextUtils.isEmpty(code)) {
            showMessage("请输入验证码");
            return;
        }
        String password = toTextStr(etPas);
        if (TextUtils.isEmpty(password)) {
            showMessage("请输入密码");
            return;
        }
        String passwordAgain = toTextStr(edPasAging);
        if (TextUtils.isEmpty(passwordAgain)) {
            showMessage("请输入确认密码");
            return;
        }
        // Exact, case-sensitive comparison: "abc123" against "ABC123" is rejected.
        if (!password.equals(passwordAgain)) {
            showMessage("密码不一致");
            return;
        }
        // The agreement box is checked last, so its prompt appears only once every field is valid.
        if (!isAgree.isChecked()) {
            showMessage("请阅读并同意用户协议和隐私协议");
            return;
        }
        // Only phone, password and code reach the service; type stays local.
        requestRegister(type, phone, password, code);
    }

    private void requestRegister(int type, String phone, String password, String code) {
        ProgressDialogUtil.show(this);
        Client.getUserService().userRegister(phone, password, code).compose(Transformer.switchSchedulers()).subscribe(new ResponseHelper() {
            @Override
            public void onSuccess(String data, String message) {
                ProgressDialogUtil.dismiss();
                // data is the JSON payload, parsed here only to read login_id for the next screen.
                RegisterEntity entity = GsonHelper.convertEntity(data, RegisterEntity.class);
                // Any type other than 1 goes to the teacher screen.
                if (type == 1) {
                    startActivity(new Intent(RegisterActivity.this, NewRegisterStudentActivity.class).putExtra("login_id", entity.login_id).putExtra("phone", phone));
                } else {
                    startActivity(new Intent(RegisterActivity.this, NewRegisterTeacherActivity.class).putExtra("login_id", entity.login_id).putExtra("phone", phone));
                }
                // This screen is closed after the next one starts, so back from the follow-up
                // screen does not return here.
                AppManager.finishActivity();
            }

            @Override
            public void onError(int code, String message) {
                ProgressDialogUtil.dismiss();
                showMessage(message);
            }
        });
    }
}

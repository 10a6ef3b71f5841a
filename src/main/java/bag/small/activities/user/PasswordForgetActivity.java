/*
 * Resets a forgotten password through a phone verification code. Both buttons go through
 * onViewClicked, which checks the phone field before anything else, so an empty phone blocks both
 * actions. The code button asks the app service to send a code to that phone. The submit button
 * checks the code, the password and its confirmation, then sends all three values to
 * updatePassword. The screen closes only after a successful update.
 */
package bag.small.activities.user;

import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import bag.small.R;
import bag.small.activities.BaseActivity;
import bag.small.net.Client;
import bag.small.net.ResponseHelper;
import bag.small.net.Transformer;

import butterknife.BindView;
import butterknife.OnClick;

import small.bag.lib_common.utils.ProgressDialogUtil;
import small.bag.lib_core.AppManager;

public class PasswordForgetActivity extends BaseActivity {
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
    @BindView(R.id.etPasAging)
    EditText etPasAging;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_password_forget;
    }

    @Override
    public void initData() {
        toolbarTitle.setText("忘记密码");
        mToolbar.setNavigationIcon(R.mipmap.turn_left);
        mToolbar.setNavigationOnClickListener(v -> AppManager.finishActivity());

    }

    /**
     * Shared handler for both buttons, dispatched by view id after the common phone check.
     */
    @OnClick({R.id.btnSentCode, R.id.btnSubmit})
    public void onViewClicked(View view) {
        // An empty phone shows "请输入手机号" and no request is sent for either button.
        String phone = toTextStr(etPhone);
        if (TextUtils.isEmpty(phone)) {
            showMessage("请输入手机号");
            return;
        }
        switch (view.getId()) {
            case R.id.btnSentCode:
                ProgressDialogUtil.show(this);
                // Whatever message the server returns is shown on both success and error.
                Client.getAppService().senCode(phone).compose(Transformer.switchSchedulers()).subscribe(new ResponseHelper() {
                    @Override
                    public void onSuccess(String data, String msg) {
                        ProgressDialogUtil.dismiss();
                        showMessage(msg);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        ProgressDialogUtil.dismiss();
                        showMessage(msg);
                    }
                });
                break;
            case R.id.btnSubmit:
                // Checks run in order: code, password, confirmation. The first empty one shows its
                // own message and stops.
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
                String passwordAgain = toTextStr(etPasAging);
                if (TextUtils.isEmpty(passwordAgain)) {
                    showMessage("请输入确认密码");
                    return;
                }
                // Exact string comparison: "abc123" against "abc124" shows "密码不一致" and sends
                // nothing.
                if (!password.equals(passwordAgain)) {
                    showMessage("密码不一致");
                    return;
                }
                ProgressDialogUtil.show(this);
                // Arguments go in the order phone, password, code.
                Client.getUserService().updatePassword(phone, password, code)
                        .compose(Transformer.switchSchedulers())
                        .subscribe(new ResponseHelper() {
                            @Override
                            public void onSuccess(String data, String msg) {
                                ProgressDialogUtil.dismiss();
                                showMessage(msg);
                                // Closes only on success; on error the screen stays with its
                                // fields filled so the user can retry.
                                AppManager.finishActivity();
                            }

                            @Override
                            public void onError(int code, String msg) {
                                ProgressDialogUtil.dismiss();
                                showMessage(msg);
                            }
                        });
                break;
        }
    }
}

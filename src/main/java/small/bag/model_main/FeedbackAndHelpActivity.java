/*
 * Collects free-text feedback and posts it to the helps/feedback endpoint when the toolbar's
 * right-hand text is tapped. initView binds the input and wires that tap. The tap handler checks
 * for empty input, shows a progress dialog and sends the role and login ids with an empty email
 * field. initToolbar wires the back button to AppManager.
 */
package small.bag.model_main;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.alibaba.android.arouter.facade.annotation.Route;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import small.bag.lib_common.base.BaseActivity;
import small.bag.lib_common.utils.ProgressDialogUtil;
import small.bag.lib_core.AppManager;
import small.bag.lib_core.SPUtil;
import small.bag.lib_core.http.BaseResponseBean;
import small.bag.lib_core.http.HttpUtil;

@Route(path = "/main/feedback_help/activity")
public class FeedbackAndHelpActivity extends BaseActivity {

    private EditText editContent;

    @Override
    protected int layoutId() {
        return R.layout.activity_feedback_help;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        editContent = findViewById(R.id.edit_content);

        initListener();
    }

    private void initListener() {
        findViewById(R.id.toolbar_right_tv).setOnClickListener(v -> {
            String content = editContent.getText().toString();
            // TextUtils.isEmpty rejects only a zero-length string, so input made of spaces alone
            // is still sent.
            if (TextUtils.isEmpty(content)){
                showMessage("输入你的宝贵意见");
                return;
            }
            String roleId = SPUtil.read("role_id", "");
            String loginId = SPUtil.read("login_id", "");
            ProgressDialogUtil.show(this, "正在提交...");
            HttpUtil.getInstance().createApi(MainApiService.class).helpsFeedback(roleId, loginId,"", content).enqueue(new Callback<BaseResponseBean<String>>() {
                @Override
                public void onResponse(Call<BaseResponseBean<String>> call, Response<BaseResponseBean<String>> response) {
                    ProgressDialogUtil.dismiss();
                    // On HTTP 200 the server message is shown whether or not isSuccess holds. The
                    // text box is cleared only on success, so rejected text stays in the box.
                    if (response.raw().code() == 200){
                        if (response.body().isSuccess()){
                            editContent.setText("");
                        }
                        showMessage(response.body().getMsg());
                    }else{
                        showMessage(response.message());
                    }
                }

                @Override
                public void onFailure(Call<BaseResponseBean<String>> call, Throwable t) {
                    // The dialog is closed before any message is shown, in both callbacks.
                    ProgressDialogUtil.dismiss();
                    showMessage("提交失败");
                }
            });
        });
    }

    @Override
    protected void initToolbar() {
        findViewById(R.id.back).setOnClickListener((v) ->{
            AppManager.finishActivity();
        });
    }
}

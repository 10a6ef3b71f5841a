/*
 * Scans QR codes and acts on the decoded text. Text starting with "weblogin" or "access", in any
 * case, goes to the user service, "http" text opens a web view, and anything else shows
 * IntoSchoolActivity's refuse screen. initData sets up the scanner view, which then follows the
 * activity's resume and pause. Every non-empty scan ends by closing this screen through
 * AppManager, and the network cases do so only once the request returns.
 */
package bag.small.activities.scanner;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.TextView;

import bag.small.R;
import bag.small.activities.BaseActivity;
import bag.small.net.Client;
import bag.small.net.ResponseHelper;
import bag.small.net.Transformer;
import bag.small.ui.activity.WebViewActivity;
import bag.small.utils.UserUtil;

import butterknife.BindView;

import com.app.zxing.scanner.ScannerView;
import com.google.gson.Gson;
import com.google.zxing.Result;

import small.bag.lib_common.bean.IntoSchoolBean;
import small.bag.lib_common.utils.ProgressDialogUtil;
import small.bag.lib_core.AppManager;

public class ScannerActivity extends BaseActivity {
    @BindView(R.id.toolbar_title)
    TextView toolTitle;
    @BindView(R.id.toolbar)
    android.support.v7.widget.Toolbar toolbar;
    @BindView(R.id.mScannerView)
    ScannerView mScannerView;

    @Override
    protected void initData() {
        toolbar.setNavigationIcon(R.mipmap.turn_left);
        toolbar.setNavigationOnClickListener(v -> AppManager.finishActivity());
        toolTitle.setText("扫一扫");

        // Looks up again the same view the binding already set, by the same id.
        mScannerView = findViewById(R.id.mScannerView);
        mScannerView.setMediaResId(R.raw.beep);
        mScannerView.setDrawText("将二维码放入框内", true);
        mScannerView.setDrawTextColor(R.color.wechat);
        // Each finished scan arrives in onScannerCallback.
        mScannerView.setScannerCompletionListener(this::onScannerCallback);
    }

    @Override
    protected void onResume() {
        mScannerView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        mScannerView.onPause();
        super.onPause();
    }

    public void onScannerCallback(Result result, Bitmap barcode) {
        // The captured bitmap is never shown, so it is recycled at once to free its pixels.
        if (barcode != null)
            barcode.recycle();
        String text = result.getText();

        // An empty result returns without closing, leaving the scanner open for another try.
        if (TextUtils.isEmpty(text))
            return;

        //网站登录
        if (text.toLowerCase().startsWith("weblogin")) {
            ProgressDialogUtil.show(this, "加载中...");

            // Sends the whole scanned text with the role and login ids; success and error both
            // just show the server's message and close.
            Client.getUserService().webLogin(UserUtil.getRoleId(), UserUtil.getLoginId(), text)
                    .compose(Transformer.switchSchedulers()).subscribe(new ResponseHelper() {
                @Override
                public void onSuccess(String data, String message) {
                    ProgressDialogUtil.dismiss();
                    showMessage(message);
                    AppManager.finishActivity();
                }

                @Override
                public void onError(int code, String message) {
                    ProgressDialogUtil.dismiss();
                    showMessage(message);
                    AppManager.finishActivity();
                }
            });
        }//进出校登录
        else if (text.toLowerCase().startsWith("access")) {
            ProgressDialogUtil.show(this, "加载中...");

            Client.getUserService().enterschools(UserUtil.getRoleId(), UserUtil.getLoginId(), text)
                    .compose(Transformer.switchSchedulers()).subscribe(new ResponseHelper() {
                @Override
                public void onSuccess(String data, String message) {
                    ProgressDialogUtil.dismiss();
                    // If parsing throws, IntoSchoolActivity starts with no extra, which it shows
                    // as a refusal.
                    try {
                        IntoSchoolBean bean = new Gson().fromJson(data, IntoSchoolBean.class);
                        startActivity(new Intent(ScannerActivity.this, IntoSchoolActivity.class)
                                .putExtra("data", bean));
                    } catch (Exception e) {
                        startActivity(new Intent(ScannerActivity.this, IntoSchoolActivity.class));
                    }
                    AppManager.finishActivity();
                }

                @Override
                public void onError(int code, String message) {
                    ProgressDialogUtil.dismiss();
                    // A failed request also opens the result screen without data, so the user sees
                    // the refuse state rather than the error message.
                    startActivity(new Intent(ScannerActivity.this, IntoSchoolActivity.class));
                    AppManager.finishActivity();
                }
            });
        } else if (text.startsWith("http")) {
            startActivity(new Intent(this, WebViewActivity.class).putExtra("url", text));
            AppManager.finishActivity();
        } else {
            // An unrecognised code opens the result screen without data, which shows the refusal
            // view.
            startActivity(new Intent(this, IntoSchoolActivity.class));
            AppManager.finishActivity();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scanner;
    }
}

/*
 * Handles codes decoded by the embedded ZBarScannerPreview and routes each one by its prefix.
 * Web-login codes go to webLogin, access codes go to enterschools, http links open
 * WebViewActivity, and any other text is shown as a toast. Results arrive through onScanResult on
 * the main thread, via the scanner's handler. The activity pauses the scanner at once, and
 * restarts it at its measured size on every path that keeps this screen open. onResume, onPause
 * and onDestroy tie the camera to the activity lifecycle, and roleId and loginId, read once in
 * initView, go with each request.
 */
package small.bag.model_main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import bag.small.ui.activity.WebViewActivity;
import small.bag.lib_common.base.BaseActivity;
import small.bag.lib_common.bean.IntoSchoolBean;
import small.bag.lib_common.utils.ProgressDialogUtil;
import small.bag.lib_core.AppManager;
import small.bag.lib_core.SPUtil;
import small.bag.lib_core.http.BaseResponseBean;
import small.bag.lib_core.http.HttpStringUtil;
import small.bag.lib_core.http.HttpUtil;
import small.bag.model_main.zbarscanner.ScanCallback;
import small.bag.model_main.zbarscanner.ZBarScannerPreview;

/**
 * 描述:  扫一扫
 */
@Route(path = "/main/scan_code/activity")
public class ScanActivity extends BaseActivity implements ScanCallback {
    /**
     * The scanner view whose start, pause and destroy this activity calls; it also delivers
     * results back through this class as its ScanCallback.
     */
    private ZBarScannerPreview scannerPreview;
    /* 角色ID */
    private String roleId;
    /* 登录ID */
    private String loginId;
    /**
     * Built once in initView and used only for webLogin, whose reply is parsed into
     * BaseResponseBean<String>.
     */
    private MainApiService apiService;
    /* 学校标识 */
    private String schoolId;

    @Override
    protected int layoutId() {
        return R.layout.activity_scan;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        scannerPreview = findViewById(R.id.scanner_preview);
        // setMediaResId returns the preview, so the two calls chain; the beep resource plays on
        // each successful decode.
        scannerPreview.setMediaResId(R.raw.beep).setScanCallback(this);

        // Both IDs default to an empty string when nothing is stored, and are sent unchanged with
        // every request.
        roleId = SPUtil.read("role_id", "");
        loginId = SPUtil.read("login_id", "");
        apiService = HttpUtil.getInstance().createApi(MainApiService.class);
    }

    @Override
    protected void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView textView = findViewById(R.id.toolbar_title);
        textView.setText("扫一扫");
        toolbar.setNavigationIcon(R.mipmap.turn_left);
        toolbar.setNavigationOnClickListener(
                view -> AppManager.finishActivity()
        );
    }

    @Override
    public void onScanResult(String result) {
        // Pausing first closes the camera and stops frame analysis while this result is handled,
        // so no second result arrives meanwhile; each branch that stays on this screen calls start
        // again.
        scannerPreview.pause();
        // An empty result returns here and leaves the preview paused until the next onResume
        // starts it.
        if (TextUtils.isEmpty(result)) {
            return;
        }
        if (result.toLowerCase().startsWith("weblogin")) {
            ProgressDialogUtil.show(this, "加载中...");
            apiService.webLogin(roleId, loginId, result).enqueue(new Callback<BaseResponseBean<String>>() {
                @Override
                public void onResponse(Call<BaseResponseBean<String>> call, Response<BaseResponseBean<String>> response) {
                    ProgressDialogUtil.dismiss();
                    // A transport status other than 200 shows the HTTP reason phrase and resumes
                    // scanning.
                    if (response.raw().code() == 200) {
                        // On success the screen is left; otherwise scanning resumes. The server's
                        // message is shown in both cases.
                        if (response.body().isSuccess()) {
                            //登录成功
                            AppManager.finishActivity();
                        } else {
                            scannerPreview.start(scannerPreview.getMeasuredWidth(), scannerPreview.getMeasuredHeight());
                        }
                        showMessage(response.body().getMsg());
                    } else {
                        showMessage(response.message());
                        scannerPreview.start(scannerPreview.getMeasuredWidth(), scannerPreview.getMeasuredHeight());
                    }
                }

                @Override
                public void onFailure(Call<BaseResponseBean<String>> call, Throwable t) {
                    ProgressDialogUtil.dismiss();
                    // A network or conversion failure shows a generic message and resumes
                    // scanning.
                    showMessage("未知异常");
                    scannerPreview.start(scannerPreview.getMeasuredWidth(), scannerPreview.getMeasuredHeight());
                }
            });
        } else if (result.startsWith("access")) {
            ProgressDialogUtil.show(this, "加载中...");
            // Built per scan from HttpStringUtil so that the reply arrives as a raw String, which
            // is parsed by hand below.
            HttpStringUtil.getInstance().createApi(MainApiService.class).enterschools(roleId, loginId, result).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    ProgressDialogUtil.dismiss();
                    Log.i("tx", "data--->>  " + response.body());
                    if (response.raw().code() == 200) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            // The JSON "code" field is separate from the HTTP status. For example,
                            // HTTP 200 with {"code":500,"msg":"..."} only shows msg.
                            if (200 == jsonObject.getInt("code")) {
                                // The "data" field is taken as a string and converted by Gson into
                                // the bean passed to the into-school screen.
                                IntoSchoolBean intoSchoolBean = new Gson().fromJson(jsonObject.getString("data"), IntoSchoolBean.class);
                                ARouter.getInstance()
                                        .build("/main/into_school/activity")
                                        .withSerializable("data", intoSchoolBean)
                                        .navigation();

                            } else {
                                showMessage(jsonObject.getString("msg"));
                            }

                        } catch (Exception e) {
                            // Any exception while parsing, such as a missing key or malformed
                            // JSON, still opens the into-school screen, but with null data.
                            ARouter.getInstance()
                                    .build("/main/into_school/activity")
                                    .withSerializable("data", null)
                                    .navigation();
                        }
                        // Runs after the try for every HTTP 200 reply, so the scan screen closes
                        // even when only an error message was shown.
                        AppManager.finishActivity();
                    } else {
                        showMessage(response.message());
                        scannerPreview.start(scannerPreview.getMeasuredWidth(), scannerPreview.getMeasuredHeight());
                    }

                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    ProgressDialogUtil.dismiss();
                    showMessage("未知异常");
                    scannerPreview.start(scannerPreview.getMeasuredWidth(), scannerPreview.getMeasuredHeight());
                }
            });
        } else if (result.startsWith("http")) {
            // The whole scanned text is passed as the "url" extra; https links also take this
            // branch.
            startActivity(new Intent(this, WebViewActivity.class).putExtra("url", result));
            AppManager.finishActivity();
        } else {
            // Text with no known prefix is logged, shown as a short toast, and scanning resumes.
            Log.i("tx", "data-->>>>  " + result);
            Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
            scannerPreview.start(scannerPreview.getMeasuredWidth(), scannerPreview.getMeasuredHeight());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera closed by onPause (or by a scan) opens again.
        scannerPreview.start(scannerPreview.getMeasuredWidth(), scannerPreview.getMeasuredHeight());
    }

    @Override
    public void onPause() {
        // The camera is closed before the superclass pauses.
        scannerPreview.pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the beep player and shuts down the analysis thread after the superclass has
        // finished.
        scannerPreview.destroy();
    }
}

/*
 * Shows the about screen: the installed app's version name as text and an image fetched from the
 * settings/about endpoint. BaseActivity drives setup through layoutId, initView and initToolbar.
 * initView binds the views and then calls initData. initData fills the version text at once and
 * starts the asynchronous request, whose callback loads the returned image with Glide. The role
 * and login ids come from SPUtil and default to an empty string.
 */
package small.bag.model_main;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import small.bag.lib_common.base.BaseActivity;
import small.bag.lib_core.AppManager;
import small.bag.lib_core.SPUtil;
import small.bag.lib_core.http.BaseResponseBean;
import small.bag.lib_core.http.HttpUtil;
import small.bag.model_main.entity.AboutData;

@Route(path = "/main/about/activity")
public class AboutActivity extends BaseActivity {

    private ImageView logoImage;
    private ImageView image;
    private TextView version;
    /**
     * Holds the last successful about response; it is set only in the request callback, so it is
     * null until that callback runs.
     */
    private AboutData aboutData;

    @Override
    protected int layoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        logoImage = findViewById(R.id.logo_image);
        image = findViewById(R.id.image);
        version = findViewById(R.id.version);

        initData();

    }

    private void initData() {
        // The version label is set synchronously, before the network call, so it shows even when
        // the request fails.
        version.setText("版本号 V" + getLocalVersionName());

        String roleId = SPUtil.read("role_id", "");
        String loginId = SPUtil.read("login_id", "");

        HttpUtil.getInstance().createApi(MainApiService.class).aboutInfo(roleId, loginId).enqueue(new Callback<BaseResponseBean<AboutData>>() {
            @Override
            public void onResponse(Call<BaseResponseBean<AboutData>> call, Response<BaseResponseBean<AboutData>> response) {
                // A non-200 reply shows the HTTP reason phrase; a 200 reply whose isSuccess is
                // false shows the server's own message instead.
                if (response.raw().code() == 200){
                    if (response.body().isSuccess()){
                        aboutData = response.body().getData();
                        if (aboutData != null) {
                            Glide.with(AboutActivity.this).load(aboutData.getAndroid().getImage()).into(image);
                        }
                    }else{
                        showMessage(response.body().getMsg());
                    }
                }else{
                    showMessage(response.message());
                }
            }

            @Override
            public void onFailure(Call<BaseResponseBean<AboutData>> call, Throwable t) {
                showMessage("未知异常");
            }
        });
    }

    // 获取当前应用程序的版本号
    public String getLocalVersionName() {
        // This is the value returned when the package lookup throws, because the empty catch block
        // leaves it in place.
        String versionName = "1.0.0";
        try {
            PackageInfo pi = getApplicationContext().getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = pi.versionName;
            return versionName;
        } catch (Exception e) {

        }
        return versionName;
    }


    @Override
    protected void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView textView = findViewById(R.id.toolbar_title);
        textView.setText("关于");
        toolbar.setNavigationIcon(R.mipmap.turn_left);
        toolbar.setNavigationOnClickListener((v) -> {
            AppManager.finishActivity();
        });
    }

}

/*
 * Shows the system-settings screen. initView attaches click listeners to seven option rows, each
 * with an empty body, so tapping them has no effect yet. initToolbar sets the title and wires the
 * back icon to AppManager.finishActivity().
 */
package small.bag.model_main;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;

import small.bag.lib_common.base.BaseActivity;
import small.bag.lib_core.AppManager;

/**
 * 描述:  系统设置
 */
@Route(path = "/main/setting/activity")
public class SettingActivity extends BaseActivity {
    @Override
    protected int layoutId() {
        return R.layout.activity_setting;
    }

    /**
     * Each lambda is registered but does nothing, so the rows respond to touch without changing
     * any setting.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        //换肤
        findViewById(R.id.change_them).setOnClickListener(v -> {
        });
        //加密登录
        findViewById(R.id.encrypt_login).setOnClickListener(v -> {
        });
        //关联支付
        findViewById(R.id.relevance_pay).setOnClickListener(v -> {
        });
        //日记权限
        findViewById(R.id.diary_permissions).setOnClickListener(v -> {
        });
        //字体大小
        findViewById(R.id.text_size).setOnClickListener(v -> {
        });
        //语言模式
        findViewById(R.id.language_model).setOnClickListener(v -> {
        });
        //清理缓存
        findViewById(R.id.clear_cache).setOnClickListener(v -> {
        });
    }

    @Override
    protected void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView textView = findViewById(R.id.toolbar_title);
        textView.setText("设置");
        toolbar.setNavigationIcon(R.mipmap.turn_left);
        // The back arrow calls AppManager.finishActivity() rather than this activity's own
        // finish().
        toolbar.setNavigationOnClickListener(
                view -> AppManager.finishActivity()
        );
    }
}

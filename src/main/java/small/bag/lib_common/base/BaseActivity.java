/*
 * Base screen. onCreate sets the subclass layout, registers the activity with AppManager, then
 * runs initToolbar before initView. onDestroy unregisters the activity.
 */
package small.bag.lib_common.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import small.bag.lib_core.AppManager;

public abstract class BaseActivity extends AppCompatActivity {

    protected abstract int layoutId();

    protected abstract void initView(Bundle savedInstanceState);

    /**
     * 在 initView 之前调用
     */
    protected void initToolbar() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId());
        // AppManager.initAppManager must have run before this point, or its stack is still null
        // here.
        AppManager.addActivity(this);
        initToolbar();
        initView(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.removeActivity(this);
    }

    public void showMessage(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showMessage(int code, String msg) {
        // For example, code 404 with msg "Not found" shows "404 Not found".
        showMessage(code + " " + msg);
    }
}

/*
 * Base for the activities in this package. onCreate sets the subclass layout, binds its views with
 * ButterKnife and registers the activity with AppManager. When useEvent returns true it also
 * registers with the RxBus. initData runs last, so subclasses see bound views. onDestroy undoes
 * the binding, the bus registration and the AppManager entry.
 */
package bag.small.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import small.bag.lib_core.AppManager;
import small.bag.lib_core.rxbus.RxBus;

public abstract class BaseActivity extends AppCompatActivity {

    private Unbinder unbinder;

    protected abstract int getLayoutId();

    protected abstract void initData();

    /**
     * 返回 true 时在事件总线上注册
     */
    public boolean useEvent() {
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        AppManager.addActivity(this);
        // useEvent is asked again in onDestroy, so it must return the same value both times or
        // register and unRegister calls go unpaired.
        if (useEvent()) {
            RxBus.get().register(this);
        }
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        if (useEvent()) {
            RxBus.get().unRegister(this);
        }
        AppManager.removeActivity(this);
    }

    public void showMessage(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns the TextView's text trimmed, e.g. "  abc " gives "abc".
     */
    public String toTextStr(TextView textView) {
        return textView.getText().toString().trim();
    }
}

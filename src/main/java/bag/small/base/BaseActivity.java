/*
 * Base for activities implementing IActivity. onCreate sets the layout from getLayoutResId, binds
 * views, pushes the activity onto BaseActivityStack, then runs initView before initData. onDestroy
 * unbinds and removes the activity from the stack. The other methods give subclasses toolbar
 * setup, toasts, the shared progress dialog and shortcuts for starting other screens.
 */
package bag.small.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;
import android.widget.Toast;

import bag.small.R;
import bag.small.interfaze.IActivity;
import butterknife.ButterKnife;
import butterknife.Unbinder;
import small.bag.lib_common.utils.ProgressDialogUtil;
import small.bag.lib_core.AppManager;

public abstract class BaseActivity extends AppCompatActivity implements IActivity {

    private Unbinder unbinder;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        unbinder = ButterKnife.bind(this);
        // Added before initView and initData run, so the stack already holds the activity while
        // they execute.
        BaseActivityStack.getInstance().addActivity(this);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        BaseActivityStack.getInstance().removeActivity(this);
    }

    /**
     * 设置标题栏文字，showBack 为 true 时显示返回键
     */
    public void setToolTitle(String title, boolean showBack) {
        TextView titleView = findViewById(R.id.toolbar_title);
        titleView.setText(title);
        // With showBack false the toolbar's navigation icon and listener are left as they are.
        if (showBack) {
            Toolbar toolbar = findViewById(R.id.toolbar);
            toolbar.setNavigationIcon(R.mipmap.turn_left);
            toolbar.setNavigationOnClickListener(v -> finish());
        }
    }

    public void showMessage(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFirst() {
    }

    @Override
    public void initPre() {
    }

    @Override
    public void showProgress() {
        ProgressDialogUtil.show(this);
    }

    @Override
    public void hideProgress() {
        ProgressDialogUtil.dismiss();
    }

    @Override
    public void goActivity(@NonNull Intent intent) {
        startActivity(intent);
    }

    @Override
    public void goActivity(@NonNull Class<?> clazz) {
        startActivity(new Intent(this, clazz));
    }

    @Override
    public void goActivity(@NonNull Class<?> clazz, @NonNull Bundle bundle) {
        // putExtras copies the bundle's entries into the new Intent.
        startActivity(new Intent(this, clazz).putExtras(bundle));
    }

    /**
     * Starts clazz, then finishes this activity, so going back does not return here.
     */
    @Override
    public void skipActivity(@NonNull Class<?> clazz) {
        goActivity(clazz);
        finish();
    }
}

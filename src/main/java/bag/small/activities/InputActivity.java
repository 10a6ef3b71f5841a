/*
 * Single-field text entry screen. The title extra labels both the toolbar and the input hint. The
 * toolbar's right text button returns the trimmed input to the caller and finishes.
 */
package bag.small.activities;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.TextView;

import bag.small.R;
import small.bag.lib_core.AppManager;

/**
 * 输入一段文字："appTitle" 为标题，点击"确定"以结果码 200 返回，文字在 "data" 中
 */
public class InputActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_input;
    }

    @Override
    protected void initData() {
        String title = getIntent().getStringExtra("appTitle");
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.mipmap.turn_left);
        toolbar.setNavigationOnClickListener(v -> AppManager.finishActivity());
        ((TextView) findViewById(R.id.toolbar_title)).setText(title);
        EditText content = findViewById(R.id.input_content);
        // With no title extra the hint reads "请输入null", since string concatenation turns null into
        // "null".
        content.setHint("请输入" + title);
        TextView sure = findViewById(R.id.toolbar_right_tv);
        sure.setText("确定");
        sure.setOnClickListener(v -> {
            // toTextStr trims, so input "  hi " comes back as "hi"; leaving through the navigation
            // icon sets no result here.
            setResult(200, new Intent().putExtra("data", toTextStr(content)));
            finish();
        });
    }
}

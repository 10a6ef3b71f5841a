/*
 * Reuses the other-login tips layout with a fixed avatar-success message. Its confirm button only
 * dismisses the dialog.
 */
package small.bag.lib_common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import small.bag.lib_common.R;

/**
 * 头像上传成功提示，确定后关闭
 */
public class TipsDialog extends Dialog {

    public TipsDialog(Context context) {
        super(context, R.style.AppTheme_Dialog_Style);
        // Relies on the tips_message and tips_confirm ids in this shared layout.
        setContentView(R.layout.dialog_other_login_tips);
        ((TextView) findViewById(R.id.tips_message)).setText("头像修改成功");
        findViewById(R.id.tips_confirm).setOnClickListener(v -> dismiss());
    }
}

/*
 * One-button alert that shows the caller's message. The confirm listener is the only handler
 * attached, and this class never dismisses the dialog itself.
 */
package small.bag.lib_common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import small.bag.lib_common.R;

/**
 * 账号状态异常（如在其他设备登录）提示，确定后由调用者退出登录
 */
public class OtherLoginTipsDialog extends Dialog {

    public OtherLoginTipsDialog(Context context, String message, View.OnClickListener confirm) {
        super(context, R.style.AppTheme_Dialog_Style);
        setContentView(R.layout.dialog_other_login_tips);
        ((TextView) findViewById(R.id.tips_message)).setText(message);
        findViewById(R.id.tips_confirm).setOnClickListener(confirm);
    }
}

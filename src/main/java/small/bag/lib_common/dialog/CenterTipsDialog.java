/*
 * Two-button confirm dialog. The caller's listener runs on confirm and must dismiss the dialog
 * itself, because only cancel closes it here.
 */
package small.bag.lib_common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import small.bag.lib_common.R;

/**
 * 居中的删除确认框："确定"交给调用者，"取消"关闭
 */
public class CenterTipsDialog extends Dialog {

    public CenterTipsDialog(Context context, View.OnClickListener confirm) {
        super(context, R.style.AppTheme_Dialog_Style);
        setContentView(R.layout.dialog_center_tips);
        findViewById(R.id.center_tips_confirm).setOnClickListener(confirm);
        findViewById(R.id.center_tips_cancel).setOnClickListener(v -> dismiss());
    }
}

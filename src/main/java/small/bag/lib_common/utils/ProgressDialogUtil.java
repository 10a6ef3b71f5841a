/*
 * Keeps at most one progress dialog in a static field. show dismisses any previous dialog before
 * creating a new one that cannot be cancelled.
 */
package small.bag.lib_common.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 全局唯一的等待框
 */
public class ProgressDialogUtil {

    private static ProgressDialog dialog;

    public static void show(Context context) {
        show(context, "加载中...");
    }

    public static void show(Context context, String message) {
        dismiss();
        dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void dismiss() {
        if (dialog != null) {
            try {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (RuntimeException e) {
                // 显示它的界面已关闭，窗口已不在
            }
            // The field is cleared even when dismiss threw, so the next show starts fresh and the
            // old context is no longer referenced.
            dialog = null;
        }
    }
}

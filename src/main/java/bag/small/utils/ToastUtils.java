package bag.small.utils;

import android.content.Context;
import android.widget.Toast;

import bag.small.app.MyApplication;

/**
 * 描述:  Toast controller
 */
public class ToastUtils {
    public static Toast mToast;

    /**
     * Toast提示
     *
     * @param msg content
     */
    public static void showMsg(String msg) {
        showMsg(MyApplication.getInstance(), msg);
    }

    /**
     * 显示Toast提示
     *
     * @param context context
     * @param msg content
     */
    public static void showMsg(Context context, String msg) {
        // A null context drops the message silently.
        if (context == null) {
            return;
        }
        // One shared Toast is reused, so a quick call replaces the text instead of queueing. It
        // keeps the application's context, not the first caller's.
        if (mToast == null) {
            mToast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(msg);
        }
        mToast.show();
    }

}

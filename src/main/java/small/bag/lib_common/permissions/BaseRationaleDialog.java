/*
 * Dialog base that PermissionActivity fills in before showing it: it receives the permanently
 * denied permissions and the listener for the cancel or confirm choice. PermissionActivity makes
 * it non-cancelable, so only onCancel or onSure leads the request on.
 */
package small.bag.lib_common.permissions;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;

import java.util.ArrayList;

public class BaseRationaleDialog extends Dialog {


    protected ArrayList<String> deniedForeverList;

    protected OnRationaleDialogListener listener;

    public BaseRationaleDialog(@NonNull Context context) {
        super(context);
    }

    public BaseRationaleDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setDeniedForeverList(ArrayList<String> deniedForeverList) {
        this.deniedForeverList = deniedForeverList;
    }

    public void setOnRationaleDialogListener(OnRationaleDialogListener listener) {
        this.listener = listener;
    }
}

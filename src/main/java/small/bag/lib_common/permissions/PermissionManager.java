/*
 * Builder-style entry point for runtime permission requests: permission(...) captures the names,
 * optional setters add a request code and callbacks, and request runs the check. Permissions
 * already held are filtered out before PermissionActivity is launched. If none are missing, or the
 * platform is below API 23, onGranted is called at once on the caller's thread.
 */
package small.bag.lib_common.permissions;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Collections;

public class PermissionManager {

    private String[] requstPermissions;
    /**
     * Default request code when requstCode is never called.
     */
    private int requstCode = 300;

    private OnDeniedListener onDeniedListener;

    private OnGrantedListener onGrantedListener;

    private RationaleDialogCreator dialogCareater;

    private PermissionManager(String... permissions) {
        requstPermissions = permissions;
    }

    public static PermissionManager permission(String... permissions) {
        return new PermissionManager(permissions);
    }

    public PermissionManager requstCode(int requstCode) {
        this.requstCode = requstCode;
        return this;
    }

    public PermissionManager deniedCallback(OnDeniedListener onDeniedListener) {
        this.onDeniedListener = onDeniedListener;
        return this;
    }

    public PermissionManager grantedCallback(OnGrantedListener onGrantedListener) {
        this.onGrantedListener = onGrantedListener;
        return this;
    }

    public PermissionManager rationaleDialogCareater(RationaleDialogCreator dialogCareater) {
        this.dialogCareater = dialogCareater;
        return this;
    }

    public void request(Context context) {
        // A null or empty permission list is rejected before anything is checked.
        if (requstPermissions == null || requstPermissions.length <= 0) {
            throw new IllegalArgumentException("requst permission are empty");
        }
        ArrayList<String> deniedPermissionList = new ArrayList<>();
        ArrayList<String> grantedPermissionList = new ArrayList<>();
        // Below API 23 permissions are granted at install time, so all are reported granted
        // without a check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Collections.addAll(grantedPermissionList, requstPermissions);
            if (onGrantedListener != null) {
                onGrantedListener.onGranted(grantedPermissionList);
            }
        } else {
            for (String permission : requstPermissions) {
                if (isGranted(context, permission)) {
                    grantedPermissionList.add(permission);
                } else {
                    deniedPermissionList.add(permission);
                }
            }
            // Only the missing ones are passed on. For example, asking for CAMERA and STORAGE
            // while CAMERA is held requests STORAGE alone, and a later onGranted lists only
            // STORAGE.
            if (deniedPermissionList.size() > 0) {
                // This instance only builds the intent and sets the static callbacks; the system
                // creates the instance that runs.
                PermissionActivity activity = new PermissionActivity();
                activity.start(context, deniedPermissionList, requstCode);
                activity.deniedCallback(onDeniedListener);
                activity.grantedCallback(onGrantedListener);
                activity.rationaleDialogCareater(dialogCareater);
            } else {
                if (onGrantedListener != null) {
                    onGrantedListener.onGranted(grantedPermissionList);
                }
            }
        }
    }


    /**
     * Returns true below API 23 for any permission, matching request.
     */
    public static boolean isGranted(Context context, String permission) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                ContextCompat.checkSelfPermission(context, permission) ==
                PackageManager.PERMISSION_GRANTED;
    }
}

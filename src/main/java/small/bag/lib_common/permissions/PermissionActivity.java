/*
 * Transparent activity that asks the system for a list of runtime permissions and reports the
 * outcome to listeners. PermissionManager launches it through start and then stores the denied,
 * granted and dialog-creator callbacks in static fields, which the instance the system creates
 * reads later. onCreate issues the request. onRequestPermissionsResult splits the results into
 * granted, denied and permanently denied, then either calls a listener and finishes or shows a
 * rationale dialog. From that dialog, onCancel ends with the denied callback, while onSure opens
 * the app settings screen and onActivityResult rechecks every requested permission on return.
 */
package small.bag.lib_common.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.Window;

import java.util.ArrayList;

@RequiresApi(api = Build.VERSION_CODES.M)
public class PermissionActivity extends Activity implements OnRationaleDialogListener {


    /**
     * Static so the values set on the helper instance in PermissionManager reach the instance the
     * system creates; each new request replaces them for every open instance.
     */
    private static OnDeniedListener onDeniedListener;

    private static OnGrantedListener onGrantedListener;

    /**
     * The permissions this request asked for, kept so an empty result or the return from settings
     * can be checked against the full list.
     */
    private static ArrayList<String> requstPermissionsList;

    private ArrayList<String> deniedPermissionList;
    private ArrayList<String> grantedPermissionList;
    /**
     * Kept after the result callback because the dialog's onCancel reports this list.
     */
    private ArrayList<String> deniedForeverList;

    /**
     * Static like the listeners; when null, permanent denials go straight to onDenied.
     */
    private static RationaleDialogCreator dialogCareater;


    /**
     * Set from the launch intent in onCreate; results with any other code are ignored, and the
     * settings screen is started with it so its return matches.
     */
    private static int requestCode;


    /**
     * Only the intent reaches the launched activity, since the system creates a new instance.
     * NEW_TASK allows starting from a context that is not an activity. Returning this lets the
     * static callbacks be set next.
     */
    public PermissionActivity start(Context context, ArrayList<String> permissions, int requestCode) {
        Intent intent = new Intent(context, PermissionActivity.class);
        intent.putExtra("permissions_list", permissions);
        intent.putExtra("requestCode", requestCode);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return this;
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Clears the window background, status bar color and decor background around
        // super.onCreate, so the activity draws no visible background of its own over the caller.
        Window window = getWindow();
        window.setBackgroundDrawable(null);
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(0);
        super.onCreate(savedInstanceState);
        window.getDecorView().setBackgroundColor(0);
        // A missing requestCode extra yields 0.
        requstPermissionsList = (ArrayList<String>) getIntent().getSerializableExtra("permissions_list");
        requestCode = getIntent().getIntExtra("requestCode", 0);

        requestPermissions(requstPermissionsList.toArray(new String[requstPermissionsList.size()]), requestCode);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Fresh lists on each callback, so a repeated result never mixes with an earlier one.
        grantedPermissionList = new ArrayList<>();
        deniedPermissionList = new ArrayList<>();
        deniedForeverList = new ArrayList<>();
        if (PermissionActivity.requestCode == requestCode) {
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    grantedPermissionList.add(permission);
                } else {
                    // A denial for which the system would show no rationale counts as permanent,
                    // as after the user chose not to be asked again.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                        deniedForeverList.add(permission);
                    }
                    deniedPermissionList.add(permission);

                }

            }
            // Empty arrays mean the system interrupted the request: nothing was granted.
            if (permissions.length == 0) {
                deniedPermissionList.addAll(requstPermissionsList);
            }
            if (deniedPermissionList.size() > 0) {//有没有被允许的权限，这都算为denied,以onDenied形式回调。
                // Any permanent denial takes precedence. For example, with A denied once and B
                // denied permanently, this branch runs, and without a creator onDenied receives
                // only [B].
                if (deniedForeverList.size() > 0) {
                    //如果有这个集合元素，则弹出dialog
                    if (dialogCareater != null) {
                        BaseRationaleDialog rationalDialog = dialogCareater.creatorDialog(this);
                        if (rationalDialog != null) {
                            rationalDialog.setDeniedForeverList(deniedForeverList);
                            rationalDialog.setOnRationaleDialogListener(this);
                            // Back presses and outside touches cannot dismiss it, so the activity
                            // stays open until onCancel or onSure.
                            rationalDialog.setCanceledOnTouchOutside(false);
                            rationalDialog.setCancelable(false);
                            rationalDialog.show();
                        } else {
                            // A creator that returns null ends the request here without calling
                            // either listener.
                            finish();
                        }
                    } else {
                        // Without a creator, the listener gets only the permanently denied
                        // permissions, not the full denied list.
                        if (onDeniedListener != null) {
                            onDeniedListener.onDenied(deniedForeverList);
                        }
                        finish();
                    }

                } else {
                    if (onDeniedListener != null) {
                        onDeniedListener.onDenied(deniedPermissionList);
                    }
                    finish();
                }

            } else {
                if (onGrantedListener != null) {
                    onGrantedListener.onGranted(grantedPermissionList);
                }
                finish();
            }

        }

    }

    /**
     * Dialog exit that gives up: it reports the permanently denied list from the last result and
     * closes.
     */
    @Override
    public void onCancel() {
        if (onDeniedListener != null) {
            onDeniedListener.onDenied(deniedForeverList);
        }
        finish();
    }

    /**
     * Dialog exit that opens this app's system details page; the activity stays open and
     * onActivityResult handles the return.
     */
    @Override
    public void onSure() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivityForResult(intent, requestCode);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The settings screen returns no grant data, so the result code is ignored and every
        // originally requested permission is checked again. Any still missing sends the full
        // denied list; otherwise onGranted gets them all.
        if (PermissionActivity.requestCode == requestCode) {
            grantedPermissionList = new ArrayList<>();
            deniedPermissionList = new ArrayList<>();
            for (String permission : requstPermissionsList) {
                if (PermissionManager.isGranted(this, permission)) {
                    grantedPermissionList.add(permission);
                } else {
                    deniedPermissionList.add(permission);
                }
            }
            if (deniedPermissionList.size() > 0) {
                if (onDeniedListener != null) {
                    onDeniedListener.onDenied(deniedPermissionList);
                }
            } else {
                if (onGrantedListener != null) {
                    onGrantedListener.onGranted(grantedPermissionList);
                }
            }
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * These write static fields, so the value applies to whichever instance later handles the
     * result.
     */
    public void deniedCallback(OnDeniedListener onDeniedListener) {
        PermissionActivity.onDeniedListener = onDeniedListener;
    }

    public void grantedCallback(OnGrantedListener onGrantedListener) {
        PermissionActivity.onGrantedListener = onGrantedListener;
    }

    public void rationaleDialogCareater(RationaleDialogCreator dialogCareater) {
        PermissionActivity.dialogCareater = dialogCareater;
    }

}

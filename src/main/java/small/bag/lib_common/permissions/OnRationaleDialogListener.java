/*
 * The rationale dialog's two exits, implemented and handled by PermissionActivity.
 */
package small.bag.lib_common.permissions;

public interface OnRationaleDialogListener {

    void onCancel();

    void onSure();
}

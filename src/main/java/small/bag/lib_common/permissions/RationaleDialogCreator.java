/*
 * Supplies the rationale dialog; returning null ends the request without callbacks.
 */
package small.bag.lib_common.permissions;

import android.content.Context;

public interface RationaleDialogCreator {
    BaseRationaleDialog creatorDialog(Context context);
}

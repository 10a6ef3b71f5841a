/*
 * Receives the permissions reported as denied when a request ends.
 */
package small.bag.lib_common.permissions;

import java.util.List;

public interface OnDeniedListener {

    void onDenied(List<String> deniedList);
}

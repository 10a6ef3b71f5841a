/*
 * Receives the permissions reported as granted when a request succeeds.
 */
package small.bag.lib_common.permissions;

import java.util.List;

public interface OnGrantedListener {

    void onGranted(List<String> grantedList);
}

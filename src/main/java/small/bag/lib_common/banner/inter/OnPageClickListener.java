/*
 * Callback for a tap on a banner page, giving the page's view and position.
 */
package small.bag.lib_common.banner.inter;

import android.view.View;

public interface OnPageClickListener {

    void onPageClickListener(View itemView, int position);
}

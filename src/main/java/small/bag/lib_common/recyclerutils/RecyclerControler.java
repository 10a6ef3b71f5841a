/*
 * Groups the click and long-click callback types that CommonAdapter calls with an item's view and
 * position.
 */
package small.bag.lib_common.recyclerutils;

import android.view.View;

public interface RecyclerControler {

    interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    interface OnItemLongClickListener {
        void onItemLongClick(View view, int position);
    }


}

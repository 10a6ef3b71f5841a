package small.bag.lib_common.wheel.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {
    /**
     * Gets count of items
     *
     * @return the count of wheel items
     */
    int getItemsCount();

    /**
     * Gets a view for item by its index
     *
     * @param index       the item index
     * @param convertView the old view
     * @param parent      the parent view group
     * @return the item view
     */
    View getItemView(int index, View convertView, ViewGroup parent);

    /**
     * Gets an view that appears on the wheel cyclic area
     *
     * @param convertView the old view
     * @param parent      the parent view group
     * @return the empty item view
     */
    View getEmptyItem(View convertView, ViewGroup parent);

    /**
     * Registers an observer on the adapter. If not used, implementation
     * could be empty
     *
     * @param observer the observer
     */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     * Unregister an observer from the adapter. If not used, implementation
     * could be empty
     *
     * @param observer the observer
     */
    void unregisterDataSetObserver(DataSetObserver observer);

    /**
     * Returns text for specific wheel item
     *
     * @param index the item index
     * @return the character sequence, or null
     */
    CharSequence getItemText(int index);

    void setCurrentItemContent(int index);

    void setConfig(int visibleItems, int labelTextSize, int labelTextColor, int itemHeight);
}

/*
 * Declares two callbacks that take a tab position: one for selecting a tab, one for selecting it
 * again.
 */
package small.bag.lib_common.widget;

public interface OnTabSelectListener {
    void onTabSelect(int position);


    void onTabReselect(int position);
}

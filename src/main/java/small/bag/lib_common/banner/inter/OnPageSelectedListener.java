/*
 * Callback given the position of a newly selected banner page.
 */
package small.bag.lib_common.banner.inter;

public interface OnPageSelectedListener {

    void onPageSelectedListener(int position);
}

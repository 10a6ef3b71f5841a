/*
 * Callback for a clicked recycler item's position and its text.
 */
package bag.small.interfaze;

public interface IRecyclerListener {
    void clickItem(int position, String result);
}

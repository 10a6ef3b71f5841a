package small.bag.lib_common.imagebrowser.photoview;

/**
 * Interface definition for a callback to be invoked when the Photo is experiencing a drag event
 *
 */
public interface OnViewDragListener {

    /**
     * Callback for when the Photo is experiencing a drag event.
     *
     * @param dx - The change of the coordinates in the x-direction
     * @param dy - The change of the coordinates in the y-direction
     */
    void onDrag(float dx, float dy);
}

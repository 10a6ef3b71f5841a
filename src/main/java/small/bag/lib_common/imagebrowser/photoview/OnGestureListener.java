package small.bag.lib_common.imagebrowser.photoview;

/**
 * Callback for drag, fling and scale gestures; it is package-private, so only classes in this
 * package can implement it.
 */
interface OnGestureListener {

    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX, float velocityY);

    void onScale(float scaleFactor, float focusX, float focusY);

}

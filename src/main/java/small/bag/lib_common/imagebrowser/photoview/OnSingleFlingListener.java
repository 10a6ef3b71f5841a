package small.bag.lib_common.imagebrowser.photoview;

import android.view.MotionEvent;

/**
 * A callback to receive notifications of single-finger fling gestures.
 *
 */
public interface OnSingleFlingListener {
    /**
     * A callback to receive:
     * the first down motion event that initiated the fling.
     * the move motion event that triggered the current onFling.
     * the velocity of the fling in pixels per second along the x axis.
     * the velocity of the fling in pixels per second along the y axis.
     *
     * @param e1        the first down motion event that initiated the fling.
     * @param e2        the move motion event that triggered the current onFling.
     * @param velocityX the velocity of the fling in pixels per second along the x axis.
     * @param velocityY the velocity of the fling in pixels per second along the y axis.
     * @return true if the event is consumed, else false
     */
    boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
}

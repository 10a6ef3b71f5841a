package small.bag.lib_common.imagebrowser.photoview;

import android.widget.ImageView;

/**
 * Interface definition for a callback to be invoked when the ImageView is
 * tapped with a single tap outside the ImageView, ie on the matrix surrounding
 * the image
 *
 */
public interface OnOutsidePhotoTapListener {

    /**
     * A callback to receive where the user taps on a photo.
     *
     * @param imageView - View the user tapped.
     */
    void onOutsidePhotoTap(ImageView imageView);
}

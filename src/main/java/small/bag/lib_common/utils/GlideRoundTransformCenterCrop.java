/*
 * Glide transformation that center-crops to the target size and then rounds the corners of the
 * result. equals, hashCode and the disk cache key all depend only on radius, so Glide treats
 * instances with the same radius as one and caches results per radius.
 */
package small.bag.lib_common.utils;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/**
 * 居中裁剪后圆角
 */
public class GlideRoundTransformCenterCrop extends BitmapTransformation {

    private static final String ID = "small.bag.lib_common.utils.GlideRoundTransformCenterCrop";
    private final int radius;

    public GlideRoundTransformCenterCrop(int radius) {
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        // Cropping comes first so the corners are rounded at the final size. Rounding first would
        // let the crop cut the rounded corners away.
        return TransformationUtils.roundedCorners(pool, cropped, radius);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransformCenterCrop && ((GlideRoundTransformCenterCrop) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + radius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + radius).getBytes());
    }
}

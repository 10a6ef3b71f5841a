/*
 * Writes error messages, with or without a throwable, through android.util.Log under one fixed
 * tag.
 */
package small.bag.lib_common.widget.crop;

/* package */ class Log {

    private static final String TAG = "android-crop";

    public static void e(String message) {
        android.util.Log.e(TAG, message);
    }

    public static void e(String message, Throwable cause) {
        android.util.Log.e(TAG, message, cause);
    }

}

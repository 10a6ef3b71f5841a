/*
 * Builder-style image compressor: with, load and setCompressListener configure it. launch calls
 * onStart, runs get on a new thread, then posts onSuccess or onError to the main thread. get can
 * also be called directly and blocks until the file is written.
 */
package small.bag.lib_core.compress_luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩：长边缩到 1280 以内，以 JPEG 写入缓存目录。
 */
public class Luban {

    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 60;

    private final Context context;
    private File file;
    private OnCompressListener listener;

    private Luban(Context context) {
        // The application context is kept so that a long compression does not hold on to an
        // activity.
        this.context = context.getApplicationContext();
    }

    public static Luban with(Context context) {
        return new Luban(context);
    }

    public Luban load(File file) {
        this.file = file;
        return this;
    }

    public Luban setCompressListener(OnCompressListener listener) {
        this.listener = listener;
        return this;
    }

    public void launch() {
        Handler handler = new Handler(Looper.getMainLooper());
        // onStart runs on the calling thread. A listener that was never set fails here, before any
        // work starts.
        listener.onStart();
        new Thread(() -> {
            try {
                File result = get();
                handler.post(() -> listener.onSuccess(result));
            } catch (IOException e) {
                handler.post(() -> listener.onError(e));
            }
        }).start();
    }

    public File get() throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The bounds-only decode reads the size without allocating pixels. If the file cannot be
        // decoded, the sizes are -1, the loop is skipped and the second decode returns null.
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int side = Math.max(options.outWidth, options.outHeight);
        options.inSampleSize = 1;
        // Doubles the sample size until the long side fits. For a 5000-pixel side: 1 gives 5000, 2
        // gives 2500, 4 gives 1250, which is within 1280, so inSampleSize ends at 4.
        while (side / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap == null) {
            throw new IOException("无法读取图片 " + file);
        }
        // nanoTime in the name gives each call its own output file.
        File out = new File(context.getCacheDir(), "luban_" + System.nanoTime() + ".jpg");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, stream);
        }
        bitmap.recycle();
        return out;
    }
}

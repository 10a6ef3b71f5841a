/*
 * Gives feedback for a successful scan: it plays the raw sound set by setMediaResId, if there is
 * one, from its start, then vibrates for 200 ms. The player is created on first use and reused
 * until close releases it. Both methods are synchronized because they share that player.
 */
package small.bag.model_main.zbarscanner;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.support.annotation.RawRes;

/**
 * 描述:  扫描成功的提示音和震动
 */
public class BeepManager {
    private static final long VIBRATE_DURATION = 200L;

    private final Context context;
    private int mediaResId;
    private MediaPlayer mediaPlayer;

    public BeepManager(Context context) {
        // Keeps the application context rather than the one passed in, so the manager does not
        // hold on to the caller.
        this.context = context.getApplicationContext();
    }

    public void setMediaResId(@RawRes int mediaResId) {
        this.mediaResId = mediaResId;
    }

    /**
     * 在分析线程里调用；没有设置声音时只震动
     */
    public synchronized void playBeepSoundAndVibrate() {
        // A resource id of 0 means no sound was set.
        if (mediaResId != 0) {
            if (mediaPlayer == null) {
                // create returns null when the sound can't be prepared; the field then stays null
                // and creation is tried again on the next call.
                mediaPlayer = MediaPlayer.create(context, mediaResId);
            }
            if (mediaPlayer != null) {
                // Rewinds so every beep plays from the beginning instead of where the last one
                // stopped.
                mediaPlayer.seekTo(0);
                mediaPlayer.start();
            }
        }
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    public synchronized void close() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}

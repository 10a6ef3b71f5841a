/*
 * A QR scanner view: a SurfaceView child shows the camera preview, and dispatchDraw draws a
 * viewfinder overlay on top. Frames are requested one at a time through a one-shot preview
 * callback, each frame is posted to a background HandlerThread for zxing decoding limited to
 * QR_CODE, and the result is posted back to the main thread. There a miss requests the next frame,
 * while a hit beeps and calls the listener without requesting more, so scanning stays stopped
 * until onResume runs again. The host must call onResume and onPause with its own lifecycle;
 * surfaceReady and camera let whichever of surface creation or camera opening comes second attach
 * the preview.
 */
package com.app.zxing.scanner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.support.annotation.ColorRes;
import android.support.annotation.RawRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.util.Collections;

/**
 * 二维码扫描控件：相机预览加取景框，预览帧在后台线程用 zxing 解码，
 * 扫到后响一声、停止取帧，并在主线程回调 OnScannerCompleteListener
 */
public class ScannerView extends FrameLayout implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private final SurfaceView surfaceView;
    /**
     * Decode results come back through this handler, so every camera call and listener callback
     * after decoding runs on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Used only on the decode thread and reset after each frame.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Recomputed on every draw from the current view size.
     */
    private final Rect frame = new Rect();

    private Camera camera;
    /**
     * Read once in onResume and captured with each frame as the width and height to decode.
     */
    private Camera.Size previewSize;
    private HandlerThread decodeThread;
    private Handler decodeHandler;
    /**
     * Set and cleared by the surface callbacks; onResume attaches the preview only when it is
     * true.
     */
    private boolean surfaceReady;

    /**
     * Zero means no sound; beep checks this before creating a player.
     */
    private int mediaResId;
    private String drawText;
    // true: 文字画在取景框下方，false: 上方
    private boolean drawTextBelow;
    private int drawTextColor = Color.WHITE;
    private OnScannerCompleteListener listener;

    public ScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The hints restrict the reader to QR codes only, so other barcode formats are not
        // searched for.
        reader.setHints(Collections.singletonMap(DecodeHintType.POSSIBLE_FORMATS,
                Collections.singletonList(BarcodeFormat.QR_CODE)));
        // Converts 14sp to pixels for this display; the text drawn in dispatchDraw uses this size.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * 扫描成功的提示音
     */
    public void setMediaResId(@RawRes int mediaResId) {
        this.mediaResId = mediaResId;
    }

    public void setDrawText(String text, boolean below) {
        drawText = text;
        drawTextBelow = below;
        invalidate();
    }

    /**
     * 取景框和文字的颜色（颜色资源）
     */
    public void setDrawTextColor(@ColorRes int colorResId) {
        drawTextColor = ContextCompat.getColor(getContext(), colorResId);
        invalidate();
    }

    public void setScannerCompletionListener(OnScannerCompleteListener listener) {
        this.listener = listener;
    }

    /**
     * 打开相机并开始取帧
     */
    public void onResume() {
        // Camera.open() opens the first back-facing camera and returns null when there is none; in
        // that case no decode thread is started.
        camera = Camera.open();
        if (camera == null) return;
        Camera.Parameters parameters = camera.getParameters();
        // Continuous-picture focus is set only when the camera lists it as supported; otherwise
        // the default focus mode stays.
        if (parameters.getSupportedFocusModes() != null
                && parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            camera.setParameters(parameters);
        }
        previewSize = parameters.getPreviewSize();
        // 竖屏预览
        camera.setDisplayOrientation(90);
        // A new thread is created on each resume because onPause quits the old one.
        decodeThread = new HandlerThread("scanner-decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper());
        // When the surface is not ready yet, surfaceCreated attaches it later, because camera is
        // already set by then.
        if (surfaceReady) setPreviewDisplay(surfaceView.getHolder());
        camera.startPreview();
        // A one-shot callback delivers exactly one frame; it is re-armed only after a failed
        // decode, which forms the loop frame, decode, main thread, next frame.
        camera.setOneShotPreviewCallback(this);
    }

    /**
     * 停止取帧并释放相机
     */
    public void onPause() {
        if (camera != null) {
            // The callback is cleared before stopping so that no more frames are delivered to a
            // camera that is about to be released.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            // Setting camera to null tells results still posted to the main thread to do nothing.
            camera = null;
        }
        if (decodeThread != null) {
            // quit drops decode tasks that have not started; a decode already running still posts
            // its result, and the camera null check then ignores it.
            decodeThread.quit();
            decodeThread = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        int width = previewSize.width;
        int height = previewSize.height;
        // The width and height are captured now, so the decode task does not read previewSize
        // later.
        decodeHandler.post(() -> decode(data, width, height));
    }

    // 解码线程：读出二维码后回到主线程回调，读不出则再取下一帧
    private void decode(byte[] data, int width, int height) {
        // The whole frame is used as the luminance source, with no crop to the viewfinder and no
        // horizontal flip.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        Result result;
        try {
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            result = null;
        } finally {
            // The reader is reset after every attempt, success or failure, before it handles the
            // next frame.
            reader.reset();
        }
        // An effectively final copy so the lambda below can capture the result.
        Result found = result;
        mainHandler.post(() -> {
            // 期间已暂停
            if (camera == null) return;
            if (found == null) {
                // Re-arms the one-shot callback to get exactly one more frame.
                camera.setOneShotPreviewCallback(this);
                return;
            }
            // The callback is not re-armed here, so no further frames are decoded after a hit.
            beep();
            if (listener != null) {
                // renderThumbnail gives reduced-size grayscale pixels of the decoded frame, which
                // are wrapped in an ARGB_8888 bitmap for the listener.
                Bitmap barcode = Bitmap.createBitmap(source.renderThumbnail(), source.getThumbnailWidth(),
                        source.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
                listener.onScannerCallback(found, barcode);
            }
        });
    }

    private void beep() {
        if (mediaResId == 0) return;
        MediaPlayer player = MediaPlayer.create(getContext(), mediaResId);
        // MediaPlayer.create returns null when the resource cannot be prepared, so the beep is
        // skipped in that case.
        if (player == null) return;
        // Each player releases itself when it finishes, so repeated beeps each clean up their own
        // player.
        player.setOnCompletionListener(MediaPlayer::release);
        player.start();
    }

    private void setPreviewDisplay(SurfaceHolder holder) {
        try {
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        // Covers the case where the camera opened before the surface existed.
        if (camera != null) setPreviewDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only the flag is cleared; the camera itself is stopped and released in onPause.
        surfaceReady = false;
    }

    /**
     * 取景框：框外半透明遮罩，框线和提示文字
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The children are drawn first so that the mask and frame appear on top of the camera
        // preview.
        super.dispatchDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // The square side is three fifths of the shorter side; for example, a 1080x1920 view gives
        // a side of 648 and a frame from (216,636) to (864,1284).
        int side = Math.min(width, height) * 3 / 5;
        frame.set((width - side) / 2, (height - side) / 2, (width + side) / 2, (height + side) / 2);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x60000000);
        // These four rectangles cover everything outside the frame without overlapping: a
        // full-width strip above, left and right strips at the frame's height, and a full-width
        // strip below.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);

        paint.setColor(drawTextColor);
        paint.setStyle(Paint.Style.STROKE);
        // The 4-pixel stroke is centered on the frame's edges, so half of it overlaps the mask.
        paint.setStrokeWidth(4);
        canvas.drawRect(frame, paint);
        if (drawText != null) {
            paint.setStyle(Paint.Style.FILL);
            float gap = paint.getTextSize() * 2;
            // Below the frame the baseline sits two text heights under it; above, it sits one text
            // height over the frame top. For example, with 42px text and the frame above, the text
            // goes at 1284+84=1368 when below and at 636-42=594 when above.
            canvas.drawText(drawText, width / 2f, drawTextBelow ? frame.bottom + gap : frame.top - gap / 2, paint);
        }
    }
}

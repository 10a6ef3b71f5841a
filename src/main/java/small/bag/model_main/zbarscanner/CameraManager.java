/*
 * Wraps android.hardware.Camera for the scanner. openDriver opens the default camera and picks a
 * preview size; startPreview attaches the surface and the frame callback; autoFocus works only
 * while previewing; stopPreview and closeDriver undo those steps. The expected order is open,
 * start, focus as needed, stop, then close. Every method is synchronized on the instance, and
 * every method except openDriver does nothing when no camera is open.
 */
package small.bag.model_main.zbarscanner;

import android.content.Context;
import android.hardware.Camera;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * 描述:  相机的打开、预览、对焦和关闭
 */
public class CameraManager {

    private final Context context;
    private Camera camera;
    private boolean previewing;

    public CameraManager(Context context) {
        this.context = context;
    }

    /**
     * 打开后置相机，选最接近预览控件大小的预览尺寸；宽高为 0 时按屏幕大小
     */
    public synchronized void openDriver(int width, int height) throws IOException {
        // A second call keeps the camera already open and ignores the new size.
        if (camera != null) {
            return;
        }
        camera = Camera.open();
        // Camera.open returns null on a device without a back-facing camera.
        if (camera == null) {
            throw new IOException("没有可用的相机");
        }
        // Falls back to the screen size. For example, a 0×0 view on a 1080×1920 screen is treated
        // as 1080×1920.
        if (width <= 0 || height <= 0) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            width = metrics.widthPixels;
            height = metrics.heightPixels;
        }
        Camera.Parameters parameters = camera.getParameters();
        // 相机的尺寸是横屏的，竖屏的控件按长边对宽
        Camera.Size size = bestPreviewSize(parameters.getSupportedPreviewSizes(),
                Math.max(width, height), Math.min(width, height));
        // With no supported sizes reported, the camera keeps its default preview size.
        if (size != null) {
            parameters.setPreviewSize(size.width, size.height);
            camera.setParameters(parameters);
        }
        // Rotates only what is shown on screen for portrait use; the frames passed to the preview
        // callback keep the camera's landscape layout.
        camera.setDisplayOrientation(90);
    }

    /**
     * Scores each size by the sum of its width and height differences. For a 1920×1080 target,
     * 1280×720 scores 1000 and 1920×1088 scores 8, so 1920×1088 wins. The strict comparison keeps
     * the earlier size on a tie, and a null or empty list gives null.
     */
    private Camera.Size bestPreviewSize(List<Camera.Size> sizes, int width, int height) {
        Camera.Size best = null;
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                if (best == null || Math.abs(size.width - width) + Math.abs(size.height - height)
                        < Math.abs(best.width - width) + Math.abs(best.height - height)) {
                    best = size;
                }
            }
        }
        return best;
    }

    public synchronized void startPreview(SurfaceHolder holder, Camera.PreviewCallback callback) throws IOException {
        if (camera == null) {
            return;
        }
        camera.setPreviewDisplay(holder);
        camera.setPreviewCallback(callback);
        camera.startPreview();
        previewing = true;
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            // Clears the callback before stopping, so no further frames reach the scanner.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    public synchronized void autoFocus(Camera.AutoFocusCallback callback) {
        if (camera != null && previewing) {
            try {
                camera.autoFocus(callback);
            } catch (RuntimeException e) {
                // 不支持自动对焦的相机
            }
        }
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }
}

/*
 * A RelativeLayout that owns the camera, beep and viewfinder overlay, and runs a scan preview
 * inside itself. start opens the camera through CameraManager and re-enables analysis. On the
 * first call only, it also adds a SurfaceView and the ViewfinderView; it then starts the preview
 * with CameraScanAnalysis as frame callback and begins a focus loop. pause undoes this, and
 * destroy closes the BeepManager and shuts down the analysis executor. Each autofocus completion
 * schedules the next attempt one second later, until pause removes the pending task.
 */
package small.bag.model_main.zbarscanner;

import android.content.Context;
import android.hardware.Camera;
import android.support.annotation.RawRes;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

/**
 * 描述:  zbar 扫描预览控件
 */
public class ZBarScannerPreview extends RelativeLayout implements SurfaceHolder.Callback {

    private BeepManager beepManager;

    private ViewfinderView viewfinderView;

    private Camera.AutoFocusCallback mFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            // Called whether focusing succeeded or not, so focusing repeats every 1000 ms while
            // the preview runs.
            postDelayed(mAutoFocusTask, 1000);
        }
    };

    private Runnable mAutoFocusTask = new Runnable() {
        @Override
        public void run() {
            mCameraManager.autoFocus(mFocusCallback);
        }
    };

    private CameraManager mCameraManager;
    private SurfaceView mSurfaceView;
    private CameraScanAnalysis mPreviewCallback;

    public ZBarScannerPreview(Context context) {
        this(context, null);
    }

    public ZBarScannerPreview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZBarScannerPreview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mCameraManager = new CameraManager(context);
        beepManager = new BeepManager(context);
        // The analysis object receives this view so it can reach getBeepManager when a code is
        // found.
        mPreviewCallback = new CameraScanAnalysis(this);
        viewfinderView = new ViewfinderView(context);
    }

    public ZBarScannerPreview setMediaResId(@RawRes int mediaResId) {
        beepManager.setMediaResId(mediaResId);
        return this;
    }

    public BeepManager getBeepManager() {
        return beepManager;
    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    /**
     * 设置回调
     *
     * @param callback
     */
    public void setScanCallback(ScanCallback callback) {
        // Forwards to the analysis object, which invokes the callback from its main-thread
        // handler.
        mPreviewCallback.setScanCallback(callback);
    }

    /**
     * @param width  SurfaceView width
     * @param height SurfaceView height
     * @return 是否正常打开摄像机
     */
    public boolean start(int width, int height) {
        try {
            // If the camera cannot be opened, start returns false before analysis is re-enabled or
            // any view is added.
            mCameraManager.openDriver(width, height);
        } catch (Exception e) {
            return false;
        }

        mPreviewCallback.onStart();

        // Views are created once; later start calls after pause reuse the same surface and overlay
        // instead of adding duplicates.
        if (mSurfaceView == null) {
            //创建可以显示对象
            mSurfaceView = new SurfaceView(getContext());
            //添加进去ZBarScannerPreview 的ViewGroup
            addView(mSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            //持有者
            SurfaceHolder surfaceHolder = mSurfaceView.getHolder();
            //持有者的回调接口。
            surfaceHolder.addCallback(this);
            //设置缓冲类型
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            //扫一扫时蒙在图片上的那层对象
            addView(viewfinderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        //开始预览
        startCameraPreview(mSurfaceView.getHolder());
        return true;
    }

    /**
     * 暂停
     */
    public void pause() {
        // The pending focus task is removed first, so no autofocus is requested after the camera
        // below is closed.
        removeCallbacks(mAutoFocusTask);
        // Analysis stops before the preview does, so frames still arriving are ignored.
        mPreviewCallback.onStop();
        mCameraManager.stopPreview();
        mCameraManager.closeDriver();
    }

    public void destroy() {
        beepManager.close();
        mPreviewCallback.onDestroy();
    }

    private void startCameraPreview(SurfaceHolder holder) {
        try {
            mCameraManager.startPreview(holder, mPreviewCallback);
            // Auto Focus
            mCameraManager.autoFocus(mFocusCallback);
        } catch (Exception e) {
            // A preview or focus failure is only printed, and start still returns true.
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Restarts the preview on the holder whenever its size or format changes, for example once
        // the view has been laid out.
        if (holder.getSurface() != null) {
            mCameraManager.stopPreview();
            startCameraPreview(holder);
        }
    }

    /**
     * Nothing is released here; closing the camera is left to pause.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }
}

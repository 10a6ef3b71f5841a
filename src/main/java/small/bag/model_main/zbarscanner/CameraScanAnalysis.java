/*
 * Decodes camera preview frames with ZBar on one background thread and passes the first non-empty
 * symbol back on the main thread. onPreviewFrame accepts a frame only while allowAnalysis is true
 * and clears the flag. The task sets it true again when nothing was found, so a new frame is taken
 * only after the previous one yields no result. A hit leaves the flag false until onStart, plays
 * the preview's beep, and posts the text to mHandler, which calls the ScanCallback if one is set.
 */
package small.bag.model_main.zbarscanner;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.sourceforge.zbar.Config;
import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;
import net.sourceforge.zbar.SymbolSet;

/**
 * 描述:  扫描分析
 */
class CameraScanAnalysis implements Camera.PreviewCallback {

    private ExecutorService executorService = Executors.newSingleThreadExecutor();
    private boolean allowAnalysis = true;

    private ImageScanner mImageScanner;
    private ScanCallback mCallback;
    private Handler mHandler;

    private ZBarScannerPreview scannerPreview;

    private Runnable mAnalysisTask = new Runnable() {
        @Override
        public void run() {
            String resultStr = null;
            // barcode is the Image built by the onPreviewFrame that queued this task.
            final int result = mImageScanner.scanImage(barcode);
            if (result != 0) {
                SymbolSet symSet = mImageScanner.getResults();
                for (Symbol sym : symSet) {
                    resultStr = sym.getData();
                    // Stops at the first symbol with non-empty data; a later empty symbol cannot
                    // overwrite it.
                    if (!resultStr.isEmpty()) {
                        break;
                    }
                }
            }
            if (!TextUtils.isEmpty(resultStr)) {
                scannerPreview.getBeepManager().playBeepSoundAndVibrate();
                Message message = mHandler.obtainMessage();
                message.obj = resultStr;
                message.sendToTarget();
            } else {
                allowAnalysis = true;
            }
        }
    };
    private Image barcode;

    public CameraScanAnalysis(ZBarScannerPreview scannerPreview) {
        this.scannerPreview = scannerPreview;
        mImageScanner = new ImageScanner();
        // Symbol type 0 applies the setting to every symbology; a density of 3 scans every third
        // row and column.
        mImageScanner.setConfig(0, Config.X_DENSITY, 3);
        mImageScanner.setConfig(0, Config.Y_DENSITY, 3);
        // Bound to the main looper, so onScanResult runs on the UI thread even though decoding
        // happens on the executor.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (mCallback != null) {
                    mCallback.onScanResult((String) msg.obj);
                }
            }
        };
    }

    void setScanCallback(ScanCallback callback) {
        mCallback = callback;
    }

    void onStop() {
        allowAnalysis = false;
    }

    void onStart() {
        allowAnalysis = true;
    }

    void onDestroy() {
        executorService.shutdown();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (allowAnalysis) {
            allowAnalysis = false;
            Camera.Size previewSize = camera.getParameters().getPreviewSize();
            // Y800 makes ZBar read the buffer as 8-bit greyscale of the preview size; a 1280x720
            // preview, for example, reads 921600 bytes.
            barcode = new Image(previewSize.width, previewSize.height, "Y800");
            barcode.setData(data);
            executorService.execute(mAnalysisTask);
        }

    }
}

package small.bag.model_main;

import android.content.Intent;
import android.hardware.Camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import bag.small.TestSupport;
import bag.small.ui.activity.WebViewActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ZbarScanTest {

    /** An NV21 preview frame of the camera's size: white, with a QR code of the text in the middle (null: none). */
    private static byte[] frame(Camera.Size size, String text) throws Exception {
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        Arrays.fill(frame, 0, size.width * size.height, (byte) 235);
        if (text != null) {
            int side = Math.min(size.width, size.height) * 2 / 3;
            BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
            int left = (size.width - side) / 2;
            int top = (size.height - side) / 2;
            for (int y = 0; y < side; y++) {
                for (int x = 0; x < side; x++) {
                    if (code.get(x, y)) frame[(top + y) * size.width + left + x] = 16;
                }
            }
        }
        return frame;
    }

    @Test
    public void previewFrameWithQrCodeIsDecodedAndOpened() throws Exception {
        TestSupport.login("13800000001", 0);
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class).setup().get();
        Object cameraManager = ReflectionHelpers.getField(scan.findViewById(R.id.scanner_preview), "mCameraManager");
        Camera camera = ReflectionHelpers.getField(cameraManager, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        String url = TestSupport.server().store().fileUrl("lecture.html");

        // a frame without a code is analysed and the next frames are taken again
        shadowOf(camera).invokePreviewCallback(frame(size, null));
        byte[] code = frame(size, url);
        TestSupport.await(() -> {
            shadowOf(camera).invokePreviewCallback(code);
            return scan.isFinishing();
        });
        Intent web = shadowOf(scan).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(url, web.getStringExtra("url"));
    }
}

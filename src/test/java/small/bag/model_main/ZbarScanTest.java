package small.bag.model_main;

import android.content.Intent;
import android.hardware.Camera;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;


import bag.small.TestSupport;
import bag.small.ui.activity.WebViewActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ZbarScanTest {

    @Test
    public void previewFrameWithQrCodeIsDecodedAndOpened() throws Exception {
        TestSupport.login("13800000001", 0);
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class).setup().get();
        Object cameraManager = ReflectionHelpers.getField(scan.findViewById(R.id.scanner_preview), "mCameraManager");
        Camera camera = ReflectionHelpers.getField(cameraManager, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        String url = TestSupport.server().store().fileUrl("lecture.html");

        // a frame without a code is analysed and the next frames are taken again
        shadowOf(camera).invokePreviewCallback(TestSupport.qrFrame(size, null));
        byte[] code = TestSupport.qrFrame(size, url);
        TestSupport.await(() -> {
            shadowOf(camera).invokePreviewCallback(code);
            return scan.isFinishing();
        });
        Intent web = shadowOf(scan).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(url, web.getStringExtra("url"));
    }
}

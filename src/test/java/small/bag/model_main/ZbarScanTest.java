/*
 * Robolectric tests for ScanActivity's QR scanning. The tests reach the camera through reflection:
 * the scanner_preview view's mCameraManager field, then that object's camera field. They build
 * frames at the camera's preview size with TestSupport.qrFrame and feed them through the shadow
 * camera's preview callback. Each test waits on an observable outcome: the activity finishing
 * after a URL code (with a WebViewActivity intent carrying that URL), or a toast for other codes.
 * The tests cover a frame with no code, unknown text, a failed web login, and a screen that went
 * through pause and resume before scanning.
 */
package small.bag.model_main;

import android.content.Intent;
import android.hardware.Camera;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;


import java.util.function.BooleanSupplier;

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
        // Frames are built from this preview size, so the bytes match the dimensions the camera
        // reports.
        Camera.Size size = camera.getParameters().getPreviewSize();
        String url = TestSupport.server().store().fileUrl("lecture.html");

        // a frame without a code is analysed and the next frames are taken again
        shadowOf(camera).invokePreviewCallback(TestSupport.qrFrame(size, null));
        byte[] code = TestSupport.qrFrame(size, url);
        // The code frame is fed again on every poll instead of once. This means it gets through
        // whenever the activity is taking frames again after the empty frame. The loop ends once
        // the activity is finishing.
        TestSupport.await(() -> {
            shadowOf(camera).invokePreviewCallback(code);
            return scan.isFinishing();
        });
        Intent web = shadowOf(scan).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(url, web.getStringExtra("url"));
    }

    @Test
    public void scanningGoesOnAfterAnUnknownCodeOrAFailedWebLogin() throws Exception {
        TestSupport.login("13800000001", 0);
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class).setup().get();
        // Each scan call waits for its own outcome before the next one starts. Reaching the last
        // call, which expects the activity to finish, therefore shows that scanning went on after
        // both earlier codes.
        scan(scan, "hello", () -> "hello".equals(ShadowToast.getTextOfLatestToast()));
        scan(scan, "weblogin:expired", () -> "二维码已失效，请刷新网页后重试".equals(ShadowToast.getTextOfLatestToast()));
        scan(scan, TestSupport.server().store().fileUrl("lecture.html"), scan::isFinishing);
    }

    @Test
    public void scanningGoesOnWhenTheScreenComesBack() throws Exception {
        TestSupport.login("13800000001", 0);
        ActivityController<ScanActivity> screen = Robolectric.buildActivity(ScanActivity.class).setup();
        // The screen goes through the whole pause, stop, restart and resume cycle before any frame
        // is sent. The scan helper then works with whatever camera the manager holds after the
        // resume.
        screen.pause().stop().restart().resume();
        scan(screen.get(), TestSupport.server().store().fileUrl("lecture.html"), screen.get()::isFinishing);
    }

    /** Feeds the open camera's preview frames holding a QR code of the text until done holds. */
    private static void scan(ScanActivity scan, String text, BooleanSupplier done) throws Exception {
        Object cameraManager = ReflectionHelpers.getField(scan.findViewById(R.id.scanner_preview), "mCameraManager");
        Camera first = ReflectionHelpers.getField(cameraManager, "camera");
        // The frame size comes from the camera held when scan starts, so a camera must be open at
        // that moment.
        byte[] code = TestSupport.qrFrame(first.getParameters().getPreviewSize(), text);
        TestSupport.await(() -> {
            // The camera field is read again on each poll, because it may be null for a while or
            // be a different camera than the first one. A poll with no camera sends nothing and
            // only checks done.
            Camera camera = ReflectionHelpers.getField(cameraManager, "camera");
            if (camera != null) shadowOf(camera).invokePreviewCallback(code);
            return done.getAsBoolean();
        });
    }
}

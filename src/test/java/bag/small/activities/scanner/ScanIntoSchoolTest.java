/*
 * Drives the scanner activity under Robolectric. Each test logs in through TestSupport and hands
 * the camera a made-up preview frame that holds a QR code. It then waits for the scanner to finish
 * and checks the screen it started or the toast it left. Gate codes lead to IntoSchoolActivity,
 * whose panels, texts and background colour depend on the role and on whether entry was allowed.
 * Web-login codes act in place and only show a toast, and http codes open WebViewActivity. The
 * helpers share the lazily built scanner field, so a test that scans twice must set it to null in
 * between.
 */
package bag.small.activities.scanner;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;

import bag.small.R;
import bag.small.TestSupport;
import bag.small.ui.activity.WebViewActivity;
import small.bag.lib_common.bean.IntoSchoolBean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScanIntoSchoolTest {

    /**
     * Gate codes used by the tests: the student login is let in at SOUTH_GATE but refused at
     * STAFF_GATE, which admits the teacher login.
     */
    private static final String SOUTH_GATE = "access:1:south-7f3a9c";
    private static final String STAFF_GATE = "access:1:staff-2b8e41";

    /**
     * Built on the first scan and reused by later scans in the same test; once it is finishing,
     * tests null it so the next scan builds a new activity.
     */
    private ScannerActivity scanner;

    /** Opens the scanner and shows its camera one preview frame holding a QR code of the text (null: no code). */
    private void scan(String text) throws Exception {
        // setup() runs the whole start-up lifecycle, so the scanner view has opened its camera
        // before the private "camera" field is read below.
        if (scanner == null) scanner = Robolectric.buildActivity(ScannerActivity.class).setup().get();
        Camera camera = ReflectionHelpers.getField(scanner.findViewById(R.id.mScannerView), "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The frame is built at the camera's own preview size, so the decoder gets a buffer of the
        // dimensions it reads from the parameters.
        byte[] frame = TestSupport.qrFrame(size, text);
        // a one-shot callback: taken away once it has a frame, as the device does
        Camera.PreviewCallback callback = ReflectionHelpers.getField(shadowOf(camera), "previewCallback");
        camera.setOneShotPreviewCallback(null);
        // The frame goes to the captured callback directly and synchronously; since the callback
        // was cleared, the scanner must register a new one if it wants another frame.
        callback.onPreviewFrame(frame, camera);
    }

    /** Scans the code and returns the screen the scanner opens as it closes. */
    private Intent scanAndOpen(String text) throws Exception {
        scan(text);
        // Handling ends asynchronously, so this polls until the activity is finishing before it
        // reads the intent it started.
        TestSupport.await(() -> scanner.isFinishing());
        // Returns null if the scanner started nothing, which is why the web-login test uses scan()
        // and reads the toast instead.
        return shadowOf(scanner).getNextStartedActivity();
    }

    private IntoSchoolActivity intoSchool(Intent intent) {
        // Checks the target class first, so a wrong destination fails with a clear message before
        // the activity is built.
        assertEquals(IntoSchoolActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(IntoSchoolActivity.class, intent).setup().get();
    }

    private static String text(IntoSchoolActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static int background(IntoSchoolActivity screen) {
        // Assumes a plain ColorDrawable background; any other drawable type would throw a
        // ClassCastException here.
        return ((ColorDrawable) screen.findViewById(R.id.rl_content).getBackground()).getColor();
    }

    @Test
    public void studentEntersByTheGateCode() throws Exception {
        // Role index 0 of this phone; the same number later appears on the screen as the parent's
        // phone.
        TestSupport.login("13800000001", 0);
        // Gives every data source a default MediaInfo so that the shadow player accepts the beep
        // resource and can be prepared and started.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        ShadowMediaPlayer[] beep = new ShadowMediaPlayer[1];
        // Captures the shadow of the player the scanner creates; the one-element array gives the
        // lambda a final holder to write into.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> beep[0] = shadow);
        // The row count before the scan is the index of the row this scan appends, so the entry
        // read below is the new one.
        int entries = TestSupport.server().store().table("entries").size();

        IntoSchoolActivity screen = intoSchool(scanAndOpen(SOUTH_GATE));
        // Whatever dialog the scan showed last must be closed by the time the next screen opens.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(R.raw.beep, beep[0].getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, beep[0].getState());

        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_student_info).getVisibility());
        assertEquals(ContextCompat.getColor(screen, R.color.color_2), background(screen));
        assertEquals("一年级一班", text(screen, R.id.tv_className));
        assertEquals("张小明", text(screen, R.id.tv_student));
        assertEquals("王芳", text(screen, R.id.teacher));
        assertEquals("13800000002", text(screen, R.id.teacher_tel));
        assertEquals("张伟", text(screen, R.id.parents));
        assertEquals("13800000001", text(screen, R.id.parents_tel));
        JsonObject entry = TestSupport.server().store().table("entries").get(entries).getAsJsonObject();
        assertEquals("1", entry.get("role_id").getAsString());
        assertTrue(entry.get("allowed").getAsBoolean());
    }

    @Test
    public void teacherSeesTheLastEntry() throws Exception {
        TestSupport.login("13800000002", 0);
        IntoSchoolActivity screen = intoSchool(scanAndOpen(STAFF_GATE));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_teacher_info).getVisibility());
        // The expected texts are formatted with the JVM's default time zone, as the screen's are,
        // so the check holds in any zone; before_time only has to end with the time.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(1772930700000L), text(screen, R.id.before_date));
        assertTrue(text(screen, R.id.before_time).endsWith(new SimpleDateFormat("HH:mm:ss").format(1772930700000L)));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis()), text(screen, R.id.tv_data));
    }

    @Test
    public void gateNotForTheRoleRefusesEntry() throws Exception {
        TestSupport.login("13800000001", 0);
        Intent intent = scanAndOpen(STAFF_GATE);
        // The scanner passes the server's reply on as the serializable "data" extra; a status of
        // false still opens the screen, but red, with the student panel hidden and the date row
        // shown.
        assertFalse(((IntoSchoolBean) intent.getSerializableExtra("data")).isStatus());
        IntoSchoolActivity screen = intoSchool(intent);
        assertEquals(ContextCompat.getColor(screen, R.color.red), background(screen));
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.rl_student_info).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_date).getVisibility());
    }

    @Test
    public void unknownCodesOpenTheRefuseScreen() throws Exception {
        TestSupport.login("13800000001", 0);
        Intent unknownGate = scanAndOpen("access:1:gone-000000");
        // An unknown gate sends no "data" extra, and unlike a refused entry the date row stays
        // hidden.
        assertNull(unknownGate.getSerializableExtra("data"));
        IntoSchoolActivity screen = intoSchool(unknownGate);
        assertEquals(ContextCompat.getColor(screen, R.color.red), background(screen));
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.rl_date).getVisibility());

        // The first scanner has finished, so a new one is needed for the second code.
        scanner = null;
        // Text that matches no known code form still opens IntoSchoolActivity, without data.
        Intent other = scanAndOpen("ticket 42");
        assertEquals(IntoSchoolActivity.class.getName(), other.getComponent().getClassName());
        assertNull(other.getSerializableExtra("data"));
    }

    @Test
    public void webLoginCodeLogsTheWebPageInOnce() throws Exception {
        TestSupport.login("13800000002", 0);
        // Web login starts no activity, so scan() is used and the result is read from the toast.
        scan("weblogin:5c81e0d4a7");
        TestSupport.await(() -> scanner.isFinishing());
        assertEquals("网页登录成功", ShadowToast.getTextOfLatestToast());
        JsonObject token = TestSupport.server().store().find("web_tokens", "token", "weblogin:5c81e0d4a7");
        // The teacher phone at role index 0 is stored as login_id 2 with role_id 3.
        assertEquals("2", token.get("login_id").getAsString());
        assertEquals("3", token.get("role_id").getAsString());

        scanner = null;
        // Scanning the same token again gets the "already used" toast, so each token is consumed
        // only once.
        scan("weblogin:5c81e0d4a7");
        TestSupport.await(() -> scanner.isFinishing());
        assertEquals("二维码已使用，请刷新网页后重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void httpCodeOpensTheWebPage() throws Exception {
        TestSupport.login("13800000001", 0);
        Intent web = scanAndOpen("https://school.example/notice?id=3");
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The scanned URL is passed on unchanged in the "url" extra.
        assertEquals("https://school.example/notice?id=3", web.getStringExtra("url"));
    }

    @Test
    public void frameWithoutCodeAsksForTheNextFrame() throws Exception {
        TestSupport.login("13800000001", 0);
        scan(null);
        Camera camera = ReflectionHelpers.getField(scanner.findViewById(R.id.mScannerView), "camera");
        // After a frame without a code, the scanner registers a preview callback again; this waits
        // for the shadow's field, which scan() had cleared, to be set once more.
        TestSupport.await(() -> ReflectionHelpers.getField(shadowOf(camera), "previewCallback") != null);
        assertFalse(scanner.isFinishing());
        assertNull(shadowOf(scanner).getNextStartedActivity());

        // The same scanner takes this second frame, which shows that scanning goes on after a
        // failed decode.
        scan("http://127.0.0.1/a");
        TestSupport.await(() -> scanner.isFinishing());
        assertNotNull(shadowOf(scanner).getNextStartedActivity().getStringExtra("url"));
    }
}

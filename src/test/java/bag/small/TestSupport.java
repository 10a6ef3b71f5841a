package bag.small;

import android.hardware.Camera;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import bag.small.entitys.LoginEntity;
import bag.small.net.Client;
import bag.small.net.GsonHelper;
import bag.small.stub.StubServer;
import bag.small.utils.UserUtil;
import butterknife.internal.DebouncingOnClickListener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared test setup: one stand-in server per test JVM, the app pointed at it, logins as the app stores them.
 */
public final class TestSupport {

    private static StubServer server;
    private static JsonObject seed;

    private TestSupport() {
    }

    /** The running stand-in server; the app's base URL points at it. Also turns ButterKnife's clicks back on. */
    public static synchronized StubServer server() {
        if (server == null) {
            server = new StubServer().start(0);
            seed = server.store().db.deepCopy();
        }
        System.setProperty("bag.small.base_url", server.baseUrl());
        enableClicks();
        return server;
    }

    /** Puts the stand-in's data back as seeded, for the test classes that change it. */
    public static void resetData() {
        JsonObject db = server().store().db;
        for (String key : seed.keySet()) {
            db.add(key, seed.get(key).deepCopy());
        }
    }

    /** ButterKnife ignores clicks until a runnable it posted runs: a test that ended before that leaves them off. */
    private static void enableClicks() {
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Logs in through commons/login and stores the session as LoginActivity does, with role number roleIndex current. */
    public static LoginEntity login(String phone, int roleIndex) {
        server();
        JsonObject reply = Client.getUserService().userLogin(phone, "123456").blockingFirst();
        assertEquals(reply.toString(), 200, reply.get("code").getAsInt());
        LoginEntity login = GsonHelper.convertEntity(reply.get("data").toString(), LoginEntity.class);
        login.role.get(roleIndex).selected = true;
        UserUtil.saveRoles(login.role);
        UserUtil.saveCurrentRole(login.role.get(roleIndex));
        UserUtil.saveLoginId(login.login_id);
        return login;
    }

    /** Runs the main looper until the condition holds (network replies arrive on it), or fails after 30 s. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("condition not met in 30 s");
    }

    /** An NV21 camera preview frame of the size: white, with a QR code of the text in the middle (null: none). */
    public static byte[] qrFrame(Camera.Size size, String text) throws WriterException {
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

    /** Sends the view a touch event with one pointer per (x, y) pair. */
    public static void touch(View view, long time, int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        MotionEvent e = MotionEvent.obtain(time, time, action, count, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        view.onTouchEvent(e);
        e.recycle();
    }
}

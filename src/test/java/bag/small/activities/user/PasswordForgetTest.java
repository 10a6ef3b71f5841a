/*
 * Robolectric tests of the forgotten-password screen against the stub server. Each test builds a
 * fresh activity in setUp and sets its fields directly. tap clicks a button and waits for a newly
 * shown toast. login posts credentials through the real client to see which password the server
 * now accepts. tearDown puts back the phone's password and the code lifetime on the shared store,
 * because tests change both.
 */
package bag.small.activities.user;

import android.os.Looper;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import bag.small.R;
import bag.small.TestSupport;
import bag.small.net.Client;
import bag.small.stub.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PasswordForgetTest {

    private static final String PHONE = "13800000003";
    private StubServer server;
    private PasswordForgetActivity activity;

    @Before
    public void setUp() {
        server = TestSupport.server();
        activity = Robolectric.buildActivity(PasswordForgetActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.store().find("logins", "phone", PHONE).addProperty("pwd", "123456");
        // Code lifetime in milliseconds (five minutes), restored after a test sets it to zero.
        server.store().codeLife = 5 * 60 * 1000;
    }

    /** Taps the button and returns the next toast (server replies arrive later). */
    private String tap(int id) {
        // Counting toasts before the click lets the wait catch a reply's toast even when its text
        // matches the previous one.
        int shown = ShadowToast.shownToastCount();
        View button = activity.findViewById(id);
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Server replies come later, so the wait is on the count and not on any particular text.
        TestSupport.await(() -> ShadowToast.shownToastCount() > shown);
        return ShadowToast.getTextOfLatestToast();
    }

    private void fill(String code, String pwd, String again) {
        activity.etPhone.setText(PHONE);
        activity.etCode.setText(code);
        activity.etPas.setText(pwd);
        activity.etPasAging.setText(again);
    }

    private static int login(String pwd) {
        // blockingFirst waits for the reply; the code field reads 200 for accepted and 400 for
        // refused credentials in these tests.
        return Client.getUserService().userLogin(PHONE, pwd).blockingFirst().get("code").getAsInt();
    }

    @Test
    public void newPasswordSetWithTheSentCodeLogsIn() {
        // The phone is needed before a code can be sent; the rest stays empty.
        fill("", "", "");
        assertEquals("验证码已发送", tap(R.id.btnSentCode));
        fill(server.lastCode(PHONE), "abc12345", "abc12345");
        assertEquals("密码修改成功", tap(R.id.btnSubmit));
        assertTrue(activity.isFinishing());
        // After the change only the new password logs in; the old one is refused.
        assertEquals(200, login("abc12345"));
        assertEquals(400, login("123456"));
    }

    @Test
    public void checksShowTheirMessagesInOrder() {
        // Both buttons check the phone first, and the submit checks then follow field by field.
        assertEquals("请输入手机号", tap(R.id.btnSentCode));
        assertEquals("请输入手机号", tap(R.id.btnSubmit));
        fill("", "", "");
        assertEquals("请输入验证码", tap(R.id.btnSubmit));
        fill("123456", "", "");
        assertEquals("请输入密码", tap(R.id.btnSubmit));
        fill("123456", "abc", "");
        assertEquals("请输入确认密码", tap(R.id.btnSubmit));
        fill("123456", "abc", "abd");
        assertEquals("密码不一致", tap(R.id.btnSubmit));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void wrongOrExpiredCodeIsRefused() {
        fill("", "", "");
        tap(R.id.btnSentCode);
        // Choose a code that differs from the one just sent, so the server must refuse it.
        String wrong = "000000".equals(server.lastCode(PHONE)) ? "111111" : "000000";
        fill(wrong, "abc12345", "abc12345");
        assertEquals("验证码错误", tap(R.id.btnSubmit));

        // A lifetime of zero makes the newly sent code expire at once; the refused change leaves
        // the original password working.
        server.store().codeLife = 0;
        tap(R.id.btnSentCode);
        fill(server.lastCode(PHONE), "abc12345", "abc12345");
        assertEquals("验证码已过期", tap(R.id.btnSubmit));
        assertFalse(activity.isFinishing());
        assertEquals(200, login("123456"));
    }
}

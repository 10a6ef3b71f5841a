package bag.small.activities.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.InputType;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import bag.small.R;
import bag.small.TestSupport;
import bag.small.activities.HomeActivity;
import bag.small.utils.UserUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginRegisterTest {

    @Before
    public void setUp() {
        TestSupport.server();
    }

    @After
    public void tearDown() {
        TestSupport.resetData();
    }

    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static Intent awaitStarted(Activity screen) {
        Intent[] next = new Intent[1];
        TestSupport.await(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void loginChecksItsFieldsThenOpensHome() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.btnLogin);
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        type(login, R.id.userName, "13800000002");
        click(login, R.id.btnLogin);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.userPas, "654321");
        click(login, R.id.btnLogin);
        TestSupport.await(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());

        click(login, R.id.inputType);
        assertEquals(InputType.TYPE_CLASS_TEXT, ((EditText) login.findViewById(R.id.userPas)).getInputType());
        click(login, R.id.inputType);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD,
                ((EditText) login.findViewById(R.id.userPas)).getInputType());

        type(login, R.id.userPas, "123456");
        click(login, R.id.btnLogin);
        assertEquals(HomeActivity.class.getName(), awaitStarted(login).getComponent().getClassName());
        assertEquals("2", UserUtil.getLoginId());
        assertEquals("3", UserUtil.getRoleId());
        assertTrue(UserUtil.isTeacher());
        assertTrue(UserUtil.getRoles().get(0).selected);
        assertTrue(login.isFinishing());
    }

    @Test
    public void storedLoginSkipsTheLoginScreen() {
        TestSupport.login("13800000001", 0);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(HomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void registerChecksEachFieldInOrder() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        String[][] steps = {{"", "请输入手机号"}, {"etPhone", "请输入验证码"}, {"etCode", "请输入密码"},
                {"etPas", "请输入确认密码"}, {"edPasAging", "密码不一致"}};
        for (String[] step : steps) {
            if (!step[0].isEmpty()) {
                type(register, register.getResources().getIdentifier(step[0], "id", "bag.small"),
                        "edPasAging".equals(step[0]) ? "654321" : "123456");
            }
            click(register, R.id.btnStudent);
            assertEquals(step[1], ShadowToast.getTextOfLatestToast());
        }
        type(register, R.id.edPasAging, "123456");
        click(register, R.id.btnStudent);
        assertEquals("请阅读并同意用户协议和隐私协议", ShadowToast.getTextOfLatestToast());
        ((CheckBox) register.findViewById(R.id.isAgree)).setChecked(true);
        click(register, R.id.btnStudent);
        TestSupport.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(register).getNextStartedActivity());
    }

    /** Register → the school's records for the phone, step by step → home; the login screen below closes. */
    private void register(String phone, int button, Class<? extends Activity> form, int nameView, String... names) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.etPhone, phone);
        click(register, R.id.btnSendCode);
        TestSupport.await(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        type(register, R.id.etCode, TestSupport.server().lastCode(phone));
        type(register, R.id.etPas, "abc123");
        type(register, R.id.edPasAging, "abc123");
        ((CheckBox) register.findViewById(R.id.isAgree)).setChecked(true);
        click(register, button);
        Intent next = awaitStarted(register);
        assertEquals(form.getName(), next.getComponent().getClassName());

        Activity screen = Robolectric.buildActivity(form, next).setup().get();
        TextView right = screen.findViewById(R.id.toolbar_right_tv);
        for (int i = 0; i < names.length; i++) {
            TextView name = screen.findViewById(nameView);
            String expected = names[i];
            TestSupport.await(() -> expected.equals(name.getText().toString()));
            assertEquals(i == names.length - 1 ? "完成" : "下一步", right.getText().toString());
            click(screen, R.id.toolbar_right_tv);
        }
        assertEquals(HomeActivity.class.getName(), awaitStarted(screen).getComponent().getClassName());
        assertEquals(next.getStringExtra("login_id"), UserUtil.getLoginId());
        assertEquals(names.length, UserUtil.getRoles().size());
        assertEquals(names[0], UserUtil.getName());
        assertTrue(login.isFinishing());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void parentRegistersThroughTheSchoolsStudentRecords() {
        register("13800000006", R.id.btnStudent, NewRegisterStudentActivity.class, R.id.tvStudentName, "赵雨桐");
    }

    @Test
    public void teacherRegistersThroughTheSchoolsTeacherRecord() {
        register("13800000008", R.id.btnTeacher, NewRegisterTeacherActivity.class, R.id.userName, "孙丽");
    }
}

/*
 * Robolectric tests that drive the login, register and follow-up record-form screens against the
 * stub server, checking toasts, started intents and what UserUtil stores. The helpers click, type
 * and awaitStarted are used by every test: click performs a click and then idles the main looper.
 * form fills the register screen with a sent code and returns the record form it starts. register
 * walks that form record by record to the home screen, and submitWithPhotoOnFirst writes a picture
 * first and reads the saved rows back. tearDown resets the shared data, so rows a test adds, like
 * the extra teacher, do not reach other tests.
 */
package bag.small.activities.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.text.InputType;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import bag.small.R;
import bag.small.TestSupport;
import bag.small.activities.HomeActivity;
import bag.small.stub.Store;
import bag.small.utils.UserUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginRegisterTest {

    @Before
    public void setUp() {
        // The tests call TestSupport.server() again later to read sent codes and stored rows.
        TestSupport.server();
    }

    @After
    public void tearDown() {
        // Undo the rows a test added or changed, such as the copied teacher record, so each test
        // starts from the same data.
        TestSupport.resetData();
    }

    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // Idle the main looper so handlers and toasts posted by the click have run before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static Intent awaitStarted(Activity screen) {
        // A one-element array is used because the lambda can only write through an effectively
        // final holder; the intent found by the polling condition is returned once the wait ends.
        Intent[] next = new Intent[1];
        TestSupport.await(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void loginChecksItsFieldsThenOpensHome() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // An empty form fails on the user name first; each later click fills one more field so the
        // next check is reached.
        click(login, R.id.btnLogin);
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        type(login, R.id.userName, "13800000002");
        click(login, R.id.btnLogin);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.userPas, "654321");
        click(login, R.id.btnLogin);
        // A wrong password only fails after the server replies, so the toast is awaited rather
        // than asserted at once, and no screen has started.
        TestSupport.await(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());

        // The inputType toggle switches the password field to plain text and then back to a
        // password field, which is checked through its input type flags.
        click(login, R.id.inputType);
        assertEquals(InputType.TYPE_CLASS_TEXT, ((EditText) login.findViewById(R.id.userPas)).getInputType());
        click(login, R.id.inputType);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD,
                ((EditText) login.findViewById(R.id.userPas)).getInputType());

        // With the right password home starts, the login and role ids come from this stub account,
        // the first role is marked selected and the login screen finishes.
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
        // With a login already stored, creating the screen starts home at once, so the intent is
        // read without waiting.
        TestSupport.login("13800000001", 0);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(HomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void registerChecksEachFieldInOrder() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Each step holds the id name of the field to fill before the click and the toast expected
        // after it; the first step fills nothing.
        String[][] steps = {{"", "请输入手机号"}, {"etPhone", "请输入验证码"}, {"etCode", "请输入密码"},
                {"etPas", "请输入确认密码"}, {"edPasAging", "密码不一致"}};
        for (String[] step : steps) {
            if (!step[0].isEmpty()) {
                // The ids are resolved by name in the bag.small package; the confirm field gets
                // 654321 while the password got 123456, so the last step fails on the mismatch.
                type(register, register.getResources().getIdentifier(step[0], "id", "bag.small"),
                        "edPasAging".equals(step[0]) ? "654321" : "123456");
            }
            click(register, R.id.btnStudent);
            assertEquals(step[1], ShadowToast.getTextOfLatestToast());
        }
        // Matching passwords move the check on to the agreement box; once it is ticked, the
        // request reaches the server and is refused, since 123456 was never sent as a code in this
        // test.
        type(register, R.id.edPasAging, "123456");
        click(register, R.id.btnStudent);
        assertEquals("请阅读并同意用户协议和隐私协议", ShadowToast.getTextOfLatestToast());
        ((CheckBox) register.findViewById(R.id.isAgree)).setChecked(true);
        click(register, R.id.btnStudent);
        TestSupport.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(register).getNextStartedActivity());
    }

    /** Registers the phone with the button and opens the form the register screen starts. */
    private Activity form(String phone, int button, Class<? extends Activity> form) {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.etPhone, phone);
        // Asking for a code lets the stub server record it; lastCode reads it back so the form
        // passes the code check.
        click(register, R.id.btnSendCode);
        TestSupport.await(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        type(register, R.id.etCode, TestSupport.server().lastCode(phone));
        type(register, R.id.etPas, "abc123");
        type(register, R.id.edPasAging, "abc123");
        ((CheckBox) register.findViewById(R.id.isAgree)).setChecked(true);
        click(register, button);
        // Building the form from the started intent hands it the extras, such as the login_id
        // compared after registration.
        Intent next = awaitStarted(register);
        assertEquals(form.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(form, next).setup().get();
    }

    /** Register → the school's records for the phone, step by step → home; the login screen below closes. */
    private void register(String phone, int button, Class<? extends Activity> form, int nameView, String... names) {
        // A login screen is built first so the test can check that reaching home closes it.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Activity screen = form(phone, button, form);
        TextView right = screen.findViewById(R.id.toolbar_right_tv);
        // The same form shows each record in turn: wait for the record's name, expect the toolbar
        // button to read next step, or finish on the last record, then click it.
        for (int i = 0; i < names.length; i++) {
            TextView name = screen.findViewById(nameView);
            String expected = names[i];
            TestSupport.await(() -> expected.equals(name.getText().toString()));
            assertEquals(i == names.length - 1 ? "完成" : "下一步", right.getText().toString());
            click(screen, R.id.toolbar_right_tv);
        }
        assertEquals(HomeActivity.class.getName(), awaitStarted(screen).getComponent().getClassName());
        // The login id passed in the form's intent becomes the stored login, one role is stored
        // per record walked, and the stored name is the first record's.
        assertEquals(screen.getIntent().getStringExtra("login_id"), UserUtil.getLoginId());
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

    @Test
    public void aPhoneWithoutSchoolRecordsIsToldSoAndSubmitsNothing() {
        // Phones with no school records get a no-records toast; clicking finish then starts
        // nothing and neither form closes.
        Activity student = form("13800000010", R.id.btnStudent, NewRegisterStudentActivity.class);
        TestSupport.await(() -> "没有该手机号的学生信息".equals(ShadowToast.getTextOfLatestToast()));
        click(student, R.id.toolbar_right_tv);
        Activity teacher = form("13800000011", R.id.btnTeacher, NewRegisterTeacherActivity.class);
        TestSupport.await(() -> "没有该手机号的教师信息".equals(ShadowToast.getTextOfLatestToast()));
        click(teacher, R.id.toolbar_right_tv);
        assertNull(shadowOf(student).getNextStartedActivity());
        assertNull(shadowOf(teacher).getNextStartedActivity());
        assertFalse(student.isFinishing() || teacher.isFinishing());
    }

    /** Picks the picture on the first record, submits each record (choosing a sex on the first) and returns the stored photos. */
    private String[] submitWithPhotoOnFirst(String phone, int button, Class<? extends Activity> form, int nameView,
                                            int sexView, String table, String... ids) throws Exception {
        // Write a 40x40 PNG into the public pictures folder so that a picture file is there when
        // the first picker item is chosen.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "face.png"))) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Activity screen = form(phone, button, form);
        TextView name = screen.findViewById(nameView);
        TestSupport.await(() -> name.length() > 0);
        String first = name.getText().toString();
        click(screen, R.id.userHeader);
        // Choosing the first picker item leads the form to set its private logo field; it is read
        // by reflection, and the wait ends once the field is non-null.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Field logo = form.getDeclaredField("logo");
        logo.setAccessible(true);
        TestSupport.await(() -> {
            try {
                return logo.get(screen) != null;
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        });
        // The sex view opens a list dialog; its first entry is chosen, and the stored row is later
        // expected to read male.
        click(screen, sexView);
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list_view);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // The first click submits the first record; waiting for the shown name to change proves
        // the form moved to the next record before the final click.
        click(screen, R.id.toolbar_right_tv);
        TestSupport.await(() -> !first.equals(name.getText().toString()));
        click(screen, R.id.toolbar_right_tv);
        awaitStarted(screen);
        // Each record is looked up by id in the given table so its stored logo can be returned.
        Store store = TestSupport.server().store();
        String[] logos = new String[ids.length];
        for (int i = 0; i < ids.length; i++) logos[i] = Store.str(store.find(table, "id", ids[i]), "logo");
        assertEquals("男", Store.str(store.find(table, "id", ids[0]), "sex"));
        return logos;
    }

    @Test
    public void onlyTheStudentWhosePhotoWasPickedGetsIt() throws Exception {
        String[] logos = submitWithPhotoOnFirst("13800000004", R.id.btnStudent, NewRegisterStudentActivity.class,
                R.id.tvStudentName, R.id.tvStudentSex, "students", "1", "2");
        // The first student gets an uploaded-file url, while the second keeps the store's preset
        // student image url.
        assertTrue(logos[0], logos[0].contains("/files/u"));
        assertEquals(TestSupport.server().store().fileUrl("student.png"), logos[1]);
    }

    @Test
    public void teacherRecordsTakeTheChosenSexAndOnlyThePickedPhoto() throws Exception {
        Store store = TestSupport.server().store();
        // Teacher 103 is copied as 104 with another name so the phone has two teacher records;
        // tearDown removes the copy.
        JsonObject second = store.find("teachers", "id", "103").deepCopy();
        second.addProperty("id", "104");
        second.addProperty("name", "孙丽丽");
        store.table("teachers").add(second);
        String[] logos = submitWithPhotoOnFirst("13800000008", R.id.btnTeacher, NewRegisterTeacherActivity.class,
                R.id.userName, R.id.userSex, "teachers", "103", "104");
        assertTrue(logos[0], logos[0].contains("/files/u"));
        // The second teacher's logo is empty, so the picked photo went only to the first record.
        assertEquals("", logos[1]);
    }
}

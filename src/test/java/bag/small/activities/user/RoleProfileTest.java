/*
 * Robolectric tests of the account and add-role screens. Each test logs in a stub account, builds
 * a screen and waits for server data to fill its views. It then edits fields through the same
 * dialogs a user would and submits. Results are checked by reopening the screen, reading UserUtil
 * or calling the real client. choose and pickDate drive the list dialog and the date wheels the
 * screens show. addRole creates a role on the server first, and extras passes its ids to the add
 * screens.
 */
package bag.small.activities.user;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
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

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import bag.small.R;
import bag.small.TestSupport;
import bag.small.entitys.RoleEntity;
import bag.small.net.Client;
import bag.small.net.GsonHelper;
import bag.small.utils.UserUtil;
import small.bag.lib_common.dialog.TipsDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RoleProfileTest {

    @Before
    public void setUp() {
        TestSupport.server();
    }

    // Other test classes share the server: put its data back.
    @After
    public void tearDown() {
        TestSupport.resetData();
    }

    private static void click(View view) {
        view.performClick();
        // Idle the main looper so work posted by the click has run before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    /** Chooses the item of the ListDialog just shown. */
    private static void choose(int position) {
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list_view);
        // performItemClick needs a row view; one taken from the adapter at that position is enough
        // to fire the item listener.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Turns the wheels of the TimePickerView just shown and confirms. */
    private static void pickDate(int... values) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        // Gather every NumberPicker in the dialog's view tree depth-first, so the values map to
        // the wheels in layout order; in the birthday test that is year, month, day.
        collect(dialog.getWindow().getDecorView(), wheels);
        for (int i = 0; i < values.length; i++) wheels.get(i).setValue(values[i]);
        // The positive button confirms the wheel values.
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
    }

    private static void collect(View view, List<NumberPicker> wheels) {
        if (view instanceof NumberPicker) wheels.add((NumberPicker) view);
        else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), wheels);
        }
    }

    private static RoleEntity storedRole(String roleId) {
        for (RoleEntity role : UserUtil.getRoles()) {
            if (roleId.equals(role.role_id)) return role;
        }
        // Fails the test when the role id is not among the locally stored roles.
        throw new AssertionError("role " + roleId + " not stored");
    }

    private static RoleEntity addRole(String loginId, String type) {
        // The reply's data object becomes a RoleEntity, whose login, role and school ids go into
        // the add screen's extras.
        return GsonHelper.convertEntity(Client.getUserService().addRole(loginId, type).blockingFirst().get("data").toString(), RoleEntity.class);
    }

    private static Intent extras(RoleEntity role) {
        return new Intent().putExtra("login", role.login_id).putExtra("role", role.role_id).putExtra("school", role.school_id);
    }

    private static int login(String phone, String pwd) {
        return Client.getUserService().userLogin(phone, pwd).blockingFirst().get("code").getAsInt();
    }

    @Test
    public void studentManagerSavesTheFormAndItReadsBack() {
        TestSupport.login("13800000001", 0);
        AccountStudentManagerActivity a = Robolectric.buildActivity(AccountStudentManagerActivity.class).setup().get();
        // Wait for the server profile to fill the name before editing; class and head teacher are
        // then already loaded.
        TestSupport.await(() -> "张小明".equals(text(a.tvStudentName)));
        assertEquals("一年级一班(1)", text(a.tvClassName));
        assertEquals("王芳", text(a.tvClassTeacher));
        click(a.tvStudentSex);
        // The second sex entry, read back below as female.
        choose(1);
        click(a.tvBirthday);
        // Year 2016, month 5, day 6, shown later as 2016-05-06.
        pickDate(2016, 5, 6);
        a.tvStudentNum.setText("20239999");
        a.tvStudentCode.setText("G9999");
        click(a.findViewById(R.id.btnSubmit));
        TestSupport.await(a::isFinishing);
        assertEquals("女", UserUtil.getSex());

        // A new instance loads from the server again, so matching values prove the submit was
        // saved there.
        AccountStudentManagerActivity b = Robolectric.buildActivity(AccountStudentManagerActivity.class).setup().get();
        TestSupport.await(() -> "20239999".equals(text(b.tvStudentNum)));
        assertEquals("女", text(b.tvStudentSex));
        assertEquals("2016-05-06", text(b.tvBirthday));
        assertEquals("G9999", text(b.tvStudentCode));
    }

    @Test
    public void newPhotoSavesAtOnceAndIsServedBack() throws Exception {
        TestSupport.login("13800000001", 0);
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        // A picture in the public pictures folder gives the picker a file.
        try (FileOutputStream out = new FileOutputStream(new File(dir, "face.png"))) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AccountStudentManagerActivity a = Robolectric.buildActivity(AccountStudentManagerActivity.class).setup().get();
        TestSupport.await(() -> "张小明".equals(text(a.tvStudentName)));
        click(a.userHeader);
        // Choosing the first picker item uploads the photo; the upload ends with a TipsDialog and
        // a logo url on the stub server's local port.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        TestSupport.await(() -> ShadowDialog.getLatestDialog() instanceof TipsDialog);
        Dialog tips = ShadowDialog.getLatestDialog();
        assertTrue(tips.isShowing());
        assertTrue(UserUtil.getLogo(), UserUtil.getLogo().startsWith("http://127.0.0.1:" + TestSupport.server().port() + "/files/u"));

        // Fetching the url proves the stub serves the uploaded file with at least one byte.
        HttpURLConnection http = (HttpURLConnection) new URL(UserUtil.getLogo()).openConnection();
        try (InputStream in = http.getInputStream()) {
            assertEquals(200, http.getResponseCode());
            assertTrue(in.read() >= 0);
        }
    }

    @Test
    public void teacherManagerSavesNumbersAndANewPassword() {
        TestSupport.login("13800000002", 0);
        AccountTeacherManagerActivity a = Robolectric.buildActivity(AccountTeacherManagerActivity.class).setup().get();
        TestSupport.await(() -> "王芳".equals(text(a.userName)));
        // tvSubject is a group of labels, and its first child holds the first subject.
        assertEquals("语文", text((TextView) a.tvSubject.getChildAt(0)));
        assertEquals("一年级一班", text(a.tvClassTeacher));
        click(a.userSex);
        choose(0);
        a.tvJobNumber.setText("T0999");
        a.etEmail.setText("wf@school.example");
        // Filling the password field changes the login password: the new one gives 200 and the old
        // one 400.
        a.etPas.setText("654321");
        click(a.findViewById(R.id.btnSubmit));
        TestSupport.await(a::isFinishing);
        assertEquals(200, login("13800000002", "654321"));
        assertEquals(400, login("13800000002", "123456"));

        AccountTeacherManagerActivity b = Robolectric.buildActivity(AccountTeacherManagerActivity.class).setup().get();
        TestSupport.await(() -> "T0999".equals(text(b.tvJobNumber)));
        assertEquals("wf@school.example", text(b.etEmail));
        assertEquals("男", text(b.userSex));
    }

    @Test
    public void addStudentFillsTheNewRole() {
        TestSupport.login("13800000002", 0);
        // A teacher login adds a student role; after submitting, the current role id is still 3.
        RoleEntity role = addRole(UserUtil.getLoginId(), "student");
        AddStudentActivity a = Robolectric.buildActivity(AddStudentActivity.class, extras(role)).setup().get();
        TestSupport.await(() -> "阳光实验小学".equals(text(a.tvSchoolName)));
        click(a.tvStudentSex);
        choose(0);
        a.tvStudentNum.setText("20240001");
        click(a.findViewById(R.id.btnSubmit));
        TestSupport.await(a::isFinishing);
        // storedRole reads UserUtil's role list, so the new role's sex and type must also be saved
        // locally.
        assertEquals("男", storedRole(role.role_id).sex);
        assertEquals("student", storedRole(role.role_id).target_type);
        assertEquals("3", UserUtil.getRoleId());
    }

    @Test
    public void addTeacherFillsTheNewRoleAndKeepsThePassword() {
        TestSupport.login("13800000001", 0);
        RoleEntity role = addRole(UserUtil.getLoginId(), "teacher");
        AddTeacherActivity a = Robolectric.buildActivity(AddTeacherActivity.class, extras(role)).setup().get();
        TestSupport.await(() -> "阳光实验小学".equals(text(a.tvSchoolName)));
        click(a.userSex);
        choose(0);
        a.tvJobNumber.setText("T0200");
        click(a.findViewById(R.id.btnSubmit));
        TestSupport.await(a::isFinishing);
        assertEquals("男", storedRole(role.role_id).sex);
        assertEquals("teacher", storedRole(role.role_id).target_type);
        // The job number is read back from the server's role info as work_no.
        JsonObject info = Client.getUserService().getRoleInfo(role.login_id, role.role_id, role.school_id).blockingFirst();
        assertEquals("T0200", info.getAsJsonObject("data").get("work_no").getAsString());
        // The form sends its empty password field: the password stays.
        assertEquals(200, login("13800000001", "123456"));
    }
}

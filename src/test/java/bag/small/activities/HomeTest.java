/*
 * Robolectric tests for the home screen after login: the function grid, the role list, the side
 * drawer, the checks made on start, the IM disconnect dialog and the bottom tabs. Each test logs
 * in with a seeded phone through TestSupport, opens HomeActivity and waits for the nine-item grid.
 * Every click is followed by idling the main looper, so posted work has run and started activities
 * are recorded before asserting. Tests change the server's data freely because tearDown restores
 * the seed.
 */
package bag.small.activities;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.hyphenate.EMError;
import com.hyphenate.chat.EMClient;
import com.umeng.message.PushAgent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import bag.small.R;
import bag.small.TestSupport;
import bag.small.activities.dynamic.PublishDynamicActivity;
import bag.small.activities.leave.StudentLeaveActivity;
import bag.small.activities.leave.TeacherLeaveListActivity;
import bag.small.activities.scanner.ScannerActivity;
import bag.small.activities.seat.SeatTableClassListActivity;
import bag.small.activities.seat.SeatTableDetailsActivity;
import bag.small.activities.user.AccountTeacherManagerActivity;
import bag.small.activities.user.AddStudentActivity;
import bag.small.activities.user.LoginActivity;
import bag.small.entitys.RoleEntity;
import bag.small.fragments.DiaryFragment;
import bag.small.stub.Store;
import bag.small.ui.activity.ChoiceInterestClassActivity;
import bag.small.ui.activity.ClassScheduleActivity;
import bag.small.ui.activity.EducationalNoticeActivity;
import bag.small.ui.activity.InterestClassByTeacherActivity;
import bag.small.ui.activity.StudentMemorandumActivity;
import bag.small.ui.activity.TeacherMemorandumActivity;
import bag.small.ui.activity.WebViewActivity;
import bag.small.utils.UserUtil;
import small.bag.model_main.AboutActivity;
import small.bag.model_main.FeedbackAndHelpActivity;
import small.bag.model_main.SettingActivity;
import com.daldatia.ios.UnityActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Set by openHome and read by tapItem, so each test must call openHome first.
     */
    private HomeActivity home;

    @After
    public void tearDown() {
        // Runs after every test, so edits such as closing the leave function or changing a login's
        // status do not leak into the next test.
        TestSupport.resetData();
    }

    private HomeActivity openHome(String phone, int roleIndex) {
        // Stores the session with the role at roleIndex as current, as the login screen would,
        // before the home screen reads it.
        TestSupport.login(phone, roleIndex);
        // Grants these permissions before the activity is built, so any permission check made
        // during setup finds them already granted.
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Lookup goes through mContentFrame because the drawer also holds a list with the id
        // mRecyclerView.
        RecyclerView grid = home.findViewById(R.id.mContentFrame).findViewById(R.id.mRecyclerView);
        // The grid loads asynchronously from the server; nine items means the function list has
        // arrived.
        TestSupport.await(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 9);
        return home;
    }

    private static void click(View view) {
        view.performClick();
        // Idling runs whatever the click posted, so toasts, dialogs and started activities are
        // visible to the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the home grid item of the given id and returns the screen it opens (null when none). */
    private Intent tapItem(int id) {
        RecyclerView grid = home.findViewById(R.id.mContentFrame).findViewById(R.id.mRecyclerView);
        // A RecyclerView creates no view holders until it is measured and laid out; without this,
        // findViewHolderForAdapterPosition returns null.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        // Clears the last toast so an earlier one can't end the wait below.
        ShadowToast.reset();
        // Item ids start at 1, so item 1 is adapter position 0.
        click(grid.findViewHolderForAdapterPosition(id - 1).itemView);
        // The one-slot array lets the lambda keep the intent, since getNextStartedActivity removes
        // the intent it returns.
        Intent[] next = new Intent[1];
        // The wait ends on either a started screen or a toast. A tap that only shows a toast
        // therefore returns null.
        TestSupport.await(() -> (next[0] = shadowOf(home).getNextStartedActivity()) != null
                || ShadowToast.getTextOfLatestToast() != null);
        return next[0];
    }

    private static String name(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void teacherGridOpensEachScreen() {
        openHome("13800000002", 0);
        // The title joins the school name and the current user's name with " - ".
        assertEquals("阳光实验小学 - 王芳", ((TextView) home.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals(TeacherMemorandumActivity.class.getName(), name(tapItem(1)));
        assertEquals(EducationalNoticeActivity.class.getName(), name(tapItem(2)));
        assertEquals(TeacherLeaveListActivity.class.getName(), name(tapItem(3)));
        Intent schedule = tapItem(4);
        // Item 4 opens the same screen as item 1; the isClass extra is what sets them apart.
        assertEquals(TeacherMemorandumActivity.class.getName(), name(schedule));
        assertTrue(schedule.getBooleanExtra("isClass", false));
        assertEquals(SeatTableClassListActivity.class.getName(), name(tapItem(5)));
        assertEquals(ScannerActivity.class.getName(), name(tapItem(7)));
        assertEquals(InterestClassByTeacherActivity.class.getName(), name(tapItem(8)));
    }

    @Test
    public void studentGridOpensEachScreenAndClosedItemsWait() {
        openHome("13800000001", 0);
        assertEquals(StudentMemorandumActivity.class.getName(), name(tapItem(1)));
        assertEquals(EducationalNoticeActivity.class.getName(), name(tapItem(2)));
        assertEquals(StudentLeaveActivity.class.getName(), name(tapItem(3)));
        assertEquals(ClassScheduleActivity.class.getName(), name(tapItem(4)));
        assertEquals(SeatTableDetailsActivity.class.getName(), name(tapItem(5)));
        assertEquals(ScannerActivity.class.getName(), name(tapItem(7)));
        assertEquals(ChoiceInterestClassActivity.class.getName(), name(tapItem(8)));

        // worksheet is closed in the seed: its overlay shows and a tap only says so
        RecyclerView grid = home.findViewById(R.id.mContentFrame).findViewById(R.id.mRecyclerView);
        // Position 5 is item 6, whose disabled overlay is shown because the seed closes it.
        assertEquals(View.VISIBLE, grid.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.disableView).getVisibility());
        assertNull(tapItem(6));
        assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());
        // a function the school closes later is refused at the tap, and its overlay follows
        TestSupport.server().store().find("funlists", "code", "leave").addProperty("status", 0);
        assertNull(tapItem(3));
        assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.disableView).getVisibility());
    }

    @Test
    public void roleSwitchKeepsExactlyOneSelected() {
        openHome("13800000001", 0);
        RecyclerView roles = home.findViewById(R.id.roleRecyclerView);
        roles.measure(0, 0);
        roles.layout(0, 0, 600, 400);
        // Position 1 is the second role. The wait ends once the stored current role id becomes
        // "2".
        click(roles.findViewHolderForAdapterPosition(1).itemView);
        TestSupport.await(() -> "2".equals(UserUtil.getRoleId()));
        List<RoleEntity> stored = UserUtil.getRoles();
        // Only the first two stored roles are checked: the old one is cleared and the new one is
        // selected.
        assertFalse(stored.get(0).selected);
        assertTrue(stored.get(1).selected);
        assertEquals("阳光实验小学 - 张小红", ((TextView) home.findViewById(R.id.toolbar_title)).getText().toString());

        // the last row adds a role: the server makes it and the add-student form opens for it
        click(roles.findViewHolderForAdapterPosition(roles.getAdapter().getItemCount() - 1).itemView);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn1));
        Intent[] started = new Intent[1];
        TestSupport.await(() -> (started[0] = shadowOf(home).getNextStartedActivity()) != null);
        Intent add = started[0];
        assertEquals(AddStudentActivity.class.getName(), name(add));
        // The add-student form receives the stored login id.
        assertEquals(UserUtil.getLoginId(), add.getStringExtra("login"));
    }

    @Test
    public void drawerRowsOpenTheirScreensAndLogoutShowsLogin() {
        openHome("13800000002", 0);
        // The drawer's list sits under rlLeftView, separate from the grid's list with the same id.
        RecyclerView rows = home.findViewById(R.id.rlLeftView).findViewById(R.id.mRecyclerView);
        rows.measure(0, 0);
        rows.layout(0, 0, 600, 800);
        Class<?>[] expected = {AccountTeacherManagerActivity.class, SettingActivity.class, FeedbackAndHelpActivity.class,
                AboutActivity.class};
        // Drawer positions 0 to 3 open their screens in the order of expected, each checked right
        // after its click.
        for (int i = 0; i < expected.length; i++) {
            click(rows.findViewHolderForAdapterPosition(i).itemView);
            assertEquals(expected[i].getName(), name(shadowOf(home).getNextStartedActivity()));
        }
        // Position 5 opens the web view with a portal address.
        click(rows.findViewHolderForAdapterPosition(5).itemView);
        Intent portal = shadowOf(home).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), name(portal));
        assertEquals("http://www.portal.example", portal.getStringExtra("url"));

        // Logout at position 4 is tapped last because it clears the session and finishes the home
        // screen.
        click(rows.findViewHolderForAdapterPosition(4).itemView);
        assertEquals(LoginActivity.class.getName(), name(shadowOf(home).getNextStartedActivity()));
        assertFalse(UserUtil.isLogin());
        assertTrue(home.isFinishing());
    }

    @Test
    public void homeReportsTokenShowsBadgeAndBlocksOnBadStatus() {
        // The unread reply and the status "0" with its message are seeded before openHome, so the
        // checks the home screen makes on start see them.
        JsonObject login = TestSupport.server().store().find("logins", "phone", "13800000001");
        JsonObject reply = new JsonObject();
        reply.addProperty("id", "900");
        reply.addProperty("role_id", "1");
        reply.addProperty("parent_id", "1");
        reply.addProperty("title", "王芳");
        reply.addProperty("content", "写得真好");
        reply.addProperty("read", false);
        TestSupport.server().store().table("huifu").add(reply);
        login.addProperty("status", "0");
        login.addProperty("status_msg", "账号已在其他设备登录");
        openHome("13800000001", 0);
        TestSupport.await(() -> ShadowDialog.getLatestDialog() != null);
        TextView badge = home.findViewById(R.id.tipMsg);
        TestSupport.await(() -> badge.getVisibility() == View.VISIBLE);
        // The badge shows 1 once the reply added above is counted as unread.
        assertEquals("1", badge.getText().toString());
        // The server's stored device token equals the push registration id, which shows the home
        // screen reported its token.
        assertEquals(PushAgent.getInstance(home).getRegistrationId(), Store.str(login, "device_token"));

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("账号已在其他设备登录", ((TextView) dialog.findViewById(R.id.tips_message)).getText().toString());
        // Confirming the status dialog logs out and finishes the home screen.
        click(dialog.findViewById(R.id.tips_confirm));
        assertFalse(UserUtil.isLogin());
        assertTrue(home.isFinishing());
    }

    @Test
    public void imDisconnectShowsLoggedElsewhereDialog() {
        openHome("13800000002", 0);
        // Simulates the IM client dropping the connection because the same account logged in on
        // another device.
        EMClient.getInstance().notifyDisconnected(EMError.USER_LOGIN_ANOTHER_DEVICE);
        // The dialog is shown asynchronously, so the test waits until it is both created and
        // showing.
        TestSupport.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("帐号在其他设备登录",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tips_message)).getText().toString());
    }

    @Test
    public void tabsScanPopupAndVr() {
        openHome("13800000002", 0);
        // The diary tab swaps in a DiaryFragment tagged "DiaryFragment" and changes the title, and
        // the right toolbar icon then opens the publish screen.
        click(home.findViewById(R.id.btnDiary));
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("DiaryFragment") instanceof DiaryFragment);
        assertEquals("成长日记", ((TextView) home.findViewById(R.id.toolbar_title)).getText().toString());
        click(home.findViewById(R.id.toolbar_right_iv));
        assertEquals(PublishDynamicActivity.class.getName(), name(shadowOf(home).getNextStartedActivity()));

        click(home.findViewById(R.id.btnHome));
        // On the home tab the same toolbar icon opens a popup instead, and its scan entry opens
        // the scanner.
        click(home.findViewById(R.id.toolbar_right_iv));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(popup.getContentView().findViewById(R.id.menu_scan));
        assertEquals(ScannerActivity.class.getName(), name(shadowOf(home).getNextStartedActivity()));
        // The VR tab starts UnityActivity.
        click(home.findViewById(R.id.btnVr));
        assertEquals(UnityActivity.class.getName(), name(shadowOf(home).getNextStartedActivity()));
    }
}

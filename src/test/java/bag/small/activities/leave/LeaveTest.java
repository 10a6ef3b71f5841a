/*
 * Drives leave requests end to end against the stub server. A guardian fills a blank draft page on
 * the student screen and sends it. The head teacher opens the request from the list's tab for its
 * date and approves or refuses it, and the student's page for that request then shows the outcome.
 * Requests are also seeded straight through the leave service by ask, and results are checked in
 * the store's leaves table. Screens are found through Robolectric's started-activity intents,
 * pages by their fragment arguments or adapter rows, and most changes are awaited because the
 * screens load from the server.
 */
package bag.small.activities.leave;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.function.Predicate;

import bag.small.R;
import bag.small.TestSupport;
import bag.small.activities.HomeActivity;
import bag.small.activities.InputActivity;
import bag.small.entitys.LeaveDetailsEntity;
import bag.small.entitys.LeaveEntity;
import bag.small.net.Client;
import bag.small.utils.UserUtil;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import small.bag.lib_common.recyclerutils.CommonAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Leave requests: a guardian asks from the student's screen, the head teacher approves or refuses from the list.
 */
@RunWith(RobolectricTestRunner.class)
public class LeaveTest {

    // Guardian of 张小明 (一年级一班), whose head teacher is 13800000002.
    private static final String STUDENT = "13800000001";
    private static final String TEACHER = "13800000002";

    @Test
    public void studentAsksWithoutPhotosAndSeesTheSavedTab() {
        TestSupport.login(STUDENT, 0);
        // Enters through the home grid, which also checks that the grid starts the student screen.
        StudentLeaveActivity screen = studentScreen(fromHome(StudentLeaveActivity.class));
        // The draft is the page whose arguments carry no saved leave.
        StudentLeaveFragment draft = fragment(screen, StudentLeaveFragment.class, f -> leaveOf(f) == null);
        // The phone number appears once the guardian's data has loaded, and the proposer name
        // comes with it.
        TestSupport.await(() -> draft.telephone.length() > 0);
        assertEquals("张伟", draft.proposer.getText().toString());

        // leaveType1 selects the first type, which the stored row keeps as its text.
        draft.leaveType1.performClick();
        draft.dropStartTime.performClick();
        // The wheels are year, month and day in that order; month 1 is stored zero-padded in
        // leave_date.
        pick(2027, 1, 5);
        draft.dropDayNum.performClick();
        // Days, then hours: 2 and 3 read back as 2天又3小时 and are stored as leave_days 2 and
        // leave_hours 3.
        pick(2, 3);
        assertEquals("2天又3小时", draft.dayNum.getText().toString());
        draft.editReason.setText("家里有事");
        // Counting first makes the new row the one at index before.
        int before = leaves().size();
        screen.rightTx.performClick();

        TestSupport.await(() -> leaves().size() == before + 1);
        JsonObject row = leaves().get(before).getAsJsonObject();
        // The fields are joined by spaces so one assert checks type, date, days, hours, reason,
        // applicant and an image count of 0.
        assertEquals("事假 2027-01-05 2 3 家里有事 张伟 0", String.join(" ", row.get("type").getAsString(),
                row.get("leave_date").getAsString(), row.get("leave_days").getAsString(),
                row.get("leave_hours").getAsString(), row.get("reason").getAsString(),
                row.get("applicant_name").getAsString(), String.valueOf(row.getAsJsonArray("images").size())));
        // After the send, a saved page with this reason appears. It is pending and read-only, and
        // tab 0 is titled with its date. The create button shows, while the send button is hidden.
        Predicate<StudentLeaveFragment> isSaved = f -> leaveOf(f) != null && "家里有事".equals(leaveOf(f).getReason());
        TestSupport.await(() -> fragment(screen, StudentLeaveFragment.class, isSaved) != null);
        StudentLeaveFragment saved = fragment(screen, StudentLeaveFragment.class, isSaved);
        assertEquals("待审核", saved.tvStatus.getText().toString());
        assertFalse(saved.editReason.isEnabled());
        assertEquals("2027-01-05", screen.toolbarTab.getTabAt(0).getText().toString());
        assertEquals(View.VISIBLE, screen.createLeave.getVisibility());
        assertEquals(View.GONE, screen.rightTx.getVisibility());
    }

    @Test
    public void studentAsksWithPhotosRemovesOneAndTheServerServesTheRest() throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        for (String name : new String[]{"a.png", "b.png"}) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        TestSupport.login(STUDENT, 0);
        // Built directly, without going through the home grid.
        StudentLeaveActivity screen = studentScreen(null);
        StudentLeaveFragment draft = fragment(screen, StudentLeaveFragment.class, f -> leaveOf(f) == null);
        // The photo list starts with one cell, which opens the picker.
        TestSupport.await(() -> draft.recyclerView.getChildCount() == 1);
        draft.recyclerView.getChildAt(0).findViewById(R.id.item_ac_check_content_iv).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // Checking both photos gives three cells.
        picker.getListView().performItemClick(null, 0, 0);
        picker.getListView().performItemClick(null, 1, 1);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(3, draft.recyclerView.getAdapter().getItemCount());
        // A picked photo can be taken out again before sending.
        TestSupport.await(() -> draft.recyclerView.getChildCount() == 3);
        // Cell 0 is a photo with a visible remove button; removing it leaves 2 cells.
        View remove = draft.recyclerView.getChildAt(0).findViewById(R.id.item_ac_check_del);
        assertEquals(View.VISIBLE, remove.getVisibility());
        remove.performClick();
        assertEquals(2, draft.recyclerView.getAdapter().getItemCount());

        draft.dropStartTime.performClick();
        pick(2027, 1, 6);
        draft.dropDayNum.performClick();
        // 0 days and 4 hours passes the duration check, unlike 0 and 0 in the next test.
        pick(0, 4);
        int before = leaves().size();
        screen.rightTx.performClick();

        TestSupport.await(() -> leaves().size() == before + 1);
        JsonArray images = leaves().get(before).getAsJsonObject().getAsJsonArray("images");
        // Only the one remaining photo is sent. Each stored image URL must answer with code 200
        // and a non-empty body.
        assertEquals(1, images.size());
        for (int i = 0; i < images.size(); i++) {
            try (Response image = new OkHttpClient().newCall(new Request.Builder().url(images.get(i).getAsString()).build()).execute()) {
                assertEquals(200, image.code());
                assertTrue(image.body().bytes().length > 0);
            }
        }
        // Waits for the saved page carrying the new date.
        TestSupport.await(() -> fragment(screen, StudentLeaveFragment.class, f -> leaveOf(f) != null
                && "2027-01-06".equals(leaveOf(f).getLeave_date())) != null);
    }

    @Test
    public void formSendsNothingWithoutDateOrDuration() {
        TestSupport.login(STUDENT, 0);
        StudentLeaveActivity screen = studentScreen(null);
        StudentLeaveFragment draft = fragment(screen, StudentLeaveFragment.class, f -> leaveOf(f) == null);
        int before = leaves().size();
        screen.rightTx.performClick();
        // Without a date the send is refused with a toast asking for the start time.
        assertEquals("选择起始时间", ShadowToast.getTextOfLatestToast());
        draft.dropStartTime.performClick();
        pick(2027, 2, 1);
        draft.dropDayNum.performClick();
        // With a date but 0 days and 0 hours, the toast asks for the number of days instead.
        // Neither attempt adds a row.
        pick(0, 0);
        screen.rightTx.performClick();
        assertEquals("选择请假天数", ShadowToast.getTextOfLatestToast());
        assertEquals(before, leaves().size());
    }

    @Test
    public void headTeacherApprovesWithPhotosShownAndTheStudentSeesIt() {
        // Seeded as the student; the teacher logs in afterwards.
        String id = ask("2027-03-01", "看牙医");
        TestSupport.login(TEACHER, 0);
        // For the teacher, the same home grid slot starts the leave list instead of the student
        // screen.
        LeaveDetailsActivity details = openFromList(fromHome(TeacherLeaveListActivity.class), "2027-03-01", id);
        // Waits for the approve button and for the single seeded photo to be laid out.
        TestSupport.await(() -> details.rlAgree.getVisibility() == View.VISIBLE && details.recyclerView.getChildCount() == 1);
        // Seeded type 2 shows as 病假, and 1 day 0 hours shows as 1天又0小时.
        assertEquals("一年级一班 张小明 病假 1天又0小时", String.join(" ", details.gradeClass.getText(),
                details.studentName.getText(), details.type.getText(), details.days.getText()));
        // Tapping the photo opens a dialog that shows it.
        details.recyclerView.getChildAt(0).findViewById(R.id.item_ac_check_content_iv).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Approving finishes the details screen with a toast, sets the stored status, and the
        // student's page shows the same status.
        details.rlAgree.performClick();
        TestSupport.await(details::isFinishing);
        assertEquals("审批成功", ShadowToast.getTextOfLatestToast());
        assertEquals("已通过", leave(id).get("status").getAsString());
        assertEquals("已通过", studentSees("2027-03-01", "看牙医").tvStatus.getText().toString());
    }

    @Test
    public void headTeacherRefusesWithAReasonTheStudentThenReads() {
        String id = ask("2027-03-02", "去外婆家");
        TestSupport.login(TEACHER, 0);
        LeaveDetailsActivity details = openFromList(null, "2027-03-02", id);
        TestSupport.await(() -> details.rlRepulse.getVisibility() == View.VISIBLE);
        // An empty reason is rejected with a toast, and the stored status stays pending.
        refuse(details, "");
        assertEquals("请输入驳回理由", ShadowToast.getTextOfLatestToast());
        assertEquals("待审核", leave(id).get("status").getAsString());

        refuse(details, "临近考试，请按时到校");
        TestSupport.await(details::isFinishing);
        assertEquals("已驳回", leave(id).get("status").getAsString());

        StudentLeaveFragment seen = studentSees("2027-03-02", "去外婆家");
        assertEquals("已驳回", seen.tvStatus.getText().toString());
        assertEquals("临近考试，请按时到校", seen.tvReturnReason.getText().toString());
    }

    @Test
    public void teacherWithoutRequestsSeesTheEmptyView() {
        // A teacher with no requests gets the empty view, its tip text and no date tabs.
        TestSupport.login("13800000003", 0);
        TeacherLeaveListActivity list = Robolectric.buildActivity(TeacherLeaveListActivity.class).setup().get();
        TestSupport.await(() -> list.emptyView.getVisibility() == View.VISIBLE);
        assertEquals("暂时没有同学请假", list.tipMsg.getText().toString());
        assertEquals(0, list.toolbarTab.getTabCount());
    }

    /** A pending request of 张小明 (病假, 1 day, one photo) sent as the student; returns its id. */
    private static String ask(String date, String reason) {
        // Logging in as the student makes role and login ids come from that session.
        TestSupport.login(STUDENT, 0);
        HashMap<String, RequestBody> map = new HashMap<>();
        // Every field goes as a text/plain part: type 2, one day, zero hours.
        String[][] fields = {{"type", "2"}, {"leave_date", date}, {"leave_days", "1"}, {"leave_hours", "0"},
                {"reason", reason}, {"role_id", UserUtil.getRoleId()}, {"login_id", UserUtil.getLoginId()}};
        for (String[] f : fields) {
            map.put(f[0], RequestBody.create(MediaType.parse("text/plain"), f[1]));
        }
        // A single file part named file1 with a three-byte body.
        List<MultipartBody.Part> parts = Collections.singletonList(MultipartBody.Part.createFormData("file1",
                "p.png", RequestBody.create(MediaType.parse("image/png"), new byte[]{1, 2, 3})));
        // Code 200 confirms the create. The id is then read from the last row of leaves, taken to
        // be the new one.
        assertEquals(200, Client.getLeaveService().createLeave(map, parts).blockingFirst().get("code").getAsInt());
        return leaves().get(leaves().size() - 1).getAsJsonObject().get("id").getAsString();
    }

    /** Taps the home grid's item 3 (事/病假) and returns the screen it starts, checked to be of that class. */
    private static Intent fromHome(Class<?> expected) {
        // Waits for all 9 grid cells, then clicks index 2.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView grid = home.findViewById(R.id.mRecyclerView);
        TestSupport.await(() -> grid.getChildCount() == 9);
        grid.getChildAt(2).performClick();
        // The activity may be started only after a load, so the test waits with peek, which leaves
        // the intent in place for getNextStartedActivity to take.
        TestSupport.await(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Taps refuse and returns the reason from the input screen it opens. */
    private static void refuse(LeaveDetailsActivity details, String reason) {
        // Refuse starts the input screen for a result. The test builds that screen from the same
        // intent, types the reason and taps the toolbar's right text, which finishes it.
        details.rlRepulse.performClick();
        Intent asked = shadowOf(details).getNextStartedActivityForResult().intent;
        ActivityController<InputActivity> screen = Robolectric.buildActivity(InputActivity.class, asked).setup();
        InputActivity input = screen.get();
        assertEquals("驳回理由", ((TextView) input.findViewById(R.id.toolbar_title)).getText().toString());
        ((TextView) input.findViewById(R.id.input_content)).setText(reason);
        input.findViewById(R.id.toolbar_right_tv).performClick();
        assertTrue(input.isFinishing());
        // The input screen is taken down before its result is handed back, as when control returns
        // to the caller.
        screen.pause().stop().destroy();
        // Delivers the result code and intent the input screen set, whether the reason is empty or
        // not.
        shadowOf(details).receiveResult(asked, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
    }

    /** Opens the request from the logged-in teacher's list, on the tab of its date. */
    private static LeaveDetailsActivity openFromList(Intent start, String date, String id) {
        // start is null when the list is opened directly, or the intent from the home grid.
        TeacherLeaveListActivity list = Robolectric.buildActivity(TeacherLeaveListActivity.class, start).setup().get();
        // Tabs are per date, so the request's page shows only once its date's tab is selected.
        selectTab(list.toolbarTab, date);
        // Waits until a page's adapter holds the request and that row is laid out, since its view
        // holder is read next.
        TestSupport.await(() -> fragment(list, TeacherLeaveFragment.class, f -> row(f, id) >= 0
                && f.mRecyclerView.getChildCount() > row(f, id)) != null);
        TeacherLeaveFragment page = fragment(list, TeacherLeaveFragment.class, f -> row(f, id) >= 0);
        page.mRecyclerView.findViewHolderForAdapterPosition(row(page, id)).itemView.performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        // The list passes the request as leave_id, and that same intent builds the details screen.
        assertEquals(id, next.getStringExtra("leave_id"));
        return Robolectric.buildActivity(LeaveDetailsActivity.class, next).setup().get();
    }

    /** The student's page of the request with that date and reason. */
    private static StudentLeaveFragment studentSees(String date, String reason) {
        // Logs back in as the student, which the teacher tests need after acting as the teacher.
        TestSupport.login(STUDENT, 0);
        StudentLeaveActivity screen = studentScreen(null);
        selectTab(screen.toolbarTab, date);
        Predicate<StudentLeaveFragment> isShown = f -> leaveOf(f) != null && reason.equals(leaveOf(f).getReason());
        TestSupport.await(() -> fragment(screen, StudentLeaveFragment.class, isShown) != null);
        return fragment(screen, StudentLeaveFragment.class, isShown);
    }

    private static StudentLeaveActivity studentScreen(Intent start) {
        StudentLeaveActivity screen = Robolectric.buildActivity(StudentLeaveActivity.class, start).setup().get();
        // One tab per stored leave of student 1 plus one for the draft. With 2 stored rows the
        // screen must show 3 tabs and a page with a view before the test goes on.
        int tabs = TestSupport.server().store().where("leaves", "student_id", "1").size() + 1;
        TestSupport.await(() -> screen.toolbarTab.getTabCount() == tabs
                && fragment(screen, StudentLeaveFragment.class, f -> true) != null);
        return screen;
    }

    private static void selectTab(android.support.design.widget.TabLayout tabs, String text) {
        TestSupport.await(() -> tabs.getTabCount() > 0);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (text.equals(String.valueOf(tabs.getTabAt(i).getText()))) {
                tabs.getTabAt(i).select();
                return;
            }
        }
        // Reached only when no tab's text matches, so a missing date fails the test instead of
        // leaving another page selected.
        throw new AssertionError("no tab " + text);
    }

    /** Sets the wheels of the shown picker in order and confirms. */
    private static void pick(int... values) {
        // The wheels are gathered depth-first from the dialog's views, so values fill them in
        // layout order. Wheels beyond the values passed are left as they were.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), wheels);
        for (int i = 0; i < values.length; i++) {
            wheels.get(i).setValue(values[i]);
        }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the confirmation reach the form before the test reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void collect(View view, List<NumberPicker> wheels) {
        // A NumberPicker is taken whole, without walking its own children; other view groups are
        // walked child by child.
        if (view instanceof NumberPicker) {
            wheels.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), wheels);
            }
        }
    }

    /**
     * Returns the first fragment of the type that has a view and passes the test, or null.
     * Fragments without a view are skipped, so a returned page can be read at once.
     */
    private static <T extends Fragment> T fragment(AppCompatActivity a, Class<T> type, Predicate<T> test) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null && test.test(type.cast(f))) {
                return type.cast(f);
            }
        }
        return null;
    }

    private static LeaveDetailsEntity leaveOf(StudentLeaveFragment f) {
        // A draft page carries no leave_data, so this returns null for it.
        return (LeaveDetailsEntity) f.getArguments().getSerializable("leave_data");
    }

    @SuppressWarnings("unchecked")
    private static int row(TeacherLeaveFragment f, String id) {
        // Position of the request in the page's adapter data, matched by id, or -1 if the page
        // does not hold it.
        List<LeaveEntity> rows = ((CommonAdapter<LeaveEntity>) f.mRecyclerView.getAdapter()).getData();
        for (int i = 0; i < rows.size(); i++) {
            if (id.equals(rows.get(i).getId())) return i;
        }
        return -1;
    }

    private static JsonArray leaves() {
        // Reads the stub store's leaves table directly, not through the service.
        return TestSupport.server().store().table("leaves");
    }

    private static JsonObject leave(String id) {
        return TestSupport.server().store().find("leaves", "id", id);
    }
}

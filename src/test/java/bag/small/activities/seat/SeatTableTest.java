/*
 * Tests the seat-table screens and the seat service against TestSupport's local server. The main
 * flow goes from the class list to the details screen, then create, edit and publish, and back to
 * details to check what was stored. Create takes the door side, the desk size and the row and
 * column counts from pickers. Edit fills seats through picker dialogs opened with
 * onItemClick(column, row, seat). Other tests build the seat-list extra by hand to reach editor
 * edge cases, post raw room JSON through Client's seat service, and check the role rules. Every
 * picker dialog and click is driven through the main looper.
 */
package bag.small.activities.seat;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import bag.small.R;
import bag.small.TestSupport;
import bag.small.entitys.SeatEntity;
import bag.small.net.Client;
import bag.small.utils.UserUtil;
import bag.small.view.SeatTable;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SeatTableTest {

    // 2 columns × 2 rows of paired desks: 张小明 and an empty seat, 陈浩 and the blank half the app pads a desk
    // with; column 2 sends one desk only.
    private static final String ROOM = "{\"base_info\":{\"room_position\":\"left\",\"seat_type\":2,\"seat_rows\":2,"
            + "\"seat_columns\":2,\"rotation_cycle\":\"1M\",\"rotation_type\":1,\"rotation_type_two\":3,"
            + "\"first_rotation_date\":\"2024-09-02\"},\"seat_info\":{"
            + "\"columns_1\":{\"1\":{\"1\":{\"id\":0,\"student_id\":\"1\"},\"2\":{\"id\":0,\"student_id\":\"0\"}},"
            + "\"2\":{\"2\":{\"id\":0,\"student_id\":\"\"},\"1\":{\"id\":0,\"student_id\":\"4\"}}},"
            + "\"columns_2\":{\"1\":{\"1\":{\"id\":0,\"student_id\":\"0\"},\"2\":{\"id\":0,\"student_id\":\"0\"}}}}}";

    @Before
    public void setUp() {
        // Drops every saved table from the store, so each test starts with no classroom table; the
        // "create" and "please wait" states depend on this.
        TestSupport.server().store().db.remove("classrooms");
    }

    @Test
    public void teacherCreatesAssignsAndPublishesATable() {
        TestSupport.login("13800000002", 0);
        SeatTableClassListActivity list = Robolectric.buildActivity(SeatTableClassListActivity.class).setup().get();
        RecyclerView classes = list.findViewById(R.id.mRecyclerView);
        // The teacher heads or teaches two classes; this waits for the asynchronous list reply to
        // fill the RecyclerView.
        TestSupport.await(() -> classes.getChildCount() == 2);
        assertEquals("一年级一班 （1）", ((TextView) classes.getChildAt(0).findViewById(R.id.className)).getText().toString());
        // The indicator colours are compared as ARGB ints read from each row's GradientDrawable;
        // the two classes show different colours.
        assertEquals(0xFF4CAF50, colour(classes.getChildAt(0)));
        assertEquals(0xFF2196F3, colour(classes.getChildAt(1)));
        classes.getChildAt(0).performClick();
        Intent toDetails = shadowOf(list).getNextStartedActivity();
        assertEquals("1", toDetails.getStringExtra("class_id"));

        ActivityController<SeatTableDetailsActivity> details = Robolectric.buildActivity(SeatTableDetailsActivity.class, toDetails).setup();
        View createButton = details.get().findViewById(R.id.createSeat);
        // The create button only appears after the reply reports that the class has no table.
        TestSupport.await(() -> createButton.getVisibility() == View.VISIBLE);
        assertEquals("该班级还没有座位表，请创建", text(details.get(), R.id.tip_msg));
        createButton.performClick();

        // Create: door on the left, paired desks, 2 rows and 3 columns from the pickers.
        CreateSeatTableActivity create = start(CreateSeatTableActivity.class, shadowOf(details.get()).getNextStartedActivity());
        click(create, R.id.door_left);
        click(create, R.id.two_seat);
        click(create, R.id.drop_seat_row);
        // Picker indexes sit one below the counts: pick(1) gives 2 rows and pick(2) below gives 3
        // columns, as the intent extras confirm.
        pick(1);
        click(create, R.id.drop_seat_column);
        pick(2);
        click(create, R.id.toolbar_right_tv);
        Intent toEdit = shadowOf(create).getNextStartedActivity();
        assertEquals(2, toEdit.getIntExtra("row", 0));
        assertEquals(3, toEdit.getIntExtra("column", 0));
        // The extra keys keep the app's spelling, "towSeat" included.
        assertFalse(toEdit.getBooleanExtra("doorIsRight", true));
        assertTrue(toEdit.getBooleanExtra("towSeat", false));

        // Edit: the class's students (张小明, 陈浩) go to column 1 row 1 left and column 3 row 2 right.
        EditSeatTableActivity edit = start(EditSeatTableActivity.class, toEdit);
        // The editor's student list loads asynchronously, so the click is repeated until the wheel
        // has three values: index 0 plus the two students of the class.
        TestSupport.await(() -> {
            edit.onItemClick(0, 0, 0);
            return wheel().getMaxValue() == 2;
        });
        assertEquals("张小明 - 男", wheel().getDisplayedValues()[1]);
        pick(1);
        // Once the first student is seated, the free student moves to index 1 and the seated one,
        // marked as chosen, to index 2, so pick(1) seats the other student.
        edit.onItemClick(2, 1, 1);
        assertEquals("张小明 - （已选） - 男", wheel().getDisplayedValues()[2]);
        pick(1);
        click(edit, R.id.toolbar_right_tv);
        // Saving the edit also finishes the create screen behind it.
        assertTrue(create.isFinishing());

        // Publish monthly, at once instead of at the countdown's end; the countdown then sends nothing more.
        PublishSeatTableActivity publish = start(PublishSeatTableActivity.class, shadowOf(edit).getNextStartedActivity());
        click(publish, R.id.month);
        click(publish, R.id.btn_sure1);
        click(publish, R.id.btn_sure2);
        Button sure1 = publish.findViewById(R.id.btn_sure1);
        TestSupport.await(() -> "发布成功".equals(sure1.getText().toString()));
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // Runs the clock past the countdown to show that it neither publishes again nor changes
        // the button text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals("发布成功", sure1.getText().toString());
        assertTrue(publish.isFinishing() && edit.isFinishing());

        // Back on the details screen: the published table, and "编辑" starts from it.
        details.pause().resume();
        SeatTable table = shown(details.get());
        assertEquals(View.VISIBLE, details.get().findViewById(R.id.toolbar_right_tv).getVisibility());
        assertFalse(table.doorIsRight());
        assertEquals("张小明", table.getDataList().get(0).get(0).get(0).getStudent_name());
        assertEquals("陈浩", table.getDataList().get(2).get(1).get(1).getStudent_name());
        // The edit button is shown to the head teacher; its intent carries the column count, the
        // room info as JSON and the seat list with student ids.
        details.get().findViewById(R.id.toolbar_right_tv).performClick();
        Intent again = shadowOf(details.get()).getNextStartedActivity();
        assertEquals(3, again.getIntExtra("column", 0));
        assertEquals("1M", JsonParser.parseString(again.getStringExtra("classRoomInfo")).getAsJsonObject()
                .get("rotation_cycle").getAsString());
        ArrayList<ArrayList<ArrayList<SeatEntity>>> seats =
                (ArrayList<ArrayList<ArrayList<SeatEntity>>>) again.getSerializableExtra("seatListData");
        // Indexes are [column][row][seat] from zero: column 3, row 2, right seat holds student id
        // 4.
        assertEquals("4", seats.get(2).get(1).get(1).getStudent_id());
    }

    @Test
    public void editorSeatsStudentsBesideASeatWithoutIdsAndNamesOnlyAKnownSex() {
        // 林一's record has no sex.
        JsonObject student = new JsonObject();
        student.addProperty("id", "7");
        student.addProperty("name", "林一");
        student.addProperty("banji", "1");
        // Adds a fourth student, with no sex field, to class 1; the finally block resets the store
        // because this changes shared data.
        TestSupport.server().store().table("students").add(student);
        try {
            TestSupport.login("13800000002", 0);
            // One paired desk: an empty seat sent with null ids, and a free half.
            ArrayList<SeatEntity> desk = new ArrayList<>(Arrays.asList(new Gson().fromJson(
                    "{\"id\":null,\"student_id\":null,\"student_name\":\"\",\"sex\":\"\"}", SeatEntity.class), null));
            ArrayList<ArrayList<ArrayList<SeatEntity>>> seats = new ArrayList<>();
            seats.add(new ArrayList<>(Collections.singletonList(desk)));
            // Opens the editor directly on one paired desk; the left seat has null ids and the
            // right half is null.
            EditSeatTableActivity edit = start(EditSeatTableActivity.class, new Intent().putExtra("classId", "1")
                    .putExtra("row", 1).putExtra("column", 1).putExtra("towSeat", true).putExtra("seatListData", seats));
            TestSupport.await(() -> {
                // Clicking the free right half gives a wheel of four values, and the student
                // without a sex is listed by name alone.
                edit.onItemClick(0, 0, 1);
                return wheel().getMaxValue() == 3;
            });
            assertEquals("林一", wheel().getDisplayedValues()[3]);
            // Seats the student at index 1 in the right half.
            pick(1);
            edit.onItemClick(0, 0, 0);
            // Finds the other student by label, so the check does not depend on list order, and
            // seats that student in the left seat that has null ids.
            pick(Arrays.asList(wheel().getDisplayedValues()).indexOf("陈浩 - 男"));
            ArrayList<SeatEntity> shown = ((SeatTable) edit.findViewById(R.id.seat_table)).getDataList().get(0).get(0);
            assertEquals(2, shown.size());
            assertEquals("陈浩", shown.get(0).getStudent_name());
            assertEquals("张小明", shown.get(1).getStudent_name());
        } finally {
            TestSupport.resetData();
        }
    }

    @Test
    public void changingTheDeskSizeStartsTheSeatsAfresh() {
        TestSupport.login("13800000002", 0);
        // A table of single desks, 1 × 1, with 张小明 seated, opened for editing as paired desks.
        ArrayList<SeatEntity> desk = new ArrayList<>(Collections.singletonList(new Gson().fromJson(
                "{\"id\":\"1\",\"student_id\":\"1\",\"student_name\":\"张小明\",\"sex\":\"男\"}", SeatEntity.class)));
        ArrayList<ArrayList<ArrayList<SeatEntity>>> seats = new ArrayList<>();
        seats.add(new ArrayList<>(Collections.singletonList(desk)));
        CreateSeatTableActivity create = start(CreateSeatTableActivity.class, new Intent().putExtra("classId", "1")
                .putExtra("row", 1).putExtra("column", 1).putExtra("towSeat", false).putExtra("seatListData", seats));
        // Switching from single to paired desks before saving makes the editor start with empty
        // seats.
        click(create, R.id.two_seat);
        click(create, R.id.toolbar_right_tv);
        EditSeatTableActivity edit = start(EditSeatTableActivity.class, shadowOf(create).getNextStartedActivity());
        TestSupport.await(() -> {
            edit.onItemClick(0, 0, 1);
            return wheel().getMaxValue() == 2;
        });
        // The student who was seated in the single-desk table is listed without the chosen mark,
        // so the old assignment was dropped.
        assertEquals("张小明 - 男", wheel().getDisplayedValues()[1]);
        pick(2);
        ArrayList<SeatEntity> shown = ((SeatTable) edit.findViewById(R.id.seat_table)).getDataList().get(0).get(0);
        assertEquals(2, shown.size());
        // Only the right half was filled, so the left seat stays null.
        assertEquals(null, shown.get(0));
        assertEquals("陈浩", shown.get(1).getStudent_name());
    }

    @Test
    public void studentWaitsThenSeesThePublishedTable() {
        TestSupport.login("13800000001", 0);
        ActivityController<SeatTableDetailsActivity> details = Robolectric.buildActivity(SeatTableDetailsActivity.class).setup();
        View empty = details.get().findViewById(R.id.empty_view);
        // With no table saved, the student gets the empty view and a waiting message, and no
        // create button.
        TestSupport.await(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("请耐心等待，老师正在创建座位表", text(details.get(), R.id.tip_msg));
        assertEquals(View.GONE, details.get().findViewById(R.id.createSeat).getVisibility());

        // save() logs in as the teacher, so the student login is restored before the details
        // screen reloads.
        assertEquals("发布成功", save("13800000002", 0, "1", ROOM).get("msg").getAsString());
        TestSupport.login("13800000001", 0);
        details.pause().resume();
        SeatTable table = shown(details.get());
        // The edit button stays hidden for a student.
        assertEquals(View.GONE, details.get().findViewById(R.id.toolbar_right_tv).getVisibility());
        // Seen from the pupils' side the door of the back row on the left is on the right.
        assertTrue(table.doorIsRight());
        assertEquals("张小明", table.getDataList().get(0).get(0).get(0).getStudent_name());
        assertEquals("陈浩", table.getDataList().get(0).get(1).get(0).getStudent_name());
    }

    @Test
    public void savedTableIsReadBackWithEverySeatAndOnlyTheHeadTeacherSavesIt() {
        // ROOM leaves some halves blank and omits column 2's second row; the read-back below shows
        // every one of them filled in.
        assertEquals(200, save("13800000002", 0, "1", ROOM).get("code").getAsInt());
        JsonObject info = roomInfo("13800000002", 0, "1");
        assertEquals("banzhuren", info.get("role_type").getAsString());
        JsonObject room = info.getAsJsonObject("classroominfo");
        String empty = "{\"id\":\"0\",\"student_id\":\"0\",\"student_name\":\"\",\"sex\":\"\"}";
        // The read-back renames "columns_N" to "column_N" and turns each desk into an array in
        // seat order, although ROOM lists row 2's seat 2 first. Every student id of "0" or "", and
        // every missing desk or row, comes back as the same empty seat object.
        assertEquals(JsonParser.parseString("{"
                + "\"column_1\":{\"1\":[{\"id\":\"1\",\"student_id\":\"1\",\"student_name\":\"张小明\",\"sex\":\"男\"}," + empty + "],"
                + "\"2\":[{\"id\":\"4\",\"student_id\":\"4\",\"student_name\":\"陈浩\",\"sex\":\"男\"}," + empty + "]},"
                + "\"column_2\":{\"1\":[" + empty + "," + empty + "],\"2\":[" + empty + "," + empty + "]}}"),
                room.get("seats"));
        // Checks all base fields at once; seat_rows and seat_columns are written with toString(),
        // so a string value would bring quotes and fail, which shows they are stored as numbers.
        assertEquals("left/2/2/2/1M/2024-09-02/1/3", room.get("room_position").getAsString() + "/"
                + room.get("seat_type").getAsString() + "/" + room.get("seat_rows") + "/" + room.get("seat_columns") + "/"
                + room.get("rotation_cycle").getAsString() + "/" + room.get("first_rotation_date").getAsString() + "/"
                + room.get("rotation_type").getAsString() + "/" + room.get("rotation_type_two").getAsString());

        // 刘洋 teaches the class but does not head it: he reads the table as a teacher and may not save it.
        assertEquals("teacher", roomInfo("13800000003", 0, "1").get("role_type").getAsString());
        // A teacher of the class who does not head it gets code 403 on save.
        assertEquals(403, save("13800000003", 0, "1", ROOM).get("code").getAsInt());
        // 张小红 (student 2) is in another class.
        JsonObject other = save("13800000002", 0, "1", ROOM.replace("\"student_id\":\"4\"", "\"student_id\":\"2\""));
        assertEquals("座位上的学生不在本班", other.get("msg").getAsString());
        // The refused save leaves the stored table as it was, with the earlier student still in
        // that seat.
        assertEquals("陈浩", roomInfo("13800000002", 0, "1").getAsJsonObject("classroominfo")
                .getAsJsonObject("seats").getAsJsonObject("column_1").getAsJsonArray("2").get(0).getAsJsonObject()
                .get("student_name").getAsString());
    }

    @Test
    public void tableOfAnotherClassIsRefused() {
        TestSupport.login("13800000002", 0);
        Activity details = Robolectric.buildActivity(SeatTableDetailsActivity.class,
                new Intent().putExtra("class_id", "3")).setup().get();
        // The teacher has no link to class 3: a toast is shown and the cover stays over the
        // screen.
        TestSupport.await(() -> "您不是该班级的老师".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, details.findViewById(R.id.cover).getVisibility());
    }

    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Idles 300 ms so the work that screens post with a delay in start-up has run before the
        // test goes on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return activity;
    }

    /** The seat table once the reply has come and the delayed drawing set-up has run. */
    private static SeatTable shown(Activity details) {
        // The empty view is hidden once data has come; the 300 ms idle then runs the delayed
        // drawing set-up before the cover is checked.
        TestSupport.await(() -> details.findViewById(R.id.empty_view).getVisibility() == View.GONE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(View.GONE, details.findViewById(R.id.cover).getVisibility());
        return details.findViewById(R.id.mSeatTable);
    }

    /** The wheel of the picker dialog shown last. */
    private static NumberPicker wheel() {
        // Searches the decor view of the latest dialog, so it finds the picker of whichever dialog
        // opened last.
        return wheelIn(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /**
     * Depth-first search that returns the first NumberPicker found, or null if the tree has none.
     */
    private static NumberPicker wheelIn(View view) {
        if (view instanceof NumberPicker) return (NumberPicker) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            NumberPicker wheel = wheelIn(((ViewGroup) view).getChildAt(i));
            if (wheel != null) return wheel;
        }
        return null;
    }

    /** Turns the last picker's wheel to the item and confirms. */
    private static void pick(int item) {
        // Sets the wheel and confirms with the positive button; the idle then runs whatever the
        // listener posted to the main looper.
        wheel().setValue(item);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the view; the bound click listeners take one click per main-looper turn. */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int colour(View row) {
        // getColor() returns a ColorStateList, and its default colour is the one compared.
        return ((GradientDrawable) row.findViewById(R.id.itemIndicate).getBackground()).getColor().getDefaultColor();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Posts classrooms/save as PublishSeatTableActivity does, as the login's role. */
    private static JsonObject save(String phone, int role, String banji, String roomInfo) {
        // Logs in as the given phone and role, so the caller's login is left changed after the
        // call.
        TestSupport.login(phone, role);
        JsonObject body = new JsonObject();
        body.addProperty("role_id", UserUtil.getRoleId());
        body.addProperty("login_id", UserUtil.getLoginId());
        body.addProperty("banji_id", banji);
        body.addProperty("room_info", roomInfo);
        // blockingFirst() waits for the service call and returns the first reply.
        return Client.getSeatService().publishSeatInfo(RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), body.toString())).blockingFirst();
    }

    /** The data of classrooms/getclassroominfo for the login's role. */
    private static JsonObject roomInfo(String phone, int role, String banji) {
        TestSupport.login(phone, role);
        JsonObject reply = Client.getSeatService().classRoomSeatInfo(UserUtil.getRoleId(), UserUtil.getLoginId(), banji).blockingFirst();
        // The whole reply is the failure message, so a rejected request shows why it failed.
        assertEquals(reply.toString(), 200, reply.get("code").getAsInt());
        return reply.getAsJsonObject("data");
    }
}

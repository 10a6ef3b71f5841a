/*
 * Tests the interest-class screens. A student fills up to three slots with classes on
 * ChoiceInterestClassActivity and commits them. A teacher sees the students placed in their class
 * on InterestClassByTeacherActivity. The tests read the activities' view fields directly and use
 * tap, which clicks and then runs pending main-looper work so the screen has reacted before the
 * next assertion. Two tests change the server store to set up their case: one deletes a student's
 * placement, and the other blanks a class's teacher and restores it in finally.
 */
package bag.small.ui.activity;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import bag.small.R;
import bag.small.TestSupport;
import bag.small.stub.Store;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

// Tall enough for the whole list of classes under the three slots.
@Config(qualifiers = "h900dp")
@RunWith(RobolectricTestRunner.class)
public class InterestTest {

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The choice screen of the logged-in student, with the classes on offer listed. */
    private static ChoiceInterestClassActivity choiceScreen() {
        // Waits until four rows are laid out, one for each class on offer. The h900dp height is
        // what lets all four be laid out, so getChildAt reaches each of them.
        ChoiceInterestClassActivity screen = Robolectric.buildActivity(ChoiceInterestClassActivity.class).setup().get();
        TestSupport.await(() -> screen.iListRecycler.getChildCount() == 4);
        return screen;
    }

    private static void tap(View view) {
        view.performClick();
        // idle runs the work posted to the main thread, so slot texts and toasts are already
        // updated when tap returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String[] slots(ChoiceInterestClassActivity screen) {
        // The three slot texts in order; an empty slot reads as "".
        return new String[]{screen.iOneContentTv.getText().toString(), screen.iTwoContentTv.getText().toString(),
                screen.iThreeContentTv.getText().toString()};
    }

    @Test
    public void studentChoosesAndCommits() {
        Store st = TestSupport.server().store();
        // Deleting the student's placement makes the screen open in choice mode instead of showing
        // an assigned class.
        st.table("interest_students").remove(st.find("interest_students", "student", "1"));
        TestSupport.login("13800000001", 0);
        ChoiceInterestClassActivity screen = choiceScreen();
        RecyclerView list = screen.iListRecycler;
        // Slots fill in tap order: rows 0 and 2 take slots one and two, and slot three stays
        // empty.
        tap(list.getChildAt(0));
        tap(list.getChildAt(2));
        assertArrayEquals(new String[]{"书法", "合唱", ""}, slots(screen));

        tap(screen.iCommitBtn);
        TestSupport.await(() -> screen.activityStudentShowClassLl.getVisibility() == View.VISIBLE);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, screen.activityStudentChoiceLl.getVisibility());
        assertEquals("书法", screen.mClassTv.getText().toString());
        assertEquals("王芳", screen.mTeacherTv.getText().toString());
        assertEquals("美术教室", screen.mClassroomTv.getText().toString());
        // The commit stores the chosen ids in tap order as choices, and the student is placed in
        // class 1, which was the first choice here.
        JsonObject placed = st.find("interest_students", "student", "1");
        assertEquals("1", Store.str(placed, "interest"));
        assertEquals("[\"1\",\"3\"]", placed.get("choices").toString());

        // The screen opened again shows the assigned class.
        ChoiceInterestClassActivity again = Robolectric.buildActivity(ChoiceInterestClassActivity.class).setup().get();
        TestSupport.await(() -> again.activityStudentShowClassLl.getVisibility() == View.VISIBLE);
        assertEquals("书法", again.mClassTv.getText().toString());
    }

    @Test
    public void slotsHoldAtMostThreeAndAClearedSlotIsReused() {
        TestSupport.login("13800000003", 1);
        ChoiceInterestClassActivity screen = choiceScreen();
        RecyclerView list = screen.iListRecycler;
        tap(list.getChildAt(0));
        // Tapping a class that already sits in a slot is refused with a toast, and no slot
        // changes.
        tap(list.getChildAt(0));
        assertEquals("已选择该兴趣课", ShadowToast.getTextOfLatestToast());
        tap(list.getChildAt(1));
        tap(list.getChildAt(2));
        // With all three slots full, a fourth class is refused, and the slots keep their classes.
        tap(list.getChildAt(3));
        assertEquals("最多只能选择三门兴趣课", ShadowToast.getTextOfLatestToast());
        assertArrayEquals(new String[]{"书法", "围棋", "合唱"}, slots(screen));

        // Clearing slot two empties it and hides its clear control. The next tapped class fills
        // that empty slot rather than being refused.
        tap(screen.iTwoDelLl);
        assertEquals(View.INVISIBLE, screen.iTwoDelLl.getVisibility());
        tap(list.getChildAt(3));
        assertArrayEquals(new String[]{"书法", "创意美术", "合唱"}, slots(screen));

        // A tapped slot takes the next class in place of its own.
        tap(screen.interestClassOneLl);
        // Tapping slot one first makes the next tapped class replace slot one's class, while the
        // other slots stay unchanged.
        tap(list.getChildAt(1));
        assertArrayEquals(new String[]{"围棋", "创意美术", "合唱"}, slots(screen));
    }

    @Test
    public void teacherSeesTheStudentsOfTheClass() {
        TestSupport.login("13800000002", 0);
        InterestClassByTeacherActivity screen = Robolectric.buildActivity(InterestClassByTeacherActivity.class).setup().get();
        TestSupport.await(() -> screen.tRecycler.getChildCount() > 0);
        assertEquals("书法", screen.tClassTv.getText().toString());
        assertEquals("周三 15:30-16:30", screen.tTimeTv.getText().toString());
        // Counts class 1's placements in the store instead of using a fixed number.
        // studentChoosesAndCommits may already have added one, and the order of the tests is not
        // fixed.
        int placed = TestSupport.server().store().where("interest_students", "interest", "1").size();
        assertEquals(placed, screen.tRecycler.getChildCount());
        // The heading repeats that count; three students, for example, give 选课学生（3人）.
        assertEquals("选课学生（" + placed + "人）", screen.titleTv.getText().toString());
        View seeded = screen.tRecycler.getChildAt(0);
        assertEquals("张小红", text(seeded, R.id.item_interest_student_name_tv));
        assertEquals("三年级一班", text(seeded, R.id.item_interest_student_class_tv));
        assertEquals(View.GONE, screen.emptyLL.getVisibility());
    }

    @Test
    public void teacherWithoutAnInterestClassSeesTheEmptyView() {
        // Blanks the teacher of the class held by teacher 102, so the teacher logging in next is
        // expected to find no class. finally puts the id back so that later tests still find it.
        JsonObject go = TestSupport.server().store().find("interests", "teacher", "102");
        go.addProperty("teacher", "");
        try {
            TestSupport.login("13800000003", 0);
            InterestClassByTeacherActivity screen = Robolectric.buildActivity(InterestClassByTeacherActivity.class).setup().get();
            TestSupport.await(() -> screen.emptyLL.getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, screen.teacherShowLl.getVisibility());
        } finally {
            go.addProperty("teacher", "102");
        }
    }
}

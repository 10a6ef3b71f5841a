/*
 * Tests ClassScheduleActivity for a student, who opens it with an empty intent and sees their own
 * class. It also tests a teacher, who picks a class from TeacherMemorandumActivity and opens the
 * timetable with that class in the intent. The helper open waits until the pager has its two week
 * pages, index 0 this week and index 1 the next. week maps a page index to a ClassScheduleFragment
 * view, period forces a layout so that rows exist, and labels finds the period label list beside
 * the pager. Assertions then read the text and visibility of those views.
 */
package bag.small.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import bag.small.R;
import bag.small.TestSupport;
import bag.small.fragments.ClassScheduleFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Timetables: a student's own class, a teacher's chosen class, this week and the next.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassScheduleTest {

    @Test
    public void studentSeesThisWeekWithItsChangeAndTheNext() {
        TestSupport.login("13800000001", 0);
        ClassScheduleActivity schedule = open(new Intent());
        assertEquals("课程表", text(schedule, R.id.toolbar_title));
        // with(DayOfWeek.MONDAY) moves today back to the Monday of the same week. The month line
        // and the first day header are both built from that Monday.
        LocalDate monday = LocalDate.now().with(DayOfWeek.MONDAY);
        assertEquals(monday.getMonthValue() + "\n月", text(schedule, R.id.tvDate));
        assertEquals("周三第5节音乐课调为科学课", text(schedule, R.id.tvTips));
        assertEquals(6, labels(schedule).getAdapter().getItemCount());
        // %02d pads both numbers, so month 3 and day 5 give the header 周一 then 03-05 on a second
        // line.
        assertEquals(String.format("周一\n%02d-%02d", monday.getMonthValue(), monday.getDayOfMonth()),
                ((TextView) week(schedule, 0).findViewById(R.id.week1)).getText().toString());

        // 一年级一班, Wednesday period 5: 科学 instead of 音乐 this week, marked; 音乐 next week.
        View changed = period(schedule, 0, 4);
        // week3 is the Wednesday column of the row, matching the 周三 tip, and image3 is its change
        // marker.
        assertEquals("科学", ((TextView) changed.findViewById(R.id.week3)).getText().toString());
        assertEquals(View.VISIBLE, changed.findViewById(R.id.image3).getVisibility());
        // On next week's page the same period shows the regular subject again, and its marker is
        // gone.
        View next = period(schedule, 1, 4);
        assertEquals("音乐", ((TextView) next.findViewById(R.id.week3)).getText().toString());
        assertEquals(View.GONE, next.findViewById(R.id.image3).getVisibility());
    }

    @Test
    public void periodLabelsScrollWithTheWeek() {
        TestSupport.login("13800000001", 0);
        ClassScheduleActivity schedule = open(new Intent());
        RecyclerView rows = week(schedule, 0).findViewById(R.id.mRecyclerView);
        // Scrolls this week's rows by 60 px. Idling the main looper for a second lets the smooth
        // scroll finish before the offsets are compared.
        rows.smoothScrollBy(0, 60);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(rows.computeVerticalScrollOffset() > 0);
        // The label list must end at exactly the rows' offset, which keeps each label level with
        // its row.
        assertEquals(rows.computeVerticalScrollOffset(), labels(schedule).computeVerticalScrollOffset());

        // Another week's page and the labels line up again, and so on coming back.
        ViewPager pager = schedule.findViewById(R.id.mViewPager);
        // Visits page 1 and then returns to 0. After each switch the labels must match the offset
        // of the page now shown.
        for (int page : new int[]{1, 0}) {
            pager.setCurrentItem(page);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            RecyclerView shown = week(schedule, page).findViewById(R.id.mRecyclerView);
            assertEquals(shown.computeVerticalScrollOffset(), labels(schedule).computeVerticalScrollOffset());
        }
    }

    @Test
    public void teacherPicksAClassAndSeesItsTimetable() {
        // With isClass set, TeacherMemorandumActivity lists classes for the timetable: its title
        // is 课程表 and its add button is hidden.
        TestSupport.login("13800000002", 0);
        TeacherMemorandumActivity classes = Robolectric.buildActivity(TeacherMemorandumActivity.class,
                new Intent().putExtra("isClass", true)).setup().get();
        assertEquals("课程表", text(classes, R.id.toolbar_title));
        assertEquals(View.GONE, classes.findViewById(R.id.memorandum_edit_float_image).getVisibility());
        RecyclerView list = classes.findViewById(R.id.memorandum_recycler_view);
        TestSupport.await(() -> list.getChildCount() == 2);
        // Row 1 is the class with id 2. The click starts ClassScheduleActivity, and the captured
        // intent is passed straight to open.
        list.getChildAt(1).performClick();
        Intent toSchedule = shadowOf(classes).getNextStartedActivity();
        assertEquals("2", toSchedule.getStringExtra("banji_id"));

        ClassScheduleActivity schedule = open(toSchedule);
        // With a class in the intent, the title is the class name instead of 课程表. This class has
        // no change this week, so the tip is empty.
        assertEquals("一年级二班", text(schedule, R.id.toolbar_title));
        assertEquals("数学", ((TextView) period(schedule, 0, 0).findViewById(R.id.week1)).getText().toString());
        assertEquals("", text(schedule, R.id.tvTips));
    }

    @Test
    public void teacherIsRefusedAClassSheDoesNotTeach() {
        TestSupport.login("13800000002", 0);
        // Class 3 is not taught by this teacher. The refusal arrives as a toast, and the pager
        // never gets an adapter.
        ClassScheduleActivity schedule = Robolectric.buildActivity(ClassScheduleActivity.class,
                new Intent().putExtra("class", "三年级一班").putExtra("banji_id", "3")).setup().get();
        TestSupport.await(() -> "不是您任教的班级".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(((ViewPager) schedule.findViewById(R.id.mViewPager)).getAdapter());
    }

    private static ClassScheduleActivity open(Intent intent) {
        // setup runs the activity through resume. The wait covers the asynchronous timetable fetch
        // that installs the adapter. The extra 300 ms idle lets the pager attach the fragment
        // views that week looks up.
        ClassScheduleActivity schedule = Robolectric.buildActivity(ClassScheduleActivity.class, intent).setup().get();
        ViewPager pager = schedule.findViewById(R.id.mViewPager);
        TestSupport.await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return schedule;
    }

    /** The period labels beside the pager. */
    private static RecyclerView labels(Activity schedule) {
        // Starts the search from tvDate's parent because every week page also holds a RecyclerView
        // with the id mRecyclerView. A search from the activity root could return one of those
        // instead.
        return ((ViewGroup) schedule.findViewById(R.id.tvDate).getParent()).findViewById(R.id.mRecyclerView);
    }

    /**
     * Keeps only ClassScheduleFragment views, in the fragment manager's order, so that index 0 and
     * index 1 stand for this week and the next as the assertions expect. An index past the list
     * size throws.
     */
    private static View week(ClassScheduleActivity schedule, int page) {
        List<View> pages = new ArrayList<>();
        for (Fragment fragment : schedule.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ClassScheduleFragment) pages.add(fragment.getView());
        }
        return pages.get(page);
    }

    /** The row of a period (from 0) of a week page, every row laid out. */
    private static View period(ClassScheduleActivity schedule, int page, int period) {
        // A fixed measure and layout of 320 by 2000 px makes the list bind enough rows. Without
        // it, rows below the visible area may not exist and getChildAt would return null.
        RecyclerView rows = week(schedule, page).findViewById(R.id.mRecyclerView);
        rows.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 320, 2000);
        // The child index equals the period only while the list is at the top; the callers never
        // scroll it first.
        return rows.getChildAt(period);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}

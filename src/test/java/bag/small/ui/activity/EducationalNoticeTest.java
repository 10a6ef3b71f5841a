/*
 * Tests the notice list in EducationalNoticeActivity, the detail screen
 * EducationNoticeDetailsActivity, and the teach_notice unread count that teachCount reads from the
 * service. setUp saves a deep copy of the store's notices table, and tearDown stores it back, so
 * read marks made by a test do not carry into the next. The lists fill asynchronously, so each
 * check on them first waits with TestSupport.await.
 */
package bag.small.ui.activity;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import bag.small.R;
import bag.small.TestSupport;
import bag.small.activities.education.EducationNoticeDetailsActivity;
import bag.small.net.Client;
import bag.small.utils.UserUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * School notices: the list per type, the detail, and the unread count of the home badge.
 */
@RunWith(RobolectricTestRunner.class)
public class EducationalNoticeTest {

    private JsonArray seed;

    @Before
    public void setUp() {
        // deepCopy matters here: the server changes the live table during the test, and a plain
        // reference would change along with it.
        seed = TestSupport.server().store().table("notices").deepCopy();
    }

    @After
    public void tearDown() {
        // Puts the saved copy back under the notices key after every test, whether or not the test
        // passed.
        TestSupport.server().store().db.add("notices", seed);
    }

    @Test
    public void studentReadsANoticeAndTheUnreadCountFalls() {
        TestSupport.login("13800000001", 0);
        // Before anything is read, the student has one unread teaching notice, shown as the only
        // row with its unread mark visible.
        assertEquals(1, teachCount());
        ActivityController<EducationalNoticeActivity> notices = Robolectric.buildActivity(EducationalNoticeActivity.class).setup();
        RecyclerView list = notices.get().findViewById(R.id.activity_education_recycler);
        TestSupport.await(() -> list.getChildCount() == 1);
        assertEquals("期中考试安排", text(list.getChildAt(0), R.id.tvTitle));
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.tvUnread).getVisibility());
        list.getChildAt(0).performClick();
        Intent toDetail = shadowOf(notices.get()).getNextStartedActivity();
        // The click passes the notice's id to the detail screen in the notify_id extra.
        assertEquals("1", toDetail.getStringExtra("notify_id"));

        EducationNoticeDetailsActivity detail = Robolectric.buildActivity(EducationNoticeDetailsActivity.class, toDetail).setup().get();
        View page = detail.findViewById(android.R.id.content);
        TestSupport.await(() -> text(page, R.id.tvContent).length() > 0);
        assertEquals("期中考试安排", text(page, R.id.tvTitle));
        assertEquals("2024-04-20 09:00", text(page, R.id.tvTime));
        assertTrue(text(page, R.id.tvContent).startsWith("期中考试定于4月25日"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.ivImage).getVisibility());
        // Only the detail screen was opened, yet the count has dropped to 0: opening a notice is
        // what marks it read on the server.
        assertEquals(0, teachCount());

        // Pausing and resuming reloads the list, and the reloaded row must lose its unread mark.
        notices.pause().resume();
        TestSupport.await(() -> list.getChildAt(0).findViewById(R.id.tvUnread).getVisibility() == View.GONE);
        ((TabLayout) notices.get().findViewById(R.id.activity_education_tab_layout)).getTabAt(1).select();
        TestSupport.await(() -> "兴趣课选课开始".equals(text(list.getChildAt(0), R.id.tvTitle)));
    }

    @Test
    public void aNoticeForTeachersReachesOnlyTeachers() {
        TestSupport.login("13800000002", 0);
        RecyclerView list = Robolectric.buildActivity(EducationalNoticeActivity.class).setup().get()
                .findViewById(R.id.activity_education_recycler);
        // The teacher sees two notices; the second is meant only for teachers.
        TestSupport.await(() -> list.getChildCount() == 2);
        assertEquals("教研活动通知", text(list.getChildAt(1), R.id.tvTitle));

        TestSupport.login("13800000001", 0);
        // A student who asks for that teachers' notice directly by id is told that it does not
        // exist.
        Robolectric.buildActivity(EducationNoticeDetailsActivity.class, new Intent().putExtra("notify_id", "2")).setup();
        TestSupport.await(() -> "通知不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    private static int teachCount() {
        // Calls getNoticeCount for the logged-in login, role and school, blocking, and returns the
        // teach_notice field of data.
        return Client.getAppService().getNoticeCount(UserUtil.getLoginId(), UserUtil.getRoleId(), UserUtil.getSchoolId())
                .blockingFirst().getAsJsonObject("data").get("teach_notice").getAsInt();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}

/*
 * Follows memos from end to end against the test server. A teacher writes one in
 * PublishMsgActivity, picks classes in CheckClassActivity, then views the class's memos and the
 * students who have not read it. Students find memos by subject and read them. setUp removes the
 * memos table and seeds it again, so every test starts from the same memos whatever earlier tests
 * published or read. Each screen is built with Robolectric from the intent the previous screen
 * started. Helpers call MemoService directly for checks that need no screen.
 */
package bag.small.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import bag.small.R;
import bag.small.TestSupport;
import bag.small.activities.memo.StudentMemoListActivity;
import bag.small.activities.memo.UnReadMemoActivity;
import bag.small.entity.MemorandumItemBean;
import bag.small.net.Client;
import bag.small.stub.Store;
import bag.small.utils.UserUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Memos: a teacher publishes one to chosen classes and sees who has not read it; a student reads it.
 */
@RunWith(RobolectricTestRunner.class)
public class MemoTest {

    @Before
    public void setUp() {
        Store store = TestSupport.server().store();
        store.db.remove("memos");
        store.seed("memo");
    }

    @Test
    public void teacherPublishesAMemoToAClassAndSeesWhoHasNotReadIt() {
        TestSupport.login("13800000002", 0);
        TeacherMemorandumActivity classes = Robolectric.buildActivity(TeacherMemorandumActivity.class).setup().get();
        assertEquals("备忘录", text(classes, R.id.toolbar_title));
        RecyclerView classList = classes.findViewById(R.id.memorandum_recycler_view);
        TestSupport.await(() -> classList.getChildCount() == 2);
        // The floating button starts PublishMsgActivity. Its intent is taken from the shadow and
        // used to build that screen.
        classes.findViewById(R.id.memorandum_edit_float_image).performClick();

        // Write, send: no class chosen yet, so the class picker opens; tick 一年级一班 and send.
        PublishMsgActivity publish = Robolectric.buildActivity(PublishMsgActivity.class,
                shadowOf(classes).getNextStartedActivity()).setup().get();
        // Empty content is refused with a toast before any class picking starts.
        publish.findViewById(R.id.create_memorandum_send_tv).performClick();
        assertEquals("请输入备忘录内容", ShadowToast.getTextOfLatestToast());
        ((EditText) publish.findViewById(R.id.ac_publish_edt)).setText("明天带彩笔\n美术课要用");
        // The bound buttons take one click a frame.
        shadowOf(Looper.getMainLooper()).idle();
        // The content is now set but no class is chosen, so send starts CheckClassActivity for a
        // result instead of publishing.
        publish.findViewById(R.id.create_memorandum_send_tv).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(publish).getNextStartedActivityForResult();
        CheckClassActivity check = Robolectric.buildActivity(CheckClassActivity.class, pick.intent).setup().get();
        RecyclerView checkList = check.findViewById(R.id.check_class_recyclerView);
        TestSupport.await(() -> checkList.getChildCount() == 2);
        // Sending with no class ticked is refused with a toast, and no result is set.
        check.findViewById(R.id.check_class_send_tv).performClick();
        assertEquals("请选择班级", ShadowToast.getTextOfLatestToast());
        // Ticks the first class; the idle lets the tick be processed before send reads the
        // selection.
        checkList.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        check.findViewById(R.id.check_class_send_tv).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(check).getResultCode());
        // Separately built activities are not linked, so the picker's result intent is handed to
        // the publish screen by hand. The publish screen then sends the memo and finishes.
        shadowOf(publish).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(check).getResultIntent());
        TestSupport.await(publish::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        // The class's memos: today's tab first, titled with the first line; nobody of the class has read it.
        classList.getChildAt(0).performClick();
        Intent toClass = shadowOf(classes).getNextStartedActivity();
        assertEquals("1", toClass.getStringExtra("banji_id"));
        ClassMemorandumActivity classMemos = Robolectric.buildActivity(ClassMemorandumActivity.class, toClass).setup().get();
        assertEquals("一年级一班", text(classMemos, R.id.toolbar_title));
        RecyclerView memos = classMemos.findViewById(R.id.mRecyclerView);
        TestSupport.await(() -> memos.getChildCount() > 0);
        TabLayout tabs = classMemos.findViewById(R.id.mTabLayout);
        // Tabs are labelled MM-dd: substring(5) drops the year and its dash from an ISO yyyy-MM-dd
        // date.
        assertEquals(LocalDate.now().toString().substring(5), tabs.getTabAt(0).getText().toString());
        // The item title is only the first line of the content; the text after the \n is not
        // shown.
        assertEquals("明天带彩笔", ((TextView) memos.getChildAt(0).findViewById(R.id.memoTitle)).getText().toString());
        assertEquals("语文", ((TextView) memos.getChildAt(0).findViewById(R.id.itemType)).getText().toString());
        // Today, 04-23 and 04-22 fit on the first page of dates.
        classMemos.findViewById(R.id.toolbar_right_tv).performClick();
        // The right toolbar button asks for more dates. When there are none, it toasts 没有更多了 and
        // no tab is added.
        TestSupport.await(() -> "没有更多了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, tabs.getTabCount());
        memos.getChildAt(0).performClick();
        // Because the memo is new, every student of class 1 is still listed as unread.
        assertEquals(list("张小明", "陈浩"), names("class 1", shadowOf(classMemos).getNextStartedActivity()));
    }

    @Test
    public void studentReadsAMemoAndDropsOffTheUnreadList() {
        TestSupport.login("13800000001", 0);
        StudentMemorandumActivity subjects = Robolectric.buildActivity(StudentMemorandumActivity.class).setup().get();
        RecyclerView subjectList = subjects.findViewById(R.id.memorandum_recycler_view);
        TestSupport.await(() -> subjectList.getChildCount() == 2);
        // The default order puts 语文 first; toolbar_right_iv switches the list to order by time.
        assertEquals("语文", ((TextView) subjectList.getChildAt(0).findViewById(R.id.tvSubject)).getText().toString());
        // By time the newest (数学, 04-23) comes first.
        subjects.findViewById(R.id.toolbar_right_iv).performClick();
        assertEquals("按时间", text(subjects, R.id.memorandum_subject_title_tv));
        // Measures and lays out the list again after the reorder, so that the rows are rebound
        // before getChildAt reads them.
        subjectList.measure(0, 0);
        subjectList.layout(0, 0, 320, 400);
        assertEquals("数学", ((TextView) subjectList.getChildAt(0).findViewById(R.id.tvSubject)).getText().toString());
        // After the reorder, row 1 is 语文. Its kemu_id of 1 travels to the next screen inside the
        // parcelable bean.
        subjectList.getChildAt(1).performClick();
        Intent toList = shadowOf(subjects).getNextStartedActivity();
        assertEquals("1", ((MemorandumItemBean) toList.getParcelableExtra("bean")).getKemu_id());

        StudentMemoListActivity memoList = Robolectric.buildActivity(StudentMemoListActivity.class, toList).setup().get();
        assertEquals("备忘录-语文", text(memoList, R.id.toolbar_title));
        RecyclerView memos = memoList.findViewById(R.id.mRecyclerView);
        TestSupport.await(() -> memos.getChildCount() == 1);
        // This subject has a single date of memos, so tab 0 is that date.
        assertEquals("04-22", ((TabLayout) memoList.findViewById(R.id.mTabLayout)).getTabAt(0).getText().toString());
        memos.getChildAt(0).performClick();
        Intent toMemo = shadowOf(memoList).getNextStartedActivity();
        UnReadMemoActivity memo = Robolectric.buildActivity(UnReadMemoActivity.class, toMemo).setup().get();
        assertEquals("背诵古诗", text(memo, R.id.toolbar_title));
        assertEquals("请同学们今晚背诵《静夜思》，明天课上抽查。", text(memo, R.id.tvEmptyText));
        // Opening the memo marks it read on the server, so the wait polls memo 1's reads in the
        // store until they contain "1".
        TestSupport.await(() -> reads("1").contains("1"));

        TestSupport.login("13800000002", 0);
        // Once the student has read it, the teacher's unread list for class 1 and memo 1 keeps
        // only the other student.
        assertEquals(list("陈浩"), names("unread", new Intent().putExtra("classId", "1").putExtra("bwid", "1")));
    }

    @Test
    public void readMarksArePerStudent() {
        // 张伟 reads 数学练习 (一年级一班 and 三年级一班) as 张小明; his other child 张小红 has not read it.
        TestSupport.login("13800000001", 0);
        // Marks memo 2 read through the service under role 0 of this login.
        assertEquals(200, Client.getMemoService().updateMemoRead(UserUtil.getRoleId(), UserUtil.getLoginId(),
                UserUtil.getSchoolId(), "2").blockingFirst().get("code").getAsInt());
        TestSupport.login("13800000001", 1);
        // Under role 1 of the same login, memo 2 is still unread at its date, so read marks are
        // kept per role and not per login.
        assertFalse(studentMemos("2").getAsJsonObject("list").getAsJsonArray("2024-04-23").get(0).getAsJsonObject()
                .get("isread").getAsBoolean());
        TestSupport.login("13800000003", 0);
        // The teacher's unread lists show the same thing: class 1 has one student left, and class
        // 3 still lists all three.
        assertEquals(list("陈浩"), names("class 1", new Intent().putExtra("classId", "1").putExtra("bwid", "2")));
        assertEquals(list("张小红", "刘子涵", "李明轩"), names("class 3", new Intent().putExtra("classId", "3").putExtra("bwid", "2")));
    }

    @Test
    public void aMemoReachesOnlyTheChosenClasses() {
        TestSupport.login("13800000003", 0);
        // A class list that includes class 2, which this teacher does not teach, gets the 不是您任教的班级
        // message. Class 3 on its own publishes with code 200.
        assertEquals("不是您任教的班级", publish("3,2", "不该发出").get("msg").getAsString());
        assertEquals(200, publish("3", "周五数学测验").get("code").getAsInt());

        // 刘子涵 (三年级一班) gets it under 数学 dated today; 张小明 (一年级一班) does not, and cannot mark it read.
        TestSupport.login("13800000003", 1);
        // The new memo appears in the subject 2 list of a class-3 student, keyed by today's ISO
        // date. A class-1 student has no such key.
        assertTrue(studentMemos("2").getAsJsonObject("list").has(LocalDate.now().toString()));
        TestSupport.login("13800000001", 0);
        assertFalse(studentMemos("2").getAsJsonObject("list").has(LocalDate.now().toString()));
        String newId = TestSupport.server().store().find("memos", "content", "周五数学测验").get("id").getAsString();
        // A student outside the chosen classes who tries to mark the memo read gets 备忘录不存在, as
        // though it did not exist.
        assertEquals("备忘录不存在", Client.getMemoService().updateMemoRead(UserUtil.getRoleId(), UserUtil.getLoginId(),
                UserUtil.getSchoolId(), newId).blockingFirst().get("msg").getAsString());
    }

    private static JsonObject publish(String classIds, String content) {
        // Publishes the content as the logged-in user to the comma-separated class ids, blocking,
        // and returns the whole envelope so callers can read either code or msg.
        return Client.getMemoService().publishMemo(UserUtil.getRoleId(), UserUtil.getLoginId(), UserUtil.getSchoolId(),
                classIds, content).blockingFirst();
    }

    private static JsonObject studentMemos(String kemuId) {
        // Returns data for one subject's memos. Its list object is keyed by yyyy-MM-dd dates, and
        // each key holds an array of memos carrying an isread flag.
        return Client.getMemoService().getMemoBySubject(UserUtil.getRoleId(), UserUtil.getLoginId(),
                UserUtil.getSchoolId(), kemuId).blockingFirst().getAsJsonObject("data");
    }

    private static String reads(String memoId) {
        // Reads the reads field straight from the store as JSON text, so callers check it with a
        // substring test.
        return TestSupport.server().store().find("memos", "id", memoId).get("reads").toString();
    }

    /** The names UnReadMemoActivity lists for the intent's class and memo. */
    private static List<String> names(String what, Intent intent) {
        // Builds UnReadMemoActivity from the classId and bwid extras. The what argument becomes
        // the failure message of each assertion.
        UnReadMemoActivity unread = Robolectric.buildActivity(UnReadMemoActivity.class, intent).setup().get();
        assertEquals(what, "以下学生还未阅读此信息", text(unread, R.id.toolbar_title));
        RecyclerView rows = unread.findViewById(R.id.mRecyclerView);
        // Waits on the adapter count rather than on children, because the rows only exist after
        // the measure and layout below.
        TestSupport.await(() -> rows.getAdapter().getItemCount() > 0);
        rows.measure(0, 0);
        rows.layout(0, 0, 320, 400);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            names.add(((TextView) rows.getChildAt(i).findViewById(R.id.tvName)).getText().toString());
        }
        // A list with names must hide the empty-text view; both checks run on the same screen.
        assertEquals(what, View.GONE, unread.findViewById(R.id.tvEmptyText).getVisibility());
        return names;
    }

    private static List<String> list(String... names) {
        // Returns a fixed-size list, which equals the collected ArrayList element by element.
        return Arrays.asList(names);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}

/*
 * Robolectric tests of the diary feed fragment, hosted in a bare AppCompatActivity. Posts are
 * created through DiaryDetailsTest.post, and show logs in and adds the fragment. The tests read
 * rows from its RecyclerView to check opened screens, paging, refresh and deletion. row advances
 * the main looper a second before looking up a view holder. first accounts for the optional
 * new-replies row at the top. drag feeds a touch sequence to the refresh layout to trigger
 * load-more or refresh.
 */
package bag.small.fragments;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import bag.small.R;
import bag.small.TestSupport;
import bag.small.activities.InputActivity;
import bag.small.activities.dynamic.DiaryDetailsTest;
import bag.small.activities.dynamic.DiaryMessageDetailsActivity;
import bag.small.activities.dynamic.DiaryMessageListActivity;
import bag.small.activities.user.UerInfoActivity;
import bag.small.entitys.DiaryEntity;
import bag.small.net.Client;
import bag.small.stub.Store;
import small.bag.lib_common.recyclerutils.CommonAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DiaryFeedTest {

    private AppCompatActivity host;
    private DiaryFragment fragment;

    /** The diary tab of the role, hosted as HomeActivity hosts it. */
    private void show(String phone, int role) {
        TestSupport.login(phone, role);
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before setup creates the window, since AppCompat views need an
        // AppCompat theme.
        controller.get().setTheme(R.style.AppTheme);
        host = controller.setup().get();
        fragment = DiaryFragment.getInstance();
        // commitNow attaches the fragment synchronously; the wait then lasts until the first page
        // of posts is loaded.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        TestSupport.await(() -> !posts().isEmpty());
    }

    @SuppressWarnings("unchecked")
    private List<DiaryEntity> posts() {
        return ((CommonAdapter<DiaryEntity>) fragment.recyclerView.getAdapter()).getData();
    }

    private View row(int position) {
        // A second of looper time lets layout and posted updates finish so the holder exists; an
        // off-screen position has no holder and would fail here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return fragment.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Position of the first post: 1 while the new-replies row is shown. */
    private int first() {
        // View type 1 at position 0 marks the new-replies row.
        return fragment.recyclerView.getAdapter().getItemViewType(0) == 1 ? 1 : 0;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** A finger pulling the list by dy pixels (down if positive). */
    private void drag(float dy) {
        View layout = fragment.refreshLayout;
        float x = layout.getWidth() / 2f;
        float y = layout.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // One down event, four moves of a quarter of dy each 10 ms apart, then an up event at the
        // full distance; dy -300 moves 75 px per step.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 4; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 4, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    @Test
    public void feedOpensPostsAuthorsAndNewReplies() {
        String mine = DiaryDetailsTest.post("1", "1", "我画了一只小猫");
        // A reply to the first post creates the unread reply that the feed's top row counts.
        Client.getDynamicService().getEvaluateMsg("3", "2", "1", 1, "画得很像", "0", mine).blockingFirst();
        String id = DiaryDetailsTest.post("2", "3", "今天的语文课学了古诗");
        show("13800000001", 0);
        ShadowActivity shadow = shadowOf(host);

        // the new-replies count is a request of its own, which may answer after the posts
        TestSupport.await(() -> first() == 1);
        assertTrue(text(row(0), R.id.new_message_count).endsWith("条新消息"));
        row(0).performClick();
        assertEquals(DiaryMessageListActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        // With the replies row at 0, the latest post, written by the teacher account, is row 1.
        View post = row(1);
        assertEquals("今天的语文课学了古诗", text(post, R.id.content));
        assertEquals("王芳", text(post, R.id.user_name));
        post.performClick();
        // Clicking a post starts its detail screen with msgId set to the post id.
        assertEquals(id, shadow.getNextStartedActivity().getStringExtra("msgId"));

        post.findViewById(R.id.user_header).performClick();
        Intent profile = shadow.getNextStartedActivity();
        assertEquals(UerInfoActivity.class.getName(), profile.getComponent().getClassName());
        UerInfoActivity card = Robolectric.buildActivity(UerInfoActivity.class, profile).setup().get();
        View screen = card.findViewById(android.R.id.content);
        // A teacher's card puts the job title and subject into the views that show sex and school
        // for others.
        assertEquals("职位:", text(screen, R.id.tv_sex));
        assertEquals("语文教师", text(screen, R.id.user_sex));
        assertEquals("语文", text(screen, R.id.school_name));
    }

    @Test
    public void pagesLoadMoreAndRefresh() {
        // Eleven posts are more than one page of ten, so scrolling to the end and dragging up
        // loads the rest.
        for (int i = 0; i < 11; i++) {
            DiaryDetailsTest.post("1", "2", "练字第" + i + "天");
        }
        show("13800000001", 1);
        assertEquals(10, posts().size());

        RecyclerView list = fragment.recyclerView;
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        row(list.getAdapter().getItemCount() - 1);
        drag(-300);
        TestSupport.await(() -> posts().size() > 10);

        // After a new post, a pull-down refresh puts it first and resets the list to one page of
        // ten.
        DiaryDetailsTest.post("1", "2", "刚发的日记");
        list.scrollToPosition(0);
        row(0);
        drag(300);
        TestSupport.await(() -> "刚发的日记".equals(posts().get(0).content));
        assertEquals(10, posts().size());
    }

    @Test
    public void teacherDeletesAPupilsPostWithAReason() {
        String id = DiaryDetailsTest.post("1", "1", "这条日记要删掉");
        show("13800000003", 0);
        // The teacher account sees the delete button on a pupil's post; confirming asks
        // InputActivity for a reason with request code 200.
        View delete = row(first()).findViewById(R.id.delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.center_tips_confirm).performClick();
        ShadowActivity.IntentForResult input = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(200, input.requestCode);
        assertEquals(InputActivity.class.getName(), input.intent.getComponent().getClassName());

        // HomeActivity hands result (200, 200) on to the fragment.
        fragment.onActivityResult(200, 200, new Intent().putExtra("data", "不是成长记录"));
        TestSupport.await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        TestSupport.await(() -> !id.equals(posts().get(0).id));
        // The reason is stored on the deleted post's row in the diaries_deleted table.
        assertEquals("不是成长记录", Store.str(TestSupport.server().store().find("diaries_deleted", "id", id), "delete_remarks"));
    }
}

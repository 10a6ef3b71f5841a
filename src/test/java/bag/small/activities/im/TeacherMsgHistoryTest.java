/*
 * Tests the teacher message history screen. It loads a first page of 10 messages and renders text,
 * file and image rows. A pull-up pages on, and a pull-down starts over. Pulls are simulated with
 * raw touch events through the refresh layout, and waits go through TestSupport.await. The second
 * test enters from the class chat's toolbar button and checks that the intent it starts opens the
 * same history.
 */
package bag.small.activities.im;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import bag.small.R;
import bag.small.TestSupport;
import bag.small.ui.activity.ClassChatActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TeacherMsgHistoryTest {

    @Before
    public void setUp() {
        TestSupport.login("13800000002", 0);
    }

    /** Drags the refresh layout by dy pixels (down > 0 refreshes, up < 0 loads more) and lets it go. */
    private static void pull(SmartRefreshLayout layout, float dy) {
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        float y = layout.getHeight() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 4; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 4, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    private static void pullUpAtTheEnd(TeacherMsgHistoryActivity screen) {
        RecyclerView list = screen.mRecyclerView;
        // Scrolling to the last item first lets the upward drag count as a load-more; the drag
        // covers the layout's full height.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // 100 ms lets the scroll settle before the touch events arrive.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        pull(screen.mRefreshLayout, -screen.mRefreshLayout.getHeight());
    }

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void messageHistoryPagesAndRefreshes() {
        // The history is opened with the data and banJiId extras; the first page holds 10
        // messages.
        Intent intent = new Intent().putExtra("data", "101").putExtra("banJiId", "1");
        TeacherMsgHistoryActivity screen = Robolectric.buildActivity(TeacherMsgHistoryActivity.class, intent).setup().get();
        RecyclerView list = screen.mRecyclerView;
        // Waits for laid-out children as well as the count, because view holders are read right
        // after.
        TestSupport.await(() -> list.getAdapter().getItemCount() == 10 && list.getChildCount() > 0);
        assertEquals("2024-04-22 08:30", text(list, 0, R.id.timestamp));
        assertEquals("王芳", text(list, 0, R.id.tv_userid));
        assertEquals("同学们好，明天记得带语文课本[):]", text(list, 0, R.id.tv_chatcontent));
        assertEquals("期中复习提纲.docx", text(list, 1, R.id.tv_file_name));
        assertEquals(3, list.getAdapter().getItemViewType(2));
        // The picture of an image message is the sent image (msg1.png, E91E63), not the sender's avatar.
        ImageView picture = list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.image);
        // Reading a real pixel needs real bitmaps, which is why this test runs in native graphics
        // mode.
        TestSupport.await(() -> picture.getDrawable() != null);
        assertEquals(0xFFE91E63, ((BitmapDrawable) picture.getDrawable()).getBitmap().getPixel(0, 0));

        // A load-more that fails (no connection) loads the same page when tried again.
        System.setProperty("bag.small.base_url", "http://127.0.0.1:1/v1/");
        // With the base URL unreachable, the load-more fails and the retry toast shows.
        pullUpAtTheEnd(screen);
        TestSupport.await(() -> "请求失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        // TestSupport.server() runs again before the retry. The second pull is then expected to
        // bring page 2, which holds one message: 10 + 1 = 11.
        TestSupport.server();
        pullUpAtTheEnd(screen);
        TestSupport.await(() -> list.getAdapter().getItemCount() == 11);
        // Page 3 is empty: nothing is added and loading more stops.
        pullUpAtTheEnd(screen);
        // There is no change to wait for here, so the test waits a fixed second and then checks
        // that the count stayed at 11.
        long end = System.currentTimeMillis() + 1000;
        TestSupport.await(() -> System.currentTimeMillis() > end);
        assertEquals(11, list.getAdapter().getItemCount());

        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // A pull-down from the top reloads page 1 and replaces the list, bringing it back to 10.
        pull(screen.mRefreshLayout, screen.mRefreshLayout.getHeight());
        TestSupport.await(() -> list.getAdapter().getItemCount() == 10);
    }

    @Test
    public void classChatOpensTheTeachersMessagesOfTheClass() {
        Intent chat = new Intent().putExtra("banjiId", "1").putExtra("groupId", "hxg_1001").putExtra("name", "一年级一班");
        ClassChatActivity screen = Robolectric.buildActivity(ClassChatActivity.class, chat).setup().get();
        assertEquals("一年级一班", ((TextView) screen.findViewById(R.id.toolbar_title)).getText().toString());
        // The chat is given banjiId, and the history it starts receives the class as banJiId.
        screen.findViewById(R.id.toolbar_right_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent history = shadowOf(screen).getNextStartedActivity();
        assertEquals(TeacherMsgHistoryActivity.class.getName(), history.getComponent().getClassName());
        assertEquals("1", history.getStringExtra("banJiId"));

        // The started intent is fed to a new history screen to check that it loads the first page.
        TeacherMsgHistoryActivity next = Robolectric.buildActivity(TeacherMsgHistoryActivity.class, history).setup().get();
        TestSupport.await(() -> next.mRecyclerView.getAdapter().getItemCount() == 10);
    }
}

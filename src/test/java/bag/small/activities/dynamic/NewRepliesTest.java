/*
 * Tests the new-replies count and list. A post is seeded through DiaryDetailsTest.post, then its
 * author and another user comment on it. When the author logs in, only the other user's comment is
 * counted and listed. Tapping that row starts the post's details with its id, after which the
 * count drops to zero.
 */
package bag.small.activities.dynamic;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import bag.small.R;
import bag.small.TestSupport;
import bag.small.net.Client;
import bag.small.utils.UserUtil;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewRepliesTest {

    /** The badge count HomeActivity shows. */
    private static int count() {
        // Asked with the logged-in user's role, login and school, so the number follows whoever is
        // logged in.
        return Client.getAppService().newHuiFu(UserUtil.getRoleId(), UserUtil.getLoginId(), UserUtil.getSchoolId())
                .blockingFirst().getAsJsonObject("data").get("count").getAsInt();
    }

    @Test
    public void anotherUsersReplyIsListedAndMarkedRead() {
        // Starts from reset data so the count below reflects only this test's comments.
        TestSupport.resetData();
        String id = DiaryDetailsTest.post("3", "5", "第一次参加合唱比赛");
        // The author's own comment (role 5, login 3, the same user as the post) is not counted,
        // which is why the count is 1.
        Client.getDynamicService().getEvaluateMsg("5", "3", "1", 1, "好紧张", "0", id).blockingFirst();
        Client.getDynamicService().getEvaluateMsg("3", "2", "1", 1, "唱得真好听", "0", id).blockingFirst();
        TestSupport.login("13800000003", 1);
        assertEquals(1, count());

        DiaryMessageListActivity a = Robolectric.buildActivity(DiaryMessageListActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recycler_view);
        TestSupport.await(() -> list.getAdapter().getItemCount() == 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("王芳", ((TextView) row.findViewById(R.id.user_name)).getText().toString());
        assertEquals("唱得真好听", ((TextView) row.findViewById(R.id.msg)).getText().toString());
        row.performClick();
        Intent details = shadowOf(a).getNextStartedActivity();
        assertEquals(DiaryMessageDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(id, details.getStringExtra("msgId"));
        // Opening the reply marks it read; the count is polled until it reaches 0.
        TestSupport.await(() -> count() == 0);
    }
}

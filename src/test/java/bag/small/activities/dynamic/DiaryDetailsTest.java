/*
 * Robolectric tests of the diary details screen and the dynamic service behind it. Posts are made
 * straight through the service, and the screen is opened on a post id. Likes, comments, replies
 * and deletions are then driven by clicks, and the tests check toasts, list rows and the stub
 * server's store. Two tests skip the screen and ask the service directly who may delete or like,
 * reading can_delete, can_dianzan and response codes. The post helper is public and static so
 * other test classes can seed posts with it.
 */
package bag.small.activities.dynamic;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;

import bag.small.R;
import bag.small.TestSupport;
import bag.small.activities.InputActivity;
import bag.small.net.Client;
import bag.small.net.service.DynamicService;
import bag.small.rx.RxUtil;
import bag.small.stub.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DiaryDetailsTest {

    /**
     * Built in setUp after TestSupport.server() has run; used for direct calls that seed data or
     * probe rules without the UI.
     */
    private DynamicService service;

    @Before
    public void setUp() {
        TestSupport.server();
        service = Client.getDynamicService();
    }

    /** A new post of the role (login, role): its id. */
    public static String post(String loginId, String roleId, String text) {
        // Run here as well because this static helper is also called from other test classes,
        // where this class's setUp does not run.
        TestSupport.server();
        HashMap<String, okhttp3.RequestBody> map = new HashMap<>();
        map.put("login_id", RxUtil.toRequestBodyTxt(loginId));
        map.put("role_id", RxUtil.toRequestBodyTxt(roleId));
        // The school is fixed to 1, the school id the other direct calls in these tests pass.
        map.put("school_id", RxUtil.toRequestBodyTxt("1"));
        map.put("content", RxUtil.toRequestBodyTxt(text));
        // updateImage is the call that creates a post. Blocking on its first emission makes the
        // post exist before the store is searched.
        Client.getDynamicService().updateImage(map).blockingFirst();
        // The new post is found by its content, so each caller passes a text of its own and the
        // lookup lands on the post just made.
        return Store.str(TestSupport.server().store().find("diaries", "content", text), "id");
    }

    private DiaryMessageDetailsActivity open(String msgId) {
        // Starts the screen with the post id in the msgId extra and takes it through create, start
        // and resume.
        DiaryMessageDetailsActivity a = Robolectric.buildActivity(DiaryMessageDetailsActivity.class,
                new Intent().putExtra("msgId", msgId)).setup().get();
        // The user name is filled in only once the details have loaded, so waiting on it means the
        // fields the tests read are set.
        TestSupport.await(() -> a.userName.getText().length() > 0);
        return a;
    }

    private static void awaitToast(String text) {
        TestSupport.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Taps reply number i and returns the action dialog. */
    private static Dialog tapReply(RecyclerView list, int i) {
        // Idling lets layout finish; findViewHolderForAdapterPosition returns null for a position
        // that is not laid out yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list.findViewHolderForAdapterPosition(i).itemView.performClick();
        // The click shows an action dialog, and that dialog is the latest one shown.
        return ShadowDialog.getLatestDialog();
    }

    private static String title(RecyclerView list, int i) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return ((android.widget.TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.user_name)).getText().toString();
    }

    @Test
    public void likeThenUnlike() {
        TestSupport.login("13800000001", 0);
        DiaryMessageDetailsActivity a = open(post("1", "1", "第一次自己整理书包"));
        // The first tap likes and the second unlikes. The likers line shows the user's name after
        // the first tap and is empty after the second.
        a.dianZan.performClick();
        awaitToast("点赞成功");
        assertEquals("张小明", a.dianZanList.getText().toString());
        a.dianZan.performClick();
        awaitToast("取消点赞成功");
        assertEquals("", a.dianZanList.getText().toString());
    }

    @Test
    public void commentReplyAndDeleteOwnReply() {
        TestSupport.login("13800000001", 0);
        String id = post("1", "1", "今天去植物园写生");
        // A comment by another user (role 3, login 2) is seeded before the screen opens, so the
        // list starts with one row.
        service.getEvaluateMsg("3", "2", "1", 1, "画得真好", "0", id).blockingFirst();
        DiaryMessageDetailsActivity a = open(id);
        RecyclerView replies = a.reviewListView;

        // The bracketed token is the same kind the emoji menu appends, and it is sent as part of
        // the text.
        a.editContent.setText("谢谢[):]");
        a.findViewById(R.id.send).performClick();
        awaitToast("评论成功");
        // The own comment is appended after the seeded one: two rows, with the user's at position
        // 1.
        assertEquals(2, replies.getAdapter().getItemCount());
        assertEquals("张小明", title(replies, 1));

        // Row 0 belongs to someone else, so delete is hidden. Reply sets the input hint to name
        // that comment's writer.
        Dialog actions = tapReply(replies, 0);
        assertEquals(View.GONE, actions.findViewById(R.id.diary_delete).getVisibility());
        actions.findViewById(R.id.diary_reply).performClick();
        assertEquals("回复王芳的评论", a.editContent.getHint().toString());
        a.editContent.setText("我会继续努力");
        a.findViewById(R.id.send).performClick();
        awaitToast("回复成功");
        // A reply row's title joins replier and replied-to, and the reply lands at position 2.
        assertEquals("张小明回复王芳", title(replies, 2));

        // The user's own reply offers delete. Deleting it brings the count back to 2, with the own
        // comment still at position 1.
        actions = tapReply(replies, 2);
        assertEquals(View.VISIBLE, actions.findViewById(R.id.diary_delete).getVisibility());
        actions.findViewById(R.id.diary_delete).performClick();
        TestSupport.await(() -> replies.getAdapter().getItemCount() == 2);
        assertEquals("张小明", title(replies, 1));
    }

    @Test
    public void ownPostIsDeletedAtOnce() {
        TestSupport.login("13800000001", 0);
        String id = post("1", "1", "要删掉的日记");
        DiaryMessageDetailsActivity a = open(id);
        // Delete needs the confirm button of the tips dialog. For the author no reason is asked:
        // the screen finishes and the post is no longer in diaries.
        a.delete.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.center_tips_confirm).performClick();
        awaitToast("删除成功");
        assertTrue(a.isFinishing());
        assertNull(TestSupport.server().store().find("diaries", "id", id));
    }

    @Test
    public void teacherDeletesAPupilsPostWithAReason() {
        // The post is made before the teacher logs in, since the helper does not depend on who is
        // logged in.
        String id = post("1", "1", "不合适的内容");
        TestSupport.login("13800000003", 0);
        DiaryMessageDetailsActivity a = open(id);
        assertEquals(View.VISIBLE, a.delete.getVisibility());
        a.delete.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.center_tips_confirm).performClick();
        // For a teacher, confirming starts the input screen instead of deleting at once. The
        // reason returned in the data extra with code 200 ends up as delete_remarks of the post's
        // row in diaries_deleted.
        Intent input = shadowOf(a).getNextStartedActivity();
        assertEquals(InputActivity.class.getName(), input.getComponent().getClassName());
        assertEquals("删除原因", input.getStringExtra("appTitle"));
        shadowOf(a).receiveResult(input, 200, new Intent().putExtra("data", "与成长无关"));
        awaitToast("删除成功");
        assertEquals("与成长无关", Store.str(TestSupport.server().store().find("diaries_deleted", "id", id), "delete_remarks"));
    }

    /** The author and a teacher of the author's class may delete a post; replies only their writer. */
    @Test
    public void whoMayDeleteWhat() {
        // The three posts are a pupil's (login 1, role 1), one under role 2 and one by login 2
        // under role 3.
        String pupil = post("1", "1", "一年级的日记");
        String other = post("1", "2", "三年级的日记");
        String teacher = post("2", "3", "老师的日记");
        // As traced through the flags: the author may delete; the same login under another role
        // may not; login 2 as role 3 may delete the pupil's post but not the role 2 post; login 3
        // as role 4 may not delete the teacher's post.
        assertTrue(canDelete(pupil, "1", "1"));
        assertFalse(canDelete(pupil, "1", "2"));
        assertTrue(canDelete(pupil, "2", "3"));
        assertFalse(canDelete(other, "2", "3"));
        assertFalse(canDelete(teacher, "3", "4"));
        // The server enforces the same rule: delete requests the flags forbid get code 403, with
        // or without a reason text.
        assertEquals(403, service.deleteEvaluateMsg("2", "1", "1", "", 1, pupil).blockingFirst().get("code").getAsInt());
        assertEquals(403, service.deleteEvaluateMsg("3", "2", "1", "理由", 1, other).blockingFirst().get("code").getAsInt());

        // A review by role 3, login 2 on the pupil's post. Its id is found through parent_id and
        // used for the reply deletions below.
        service.getEvaluateMsg("3", "2", "1", 1, "很好", "0", pupil).blockingFirst();
        String review = Store.str(TestSupport.server().store().find("diary_repays", "parent_id", pupil), "id");
        // Another user deleting the review gets 403. Its writer succeeds and gets back a data
        // array that is empty, since that review was the only one.
        assertEquals(403, service.deleteRepayMsg(review, "1", "1", "1", pupil).blockingFirst().get("code").getAsInt());
        assertEquals(0, service.deleteRepayMsg(review, "3", "2", "1", pupil).blockingFirst().getAsJsonArray("data").size());
    }

    private boolean canDelete(String msgId, String loginId, String roleId) {
        // The flag as the given user sees it; getMessageDetails takes role, then login, then post
        // id.
        return service.getMessageDetails(roleId, loginId, msgId).blockingFirst().getAsJsonObject("data").get("can_delete").getAsBoolean();
    }

    /** Likers in the order they liked; a second like or an unlike without a like is refused. */
    @Test
    public void likeListAfterLikesAndUnlikes() {
        String id = post("1", "2", "运动会拿了第一名");
        // Each like returns the full liker list in the order of liking, compared here as JSON
        // text.
        assertEquals("[\"张小明\"]", like("upmsg", "1", "1", id).get("data").toString());
        assertEquals("[\"张小明\",\"王芳\"]", like("upmsg", "2", "3", id).get("data").toString());
        // A second like by the same user gets 400, an unlike removes only that user, and a
        // repeated unlike gets 400 too.
        assertEquals(400, like("upmsg", "2", "3", id).get("code").getAsInt());
        assertEquals("[\"王芳\"]", like("downmsg", "1", "1", id).get("data").toString());
        assertEquals(400, like("downmsg", "1", "1", id).get("code").getAsInt());
        // Role 3, login 2 has already liked, so can_dianzan is false for that user.
        JsonObject details = service.getMessageDetails("3", "2", id).blockingFirst().getAsJsonObject("data");
        assertFalse(details.get("can_dianzan").getAsBoolean());
    }

    private JsonObject like(String method, String loginId, String roleId, String id) {
        // method picks the action, upmsg to like and downmsg to unlike; the school is 1.
        return service.likeOrUnLikeEvaluateMsg(method, roleId, loginId, "1", id).blockingFirst();
    }
}

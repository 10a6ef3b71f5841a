/*
 * Tests the publish screen as a logged-in user. The tests drive the text box, emoji menu and photo
 * grid, click commit, then read the result from the feed service or the stub store. setUp logs in
 * and builds a new activity for each test. publish waits for the activity to finish, which is how
 * a successful send shows. feedHead is package-visible so other tests in the package can read the
 * newest post.
 */
package bag.small.activities.dynamic;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import bag.small.R;
import bag.small.TestSupport;
import bag.small.net.Client;
import bag.small.utils.UserUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PublishDynamicTest {

    private PublishDynamicActivity activity;

    @Before
    public void setUp() {
        TestSupport.login("13800000001", 0);
        activity = Robolectric.buildActivity(PublishDynamicActivity.class).setup().get();
    }

    /** The newest post of the school, as the feed lists it. */
    static JsonObject feedHead() {
        // Page 1 of the feed for the logged-in user's role, login and school; the tests take its
        // first entry to be the newest post.
        JsonObject reply = Client.getDynamicService()
                .getDiaryList(UserUtil.getRoleId(), UserUtil.getLoginId(), UserUtil.getSchoolId(), 1).blockingFirst();
        return reply.getAsJsonArray("data").get(0).getAsJsonObject();
    }

    private void publish(String text) {
        // append keeps text and emoji already in the box, so publish("") sends exactly what was
        // typed before.
        activity.edContent.append(text);
        // ButterKnife takes one click per frame: the frame ends first.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btnCommit).performClick();
        // The screen finishing is the sign that the send succeeded.
        TestSupport.await(activity::isFinishing);
    }

    @Test
    public void textWithEmojiLeadsTheFeed() {
        activity.edContent.setText("今天学会骑自行车了");
        // The face button shows the emoji menu, whose first child is the grid of emojis.
        activity.findViewById(R.id.rlFace).performClick();
        assertEquals(View.VISIBLE, activity.mFaceMenu.getVisibility());
        GridView emojis = (GridView) activity.mFaceMenu.getChildAt(0);
        // The emoji at position 1 appends its bracketed token to the text, seen as the suffix of
        // the stored content.
        emojis.performItemClick(null, 1, 1);
        publish("");
        JsonObject head = feedHead();
        assertEquals("今天学会骑自行车了[:D]", head.get("content").getAsString());
        // The feed's title is the poster's name, and a text-only post carries an empty images
        // array.
        assertEquals("张小明", head.get("title").getAsString());
        assertEquals(0, head.getAsJsonArray("images").size());
    }

    @Test
    public void pickedPhotosAreUploadedWithThePost() throws Exception {
        // Two PNGs go into the public pictures folder so the picker has two items to choose from.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        for (String name : new String[]{"a.png", "b.png"}) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        RecyclerView grid = activity.mRecyclerView;
        // Idling lays out the grid; its first cell opens the photo picker.
        shadowOf(Looper.getMainLooper()).idle();
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivImage).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // Both photos are checked and confirmed, so the grid grows from its single starting cell
        // to 3.
        shadowOf(picker.getListView()).performItemClick(0);
        shadowOf(picker.getListView()).performItemClick(1);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.await(() -> grid.getAdapter().getItemCount() == 3);

        publish("春游的照片");
        JsonObject head = feedHead();
        assertEquals("春游的照片", head.get("content").getAsString());
        assertEquals(2, head.getAsJsonArray("images").size());
    }

    @Test
    public void emptyTextSendsNothing() {
        // An empty text is refused at once with a toast. The screen stays open and diaries keeps
        // its row count.
        int posts = TestSupport.server().store().table("diaries").size();
        activity.findViewById(R.id.btnCommit).performClick();
        assertEquals("请输入日记内容", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        assertEquals(posts, TestSupport.server().store().table("diaries").size());
    }
}

/*
 * Robolectric tests for three screens: feedback, about and settings. Each test logs in through
 * TestSupport first. The feedback test drives the toolbar's right-hand button and checks the toast
 * and the server store's "feedbacks" table. The about and settings tests check the fixed texts the
 * screens show, and the about test also waits for the image view to be filled.
 */
package small.bag.model_main;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import bag.small.TestSupport;
import bag.small.entitys.LoginEntity;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SettingsFeedbackAboutTest {

    /**
     * The entity returned by the login in setUp. The feedback test matches the stored row's
     * role_id against the first entry of its role list.
     */
    private LoginEntity login;

    @Before
    public void setUp() {
        login = TestSupport.login("13800000002", 0);
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    @Test
    public void feedbackIsSentAndStored() {
        FeedbackAndHelpActivity screen = Robolectric.buildActivity(FeedbackAndHelpActivity.class).setup().get();
        JsonArray feedbacks = TestSupport.server().store().table("feedbacks");
        // The row count is taken before sending, so the checks hold whatever rows the store
        // already has. The new row is then expected at index before, and the table size at before
        // + 1.
        int before = feedbacks.size();
        EditText content = screen.findViewById(R.id.edit_content);

        // empty: only the prompt, nothing sent
        screen.findViewById(R.id.toolbar_right_tv).performClick();
        assertEquals("输入你的宝贵意见", ShadowToast.getTextOfLatestToast());

        content.setText("希望增加作业提醒");
        screen.findViewById(R.id.toolbar_right_tv).performClick();
        // The cleared field is the signal that the send has finished. The toast and store checks
        // below depend on this wait, since the send completes later than the click.
        TestSupport.await(() -> content.length() == 0);
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
        assertEquals(before + 1, feedbacks.size());
        JsonObject row = feedbacks.get(before).getAsJsonObject();
        assertEquals("希望增加作业提醒", row.get("content").getAsString());
        assertEquals(login.role.get(0).role_id, row.get("role_id").getAsString());
    }

    @Test
    public void aboutShowsVersionAndTheServersImage() {
        AboutActivity screen = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("关于", text(screen.findViewById(R.id.toolbar_title)));
        assertEquals("版本号 V1.0.0", text(screen.findViewById(R.id.version)));
        ImageView image = screen.findViewById(R.id.image);
        // The drawable is set some time after setup, so the test polls until the view has one
        // instead of checking right away.
        TestSupport.await(() -> image.getDrawable() != null);
    }

    @Test
    public void settingsShowsItsRows() {
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("设置", text(screen.findViewById(R.id.toolbar_title)));
        // rows and labels are parallel arrays, so index i of one belongs with index i of the
        // other. A new row needs its label at the same index.
        int[] rows = {R.id.change_them, R.id.encrypt_login, R.id.relevance_pay, R.id.diary_permissions,
                R.id.text_size, R.id.language_model, R.id.clear_cache};
        String[] labels = {"换肤", "加密登录", "关联支付", "日记权限", "字体大小", "语言模式", "清理缓存"};
        for (int i = 0; i < rows.length; i++) {
            assertEquals(labels[i], text(screen.findViewById(rows[i])));
        }
    }
}

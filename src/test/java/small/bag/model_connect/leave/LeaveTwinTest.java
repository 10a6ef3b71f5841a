/*
 * Robolectric tests of the leave screens against TestSupport's fake server. One test makes the ads
 * route throw and expects both screens to fall back to two local banners. The other writes two PNG
 * files to the public pictures folder, picks them through the photo dialog of a new request, then
 * deletes one. routes() reads the server's private route map by reflection. restoreAds puts back
 * the handler saved in ads after each test, so later tests see the normal ads reply.
 */
package small.bag.model_connect.leave;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import bag.small.TestSupport;
import bag.small.stub.ApiException;
import bag.small.stub.Handler;
import small.bag.lib_common.banner.BannerView;
import small.bag.lib_common.banner.ViewPagerAdapter;
import small.bag.model_connect.R;

import static org.junit.Assert.assertEquals;

/**
 * The other-version leave screens, opened directly (they have no route in the app).
 */
@RunWith(RobolectricTestRunner.class)
public class LeaveTwinTest {

    /**
     * The handler that was replaced, as returned by Map.put; it stays null when a test replaces
     * nothing.
     */
    private Handler ads;

    @After
    public void restoreAds() {
        if (ads != null) routes().put("guanggaos/list", ads);
    }

    @Test
    public void failedAdReplyShowsTheLocalBanners() {
        ads = routes().put("guanggaos/list", r -> {
            throw new ApiException(500, "广告服务不可用");
        });
        // Logs in with a different account before each screen.
        TestSupport.login("13800000001", 0);
        assertLocalBanners(Robolectric.buildActivity(StudentLeaveActivity.class).setup().get());
        TestSupport.login("13800000002", 0);
        assertLocalBanners(Robolectric.buildActivity(TeacherLeaveListActivity.class).setup().get());
    }

    @Test
    public void photosPickedForANewRequestCanBeRemoved() throws Exception {
        // The picker lists these files, so they must exist before the screen opens.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        for (String name : new String[]{"a.png", "b.png"}) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        TestSupport.login("13800000001", 0);
        StudentLeaveActivity screen = Robolectric.buildActivity(StudentLeaveActivity.class).setup().get();
        // The form's fragment and its view appear asynchronously.
        TestSupport.await(() -> newForm(screen) != null);
        RecyclerView photos = newForm(screen).getView().findViewById(R.id.recycler_view);
        // Before anything is picked the list holds a single cell, which opens the picker when
        // clicked.
        TestSupport.await(() -> photos.getChildCount() == 1);
        photos.getChildAt(0).findViewById(R.id.item_ac_check_content_iv).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // Ticks the first two entries of the multi-choice list, then confirms.
        picker.getListView().performItemClick(null, 0, 0);
        picker.getListView().performItemClick(null, 1, 1);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Two picked photos plus the opening cell make three.
        TestSupport.await(() -> photos.getChildCount() == 3);

        View delete = photos.getChildAt(0).findViewById(R.id.item_ac_check_del);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        TestSupport.await(() -> photos.getChildCount() == 2);
        // The adapter must drop the photo too, not only the view.
        assertEquals(2, photos.getAdapter().getItemCount());
    }

    private static void assertLocalBanners(Activity screen) {
        BannerView banner = screen.findViewById(R.id.banner_view);
        // The cast to ViewPagerAdapter is needed for getRealCount; a count of 2 is the local
        // banner set.
        TestSupport.await(() -> ((ViewPagerAdapter<?>) banner.getContentPager().getAdapter()).getRealCount() == 2);
    }

    /** The page of the unsaved request (no "leave_data"), once its view exists. */
    private static StudentLeaveFragment newForm(AppCompatActivity screen) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof StudentLeaveFragment && f.getView() != null
                    && f.getArguments().getSerializable("leave_data") == null) {
                return (StudentLeaveFragment) f;
            }
        }
        return null;
    }

    private static Map<String, Handler> routes() {
        // routes is a private field of the server, reached by reflection.
        return ReflectionHelpers.getField(TestSupport.server(), "routes");
    }
}

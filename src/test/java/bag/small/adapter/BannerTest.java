/*
 * Robolectric tests of the common library's BannerView, fed by Client.loadBannerData or by local
 * images. setUp logs in, places a banner in a plain activity and gives it a BannerDataAdapter.
 * realCount reads the looping adapter's item count. clickPage instantiates a page near the middle
 * of the loop and clicks its image to see which screen starts. The tests cover ad pages opening
 * detail or web screens, the fallback to two local images, autoplay that pauses while the banner
 * is detached, and a cap on child pages.
 */
package bag.small.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import bag.small.R;
import bag.small.TestSupport;
import bag.small.activities.AdsDetailsActivity;
import bag.small.entitys.AdsEntity;
import bag.small.net.Client;
import bag.small.ui.activity.WebViewActivity;
import small.bag.lib_common.banner.BannerView;
import small.bag.lib_common.banner.ViewPagerAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {

    private Activity activity;
    private BannerView banner;

    @Before
    public void setUp() {
        TestSupport.login("13800000001", 0);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        banner = new BannerView(activity);
        activity.setContentView(banner);
        banner.bannerData(new BannerDataAdapter());
    }

    /** Clicks the banner page of the given real position and returns the screen it starts. */
    private Intent clickPage(int position) {
        PagerAdapter adapter = banner.getContentPager().getAdapter();
        int realCount = ((ViewPagerAdapter<?>) adapter).getRealCount();
        // The adapter count is divided down to the middle multiple of realCount before adding the
        // position; for example count 1000, real 3: 1000/3=333, /2=166, *3=498, +1=499, which is
        // real item 1.
        View page = (View) adapter.instantiateItem(new FrameLayout(activity), adapter.getCount() / realCount / 2 * realCount + position);
        page.findViewById(R.id.banner_image).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private int realCount() {
        PagerAdapter adapter = banner.getContentPager().getAdapter();
        // Zero while no data has arrived and the pager has no adapter.
        return adapter == null ? 0 : ((ViewPagerAdapter<?>) adapter).getRealCount();
    }

    @Test
    public void serverAdsOpenTheirDetailOrWebPage() {
        Client.loadBannerData(banner);
        TestSupport.await(() -> realCount() > 0);
        // One banner page per row of the ads table.
        assertEquals(TestSupport.server().store().table("ads").size(), realCount());

        Intent detail = clickPage(0);
        assertEquals(AdsDetailsActivity.class.getName(), detail.getComponent().getClassName());
        // The first ad opens the detail screen with its id, which the detail screen then loads as
        // title and content.
        assertEquals("1", detail.getStringExtra("adsId"));

        AdsDetailsActivity screen = Robolectric.buildActivity(AdsDetailsActivity.class, detail).setup().get();
        TestSupport.await(() -> ((TextView) screen.findViewById(R.id.toolbar_title)).length() > 0);
        assertEquals("春季运动会报名开始", ((TextView) screen.findViewById(R.id.toolbar_title)).getText().toString());
        assertTrue(((TextView) screen.findViewById(R.id.ads_content)).getText().toString().startsWith("春季运动会将于"));

        Intent web = clickPage(1);
        // The second ad opens the web screen with the url from its row.
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(TestSupport.server().store().table("ads").get(1).getAsJsonObject().get("url").getAsString(),
                web.getStringExtra("url"));
    }

    @Test
    public void failedRequestFallsBackToTheTwoLocalImages() {
        // A base url on port 1 makes the request fail, so the banner falls back to two local
        // images, whose detail intent has no ad id.
        System.setProperty("bag.small.base_url", "http://127.0.0.1:1/v1/");
        Client.loadBannerData(banner);
        TestSupport.await(() -> realCount() > 0);
        assertEquals(2, realCount());
        Intent local = clickPage(0);
        assertEquals(AdsDetailsActivity.class.getName(), local.getComponent().getClassName());
        assertNull(local.getStringExtra("adsId"));
    }

    private List<AdsEntity> localAds() {
        return Arrays.asList(new AdsEntity(R.mipmap.banner_icon1), new AdsEntity(R.mipmap.banner_icon2));
    }

    /** Lets the main looper run for the banner's default interval and returns the page shown then. */
    private int afterOneInterval() {
        // Advancing main-looper time runs the scheduled page turn without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        return banner.getContentPager().getCurrentItem();
    }

    @Test
    public void autoPlayTurnsOnePagePerIntervalAndStopsWhileDetached() {
        // Data is set twice, yet the pager still moves exactly one page per interval.
        banner.setData(localAds());
        banner.setData(localAds());
        int page = banner.getContentPager().getCurrentItem();
        assertEquals(page + 1, afterOneInterval());

        // While detached, the page stays put; once reattached, autoplay resumes and turns one more
        // page.
        ViewGroup parent = (ViewGroup) banner.getParent();
        parent.removeView(banner);
        assertEquals(page + 1, afterOneInterval());
        parent.addView(banner);
        assertEquals(page + 2, afterOneInterval());
    }

    @Test
    public void pagingThroughATwoItemLoopKeepsOnlyNearbyPages() {
        banner.setData(localAds());
        // Paused so that only the manual setCurrentItem calls move the pager.
        banner.pause();
        shadowOf(Looper.getMainLooper()).idle();
        int page = banner.getContentPager().getCurrentItem();
        for (int i = 1; i <= 30; i++) {
            banner.getContentPager().setCurrentItem(page + i, false);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // After thirty page moves at most nine child views remain, so pages far from the current
        // one are removed.
        assertTrue(banner.getContentPager().getChildCount() <= 9);
    }
}

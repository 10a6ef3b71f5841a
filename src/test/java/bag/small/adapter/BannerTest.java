package bag.small.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import bag.small.R;
import bag.small.TestSupport;
import bag.small.activities.AdsDetailsActivity;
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
        View page = (View) adapter.instantiateItem(new FrameLayout(activity), adapter.getCount() / realCount / 2 * realCount + position);
        page.findViewById(R.id.banner_image).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private int realCount() {
        PagerAdapter adapter = banner.getContentPager().getAdapter();
        return adapter == null ? 0 : ((ViewPagerAdapter<?>) adapter).getRealCount();
    }

    @Test
    public void serverAdsOpenTheirDetailOrWebPage() {
        Client.loadBannerData(banner);
        TestSupport.await(() -> realCount() > 0);
        assertEquals(TestSupport.server().store().table("ads").size(), realCount());

        Intent detail = clickPage(0);
        assertEquals(AdsDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("adsId"));

        AdsDetailsActivity screen = Robolectric.buildActivity(AdsDetailsActivity.class, detail).setup().get();
        TestSupport.await(() -> ((TextView) screen.findViewById(R.id.toolbar_title)).length() > 0);
        assertEquals("春季运动会报名开始", ((TextView) screen.findViewById(R.id.toolbar_title)).getText().toString());
        assertTrue(((TextView) screen.findViewById(R.id.ads_content)).getText().toString().startsWith("春季运动会将于"));

        Intent web = clickPage(1);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(TestSupport.server().store().table("ads").get(1).getAsJsonObject().get("url").getAsString(),
                web.getStringExtra("url"));
    }

    @Test
    public void failedRequestFallsBackToTheTwoLocalImages() {
        System.setProperty("bag.small.base_url", "http://127.0.0.1:1/v1/");
        Client.loadBannerData(banner);
        TestSupport.await(() -> realCount() > 0);
        assertEquals(2, realCount());
        Intent local = clickPage(0);
        assertEquals(AdsDetailsActivity.class.getName(), local.getComponent().getClassName());
        assertNull(local.getStringExtra("adsId"));
    }
}

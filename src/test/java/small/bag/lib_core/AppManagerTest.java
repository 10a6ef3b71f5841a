/*
 * Robolectric test of AppManager.finishActivity. The no-argument form must finish only the most
 * recent screen. The class form must finish every tracked screen of that class and leave others
 * open. The test relies on AdsDetailsActivity registering itself with AppManager in create(),
 * while WebViewActivity is added by hand.
 */
package small.bag.lib_core;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import bag.small.TestSupport;
import bag.small.activities.AdsDetailsActivity;
import bag.small.ui.activity.WebViewActivity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppManagerTest {

    @Test
    public void finishActivityClosesTheTopScreenOrEveryScreenOfAClass() {
        // Brings up the test server before any screen is created.
        TestSupport.server();
        AdsDetailsActivity first = Robolectric.buildActivity(AdsDetailsActivity.class).create().get();
        AdsDetailsActivity second = Robolectric.buildActivity(AdsDetailsActivity.class).create().get();
        // second was created last, so it is the top screen and the only one that finishes.
        AppManager.finishActivity();
        assertTrue(second.isFinishing());
        assertFalse(first.isFinishing());

        AdsDetailsActivity third = Robolectric.buildActivity(AdsDetailsActivity.class).create().get();
        // Built without Robolectric's lifecycle, so it is only tracked once addActivity is called.
        WebViewActivity web = new WebViewActivity();
        AppManager.addActivity(web);
        AppManager.finishActivity(AdsDetailsActivity.class);
        assertTrue(first.isFinishing());
        assertTrue(third.isFinishing());
        assertFalse(web.isFinishing());
    }
}

/*
 * Robolectric tests of the seat table screens. They cover the banner fallback when the ads route
 * throws or returns an empty object, and the publish screen's two buttons, where only a running
 * countdown lets "now" submit, once. They also cover the create screen handing the chosen door and
 * desk type to the edit screen through ARouter. routeScreens must run before any navigation,
 * because ARouter finds no generated route index here. After each test, restore puts back the ads
 * handler and resets the server's stored data.
 */
package small.bag.model_connect.seat;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Group$$arouter;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import bag.small.TestSupport;
import bag.small.stub.ApiException;
import bag.small.stub.Handler;
import small.bag.lib_common.banner.BannerView;
import small.bag.lib_common.banner.ViewPagerAdapter;
import small.bag.model_connect.R;
import small.bag.model_connect.bean.SeatData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The other-version seat-table screens, opened directly (they have no route in the app).
 */
@RunWith(RobolectricTestRunner.class)
public class SeatTwinTest {

    private Handler ads;

    @After
    public void restore() {
        if (ads != null) routes().put("guanggaos/list", ads);
        // The publish test writes seat data into the store, so the store is reset after every
        // test.
        TestSupport.resetData();
    }

    @Test
    public void adReplyWithoutAdsShowsTheLocalBanners() {
        TestSupport.login("13800000002", 0);
        ads = routes().put("guanggaos/list", r -> {
            throw new ApiException(500, "广告服务不可用");
        });
        assertLocalBanners(Robolectric.buildActivity(SeatTableClassListActivity.class).setup().get());
        Intent details = new Intent(RuntimeEnvironment.getApplication(), SeatTableDetailsActivity.class)
                .putExtra("class_id", "1");
        assertLocalBanners(Robolectric.buildActivity(SeatTableDetailsActivity.class, details).setup().get());
        // An empty JSON object, with no ads in it, must give the same local banners as an error.
        routes().put("guanggaos/list", r -> new JsonObject());
        assertLocalBanners(Robolectric.buildActivity(SeatTableClassListActivity.class).setup().get());
    }

    @Test
    public void publishNowSubmitsOnlyARunningCountdownOnce() {
        TestSupport.login("13800000002", 0);
        routeScreens();
        Intent start = new Intent(RuntimeEnvironment.getApplication(), PublishSeatTableActivity.class)
                .putExtra("row", 1).putExtra("column", 1).putExtra("classId", "1")
                .putExtra("roleId", "3").putExtra("loginId", "2").putExtra("seatDataList", oneSeatTaken());
        PublishSeatTableActivity publish = Robolectric.buildActivity(PublishSeatTableActivity.class, start).setup().get();
        Button later = publish.findViewById(R.id.btn_sure1);
        Button now = publish.findViewById(R.id.btn_sure2);

        // later then cancel, then now: with the countdown cancelled, now sends nothing.
        later.performClick();
        publish.findViewById(R.id.btn_cancel).performClick();
        now.performClick();
        assertEquals(0, submits());

        // later starts a countdown; now submits it, and the second now must not send again.
        later.performClick();
        now.performClick();
        now.performClick();
        assertEquals(1, submits());
        // The screen finishes on its own once the submit's reply arrives.
        TestSupport.await(publish::isFinishing);
        // The stored class "1" must hold student "1" under seat_info, columns_1, "1", "1".
        JsonObject room = TestSupport.server().store().find("classrooms", "banji", "1");
        assertEquals("1", room.getAsJsonObject("seat_info").getAsJsonObject("columns_1").getAsJsonObject("1")
                .getAsJsonObject("1").get("student_id").getAsString());
    }

    @Test
    public void createHandsTheChosenDoorAndDesksToTheEditor() {
        TestSupport.login("13800000002", 0);
        routeScreens();
        Intent start = new Intent(RuntimeEnvironment.getApplication(), CreateSeatTableActivity.class)
                .putExtra("row", 1).putExtra("column", 1).putExtra("classId", "1")
                .putExtra("roleId", "3").putExtra("loginId", "2").putExtra("seatListData", oneSeatTaken());
        CreateSeatTableActivity create = Robolectric.buildActivity(CreateSeatTableActivity.class, start).setup().get();
        // Lets 300 ms of posted startup work run before the clicks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        create.findViewById(R.id.door_right).performClick();
        create.findViewById(R.id.two_seat).performClick();
        create.findViewById(R.id.toolbar_right_tv).performClick();

        // ARouter was given the application context, so the next started activity is read from the
        // application, not the screen.
        Intent edit = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(EditSeatTableActivity.class.getName(), edit.getComponent().getClassName());
        assertTrue(edit.getBooleanExtra("doorRight", false));
        assertTrue(edit.getBooleanExtra("isTowSeat", false));
        ArrayList<?> columns = (ArrayList<?>) edit.getSerializableExtra("seatDataList");
        // One seat per desk came in; after choosing two seats, the first desk of the first column
        // holds 2 entries.
        assertEquals(2, ((ArrayList<?>) ((ArrayList<?>) columns.get(0)).get(0)).size());
    }

    /** Starts ARouter with its own services and the edit screen's route: it finds no generated route index here. */
    private static void routeScreens() {
        ARouter.init(RuntimeEnvironment.getApplication());
        // Registers the library's own service group.
        ARouter.getInstance().addRouteGroup(new ARouter$$Group$$arouter());
        ARouter.getInstance().addRouteGroup(atlas -> atlas.put("/seat_table/edit/activity", RouteMeta.build(
                RouteType.ACTIVITY, EditSeatTableActivity.class, "/seat_table/edit/activity", "seat_table", null, -1,
                Integer.MIN_VALUE)));
        // ARouter starts once per test JVM: it gets this test's application, and the navigation interceptor that it
        // looked up before its route was known.
        Class<?> router = ReflectionHelpers.loadClass(ARouter.class.getClassLoader(),
                "com.alibaba.android.arouter.launcher._ARouter");
        // Sets the context of this test's application on the internal router.
        ReflectionHelpers.setStaticField(router, "mContext", RuntimeEnvironment.getApplication());
        ReflectionHelpers.callStaticMethod(router, "afterInit");
    }

    /** One column of one single desk, where 张小明 (id 1) sits. */
    private static ArrayList<ArrayList<ArrayList<SeatData>>> oneSeatTaken() {
        SeatData student = new SeatData();
        student.setStudent_id("1");
        ArrayList<ArrayList<ArrayList<SeatData>>> seats = new ArrayList<>();
        // One column holding one desk with one seat.
        seats.add(new ArrayList<>(Collections.singletonList(new ArrayList<>(Collections.singletonList(student)))));
        return seats;
    }

    /** The waits shown so far: submit() shows one for each request it sends. */
    private static long submits() {
        // Counts every ProgressDialog among the dialogs shown, one per submit.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ProgressDialog).count();
    }

    private static void assertLocalBanners(Activity screen) {
        BannerView banner = screen.findViewById(R.id.banner_view);
        // Checks the adapter for null first, because the banner may not have one before the ads
        // reply is handled.
        TestSupport.await(() -> banner.getContentPager().getAdapter() != null
                && ((ViewPagerAdapter<?>) banner.getContentPager().getAdapter()).getRealCount() == 2);
    }

    private static Map<String, Handler> routes() {
        return ReflectionHelpers.getField(TestSupport.server(), "routes");
    }
}

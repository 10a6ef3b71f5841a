package bag.small.tmpseat;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import bag.small.R;
import bag.small.TestSupport;
import bag.small.activities.seat.*;
import bag.small.net.Client;
import bag.small.utils.UserUtil;
import com.google.gson.JsonObject;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class ShotTest {
    static final String ROOM = "{\"base_info\":{\"room_position\":\"left\",\"seat_type\":2,\"seat_rows\":2,"
            + "\"seat_columns\":2,\"rotation_cycle\":\"1M\",\"rotation_type\":1,\"rotation_type_two\":3,"
            + "\"first_rotation_date\":\"2024-09-02\"},\"seat_info\":{"
            + "\"columns_1\":{\"1\":{\"1\":{\"id\":0,\"student_id\":\"1\"},\"2\":{\"id\":0,\"student_id\":\"0\"}},"
            + "\"2\":{\"2\":{\"id\":0,\"student_id\":\"\"},\"1\":{\"id\":0,\"student_id\":\"4\"}}},"
            + "\"columns_2\":{\"1\":{\"1\":{\"id\":0,\"student_id\":\"0\"},\"2\":{\"id\":0,\"student_id\":\"0\"}}}}}";

    @Test
    public void shots() throws Exception {
        TestSupport.login("13800000002", 0);
        JsonObject body = new JsonObject();
        body.addProperty("role_id", UserUtil.getRoleId());
        body.addProperty("login_id", UserUtil.getLoginId());
        body.addProperty("banji_id", "1");
        body.addProperty("room_info", ROOM);
        Client.getSeatService().publishSeatInfo(RequestBody.create(MediaType.parse("application/json"), body.toString())).blockingFirst();
        Activity list = Robolectric.buildActivity(SeatTableClassListActivity.class).setup().get();
        TestSupport.await(() -> ((android.support.v7.widget.RecyclerView) list.findViewById(R.id.mRecyclerView)).getChildCount() == 2);
        shot(list, "list");
        Activity d = Robolectric.buildActivity(SeatTableDetailsActivity.class, new Intent().putExtra("class_id", "1")).setup().get();
        TestSupport.await(() -> d.findViewById(R.id.empty_view).getVisibility() == View.GONE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        shot(d, "details");
        Activity c = Robolectric.buildActivity(CreateSeatTableActivity.class, new Intent().putExtra("row", 5).putExtra("column", 4).putExtra("appTitle", "创建教室")).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        shot(c, "create");
        Activity p = Robolectric.buildActivity(PublishSeatTableActivity.class, new Intent().putExtra("seatListData", new java.util.ArrayList<>())).setup().get();
        shot(p, "publish");
        TestSupport.login("13800000001", 0);
        Activity s = Robolectric.buildActivity(SeatTableDetailsActivity.class).setup().get();
        TestSupport.await(() -> s.findViewById(R.id.empty_view).getVisibility() == View.GONE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        shot(s, "student");
    }

    static void shot(Activity a, String name) throws Exception {
        View v = a.getWindow().getDecorView();
        v.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1440, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 720, 1440);
        Bitmap b = Bitmap.createBitmap(720, 1440, Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream("/tmp/seat_" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
    }
}

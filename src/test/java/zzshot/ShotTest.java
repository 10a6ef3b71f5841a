package zzshot;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import bag.small.activities.scanner.IntoSchoolActivity;
import bag.small.activities.scanner.ScannerActivity;
import small.bag.lib_common.bean.IntoSchoolBean;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShotTest {
    void save(android.app.Activity a, String name) throws Exception {
        View v = a.getWindow().getDecorView();
        v.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 720, 1280);
        Bitmap b = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream("/tmp/" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
    }
    @Test
    public void shots() throws Exception {
        IntoSchoolBean s = new Gson().fromJson("{\"type\":\"student\",\"status\":true,\"current_time\":1772930700,\"user_info\":{\"last\":1772930700,\"nianji\":\"一年级一班\",\"name\":\"张小明\",\"banzhuren\":{\"name\":\"王芳\",\"phone\":\"13800000002\"},\"control_name\":\"张伟\",\"phone\":\"13800000001\"}}", IntoSchoolBean.class);
        save(Robolectric.buildActivity(IntoSchoolActivity.class, new Intent().putExtra("data", s)).setup().get(), "into_student");
        IntoSchoolBean t = new Gson().fromJson("{\"type\":\"teacher\",\"status\":true,\"current_time\":1772930700,\"user_info\":{\"last\":1772930700}}", IntoSchoolBean.class);
        save(Robolectric.buildActivity(IntoSchoolActivity.class, new Intent().putExtra("data", t)).setup().get(), "into_teacher");
        save(Robolectric.buildActivity(IntoSchoolActivity.class).setup().get(), "into_none");
        save(Robolectric.buildActivity(ScannerActivity.class).setup().get(), "scanner");
    }
}

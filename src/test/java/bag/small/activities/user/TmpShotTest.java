package bag.small.activities.user;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import java.io.FileOutputStream;
import bag.small.TestSupport;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TmpShotTest {
    static void shot(Activity a, String name) throws Exception {
        View v = a.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream("/tmp/p/" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
    }
    @Test public void shots() throws Exception {
        TestSupport.login("13800000001", 0);
        AccountStudentManagerActivity a = Robolectric.buildActivity(AccountStudentManagerActivity.class).setup().get();
        TestSupport.await(() -> a.tvStudentName.getText().length() > 0);
        shot(a, "student");
        a.tvStudentSex.performClick();
        TestSupport.await(() -> true);
        shot(a, "student_sex");
        TestSupport.login("13800000003", 0);
        AccountTeacherManagerActivity t = Robolectric.buildActivity(AccountTeacherManagerActivity.class).setup().get();
        TestSupport.await(() -> t.userName.getText().length() > 0);
        shot(t, "teacher");
        shot(Robolectric.buildActivity(PasswordForgetActivity.class).setup().get(), "pwd");
    }
}

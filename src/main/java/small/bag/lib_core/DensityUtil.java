/*
 * Converts dp to pixels rounded to the nearest value, for example 10 dp at density 2.75 gives 28.
 * initDensity must run first, or every result is 0.
 */
package small.bag.lib_core;

import android.content.res.Resources;

public class DensityUtil {

    private static float density;

    public static void initDensity() {
        density = Resources.getSystem().getDisplayMetrics().density;
    }

    public static int dp2px(float dp) {
        return (int) (dp * density + 0.5f);
    }
}

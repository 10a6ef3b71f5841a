/*
 * A plain ViewPager with one code-only constructor. It adds no paging behavior.
 */
package small.bag.lib_common.banner;

import android.content.Context;
import android.support.v4.view.ViewPager;

/**
 * 轮播图使用的 ViewPager
 */
public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context) {
        super(context);
    }
}

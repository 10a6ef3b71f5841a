/*
 * Contract for a banner indicator. It supplies its view and its RelativeLayout placement, links to
 * a ViewPager, is set up with the current index and the page count, and receives the pager's three
 * page-change callbacks.
 */
package small.bag.lib_common.banner.inter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 轮播图指示器
 */
public interface IndicatorView {

    View getContentView();

    RelativeLayout.LayoutParams layoutParams();

    void attachViewPager(ViewPager viewPager);

    void initIndicatorData(Context context, int currentIndex, int count);

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}

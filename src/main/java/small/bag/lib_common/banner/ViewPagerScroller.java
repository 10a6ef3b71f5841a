/*
 * Makes every page scroll last the stored duration, whatever the caller asks for, so a pager using
 * this scroller turns pages in a fixed time.
 */
package small.bag.lib_common.banner;

import android.content.Context;
import android.widget.Scroller;

/**
 * 以固定时长翻页的 Scroller
 */
public class ViewPagerScroller extends Scroller {

    private int duration;

    public ViewPagerScroller(Context context, int duration) {
        super(context);
        this.duration = duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The duration argument is ignored. For example, a request of 250 ms with duration set to
        // 800 still runs for 800 ms.
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, duration);
    }
}

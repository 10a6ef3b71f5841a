/*
 * Draws a row of dots for a banner, one per page, and shows the current page's dot with the
 * selected drawable. init builds RelativeLayout params that make the row 20dp tall and place it
 * 10dp above the parent's bottom, and the banner gets them from layoutParams(). initIndicatorData
 * inflates the dots and marks the current one. attachViewPager registers this view as a page
 * listener so that onPageSelected can recolor the same children later, which means the dots must
 * exist before page changes can show.
 */
package small.bag.lib_common.widget;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import small.bag.lib_common.R;
import small.bag.lib_common.banner.inter.IndicatorView;
import small.bag.lib_core.DensityUtil;

/**
 * @describe banner指示器 自定义小圆点
 */

public class DotsIndicatorView extends LinearLayout implements IndicatorView, ViewPager.OnPageChangeListener {

    /**
     * 指示器在Banner中的布局参数
     */
    private RelativeLayout.LayoutParams layoutParams;
    /**
     * 绑定的ViewPager
     */
    private ViewPager viewPager;

    /**
     * Chains down to the three-argument constructor, so init runs on this path too.
     */
    public DotsIndicatorView(Context context) {
        this(context, null);
    }

    public DotsIndicatorView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor path calls init exactly once, so layoutParams is set before the banner
     * asks for it.
     */
    public DotsIndicatorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Only available from API 21, because the four-argument LinearLayout constructor exists only
     * from Lollipop.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public DotsIndicatorView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * 初始化数据
     * 布局参数通过java代码设置
     *
     * @param context 上下文
     */
    private void init(Context context) {
        //创建RelativeLayout.LayoutParams对象layoutParams
        layoutParams = new RelativeLayout.LayoutParams(
                //控件宽度【等于父容器宽度】子控件铺满父容器
                LayoutParams.MATCH_PARENT,
                //控件高度20dp
                DensityUtil.dp2px(20));
        //设定控件的底部边距
        layoutParams.bottomMargin = DensityUtil.dp2px(10);
        //设置规则ALIGN_PARENT_BOTTOM父容器的底部对齐
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        //当前布局的对齐方式 为居中 = center ==center_horizontal | center_vertical
        setGravity(Gravity.CENTER);
    }

    /**
     * 初始化小圆点指示器数据
     *
     * @param context      上下文
     * @param currentIndex 当前位置
     * @param count        个数
     */
    @Override
    public void initIndicatorData(Context context, int currentIndex, int count) {
        // All dots share this one params object: the 8dp size is converted to pixels, but the 10
        // margins are raw pixels.
        LayoutParams layoutParams = new LayoutParams(
                //控件宽度8dp
                DensityUtil.dp2px(8),
                //控件高度8dp
                DensityUtil.dp2px(8));
        //设置layoutParams左右外边距
        layoutParams.leftMargin = 10;
        layoutParams.rightMargin = 10;

        //移除所有子布局
        removeAllViews();
        // Children are cleared just before this, so calling initIndicatorData again rebuilds the
        // row instead of appending to it.
        LayoutInflater inflater = LayoutInflater.from(context);
        //循环添加小圆点子布局，当前位置为选中状态
        for (int i = 0; i < count; i++) {
            // With a null parent the item's root layout attributes are dropped, which is why the
            // size and margins are set in code.
            View view = inflater.inflate(R.layout.banner_indicator_item, null);
            if (i == currentIndex) {
                view.findViewById(R.id.view).setBackgroundResource(R.drawable.indicate_selected);
            } else {
                view.findViewById(R.id.view).setBackgroundResource(R.drawable.indicate_unselected);
            }

            view.setLayoutParams(layoutParams);
            // Adding at index i keeps child order equal to page order, and onPageSelected depends
            // on that order.
            addView(view, i);
        }
    }

    /**
     * 绑定viewPager并监听页面切换
     *
     * @param viewPager Banner 的ViewPager
     */
    @Override
    public void attachViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // Adds a listener rather than replacing one, so each call registers this view once more.
        this.viewPager.addOnPageChangeListener(this);
    }

    /**
     * 获取layoutParams对象
     *
     * @return 指示器的布局参数
     */
    @Override
    public RelativeLayout.LayoutParams layoutParams() {
        return layoutParams;
    }

    /**
     * Scroll progress is ignored; the dots change only when a page is selected.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * 页面选中时更新小圆点状态
     *
     * @param position 选中的页面位置
     */
    @Override
    public void onPageSelected(int position) {
        //如果没有子布局就返回
        if (this.getChildCount() <= 0) {
            // With no children the modulo below would divide by zero.
            return;
        }

        // Wraps positions beyond the dot count, e.g. position 7 with 5 dots selects dot 2.
        position = position % this.getChildCount();
        for (int i = 0; i < this.getChildCount(); i++) {
            View view = this.getChildAt(i);
            if (i == position) {
                view.findViewById(R.id.view).setBackgroundResource(R.drawable.indicate_selected);
            } else {
                view.findViewById(R.id.view).setBackgroundResource(R.drawable.indicate_unselected);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public View getContentView() {
        // The indicator is its own content view.
        return this;
    }
}

/*
 * PagerAdapter that turns a data list into banner pages, building each page view through a
 * BannerViewHolder. When looping is on, it reports 500 times the real count, and each virtual
 * position is reduced modulo the real count before binding. Page views are created fresh and
 * removed on destroy. Returning POSITION_NONE makes a data swap rebuild all pages.
 */
package small.bag.lib_common.banner;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import small.bag.lib_common.banner.inter.BannerViewHolder;
import small.bag.lib_common.banner.inter.OnPageClickListener;

public class ViewPagerAdapter<T> extends PagerAdapter {

	private BannerViewHolder viewHolder;
	private List<T> listData;
	private OnPageClickListener mPageClickListener;
	private boolean canLoop;

	public ViewPagerAdapter(boolean canLoop, BannerViewHolder viewHolder) {
		this.canLoop = canLoop;
		this.viewHolder = viewHolder;
	}

	public ViewPagerAdapter(boolean canLoop, BannerViewHolder viewHolder, List<T> data) {
		this(canLoop, viewHolder);
		this.listData = data;
	}

	public void setListData(List<T> listData) {
		this.listData = listData;
		notifyDataSetChanged();
	}

	public void setPageClickListener(OnPageClickListener clickListener) {
		this.mPageClickListener = clickListener;
	}

	@Override
	public int getCount() {
		// For example, 3 items with looping give 1500 positions, and without looping 3.
		return canLoop ? getRealCount() * 500 : getRealCount();
	}

	public int getRealCount() {
		return listData == null ? 0 : listData.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		// Virtual position 1000 with 3 items binds item 1.
		final int realPosition = position % getRealCount();
		final View childView = viewHolder.createView(container.getContext());
		// A view is still created and added with no data, but it is left unbound and without a
		// click handler.
		if (getRealCount() > 0) {
			viewHolder.onBindData(container.getContext(),childView, listData.get(realPosition),realPosition);
			childView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mPageClickListener != null) {
						// Reports the data index, not the virtual pager position.
						mPageClickListener.onPageClickListener(childView, realPosition);
					}
				}
			});
		}
		container.addView(childView);
		return childView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Every page gets a new view in instantiateItem, so each destroyed one leaves the container.
		container.removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) {
		// Re-creates every page after setListData so none keeps showing the old data.
		return POSITION_NONE;
	}


	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page object returned by instantiateItem is the view itself.
		return view == object;
	}
}

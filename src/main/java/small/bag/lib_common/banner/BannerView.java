/*
 * Auto-scrolling carousel made of a ViewPager with margins and an optional indicator view.
 * Inflation reads the attributes, builds the pager, installs a slower scroller through reflection,
 * and attaches the indicator from the static creator, in that order. bannerData creates the
 * ViewPagerAdapter, which repeats the data 500 times when looping is on. It starts in the middle
 * at a multiple of the real count, and every pager position is mapped back with position %
 * realCount before it reaches the indicator or the listeners. A Handler runnable advances one page
 * every loopDuration ms, and start, pause, window attach/detach and touches turn it on and off.
 */
package small.bag.lib_common.banner;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import small.bag.lib_common.R;
import small.bag.lib_common.banner.inter.BannerIndicatorCreator;
import small.bag.lib_common.banner.inter.BannerViewHolder;
import small.bag.lib_common.banner.inter.IndicatorView;
import small.bag.lib_common.banner.inter.OnPageClickListener;
import small.bag.lib_common.banner.inter.OnPageSelectedListener;

public class BannerView extends RelativeLayout {

	/**
	 * Shared by all banners and read only in the constructor, so it must be set beforehand, as
	 * BaseApplication does.
	 */
	private static BannerIndicatorCreator indicatorCreator;//指示器创造者
	private CustomViewPager mViewPager;
	private ViewPagerAdapter pagerAdapter;
	private ViewPagerScroller mViewPagerScroller;
	private int mCurrentItem = 0;
	private int marginLeft;
	private int marginRight;
	private int marginTop;
	private int marginBottom;
	private int loopDuration = 3000;
	private int duration = 1000;
	private boolean canLoop = true;
	private boolean autoPlay = true;

	private OnPageSelectedListener onPageSelectedListener;
	private OnPageClickListener onPageClickListener;
	private View indicatorLinear;
	private IndicatorView indicatorView;

	/**
	 * Created on the constructing thread, normally the main thread, so the loop runnable runs
	 * there too.
	 */
	private Handler handler = new Handler();

	/**
	 * Reads the pager's current item on every run, so a manual swipe is continued from rather than
	 * overwritten. When the next index reaches the last adapter position, it jumps back to 0
	 * without animation. For example, with 3 items and looping on, getCount is 1500 and reaching
	 * 1499 resets to 0. It reposts itself only while autoPlay is true.
	 */
	private Runnable mLoopRunnable = new Runnable() {
		@Override
		public void run() {
			if (autoPlay) {
				mCurrentItem = mViewPager.getCurrentItem();
				mCurrentItem++;
				if (mCurrentItem == pagerAdapter.getCount() - 1) {
					mCurrentItem = 0;
					mViewPager.setCurrentItem(mCurrentItem, false);
					handler.postDelayed(this, loopDuration);
				} else {
					mViewPager.setCurrentItem(mCurrentItem);
					handler.postDelayed(this, loopDuration);
				}
			}
		}
	};

	public BannerView(Context context) {
		this(context, null);
	}

	public BannerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initAttrs(context, attrs);
	}

	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	public BannerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initAttrs(context, attrs);
	}

	/**
	 * Attributes are read before the pager is built, so the margins and the scroll duration from
	 * XML are in place when initViewPager uses them.
	 */
	private void initAttrs(Context context, AttributeSet attrs) {
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BannerView);
		try {
			marginLeft = typedArray.getDimensionPixelSize(R.styleable.BannerView_banner_leftMargin, marginLeft);
			marginTop = typedArray.getDimensionPixelSize(R.styleable.BannerView_banner_topMargin, marginTop);
			marginRight = typedArray.getDimensionPixelSize(R.styleable.BannerView_banner_rightMargin, marginRight);
			marginBottom = typedArray.getDimensionPixelSize(R.styleable.BannerView_banner_bottomMargin, marginBottom);

			canLoop = typedArray.getBoolean(R.styleable.BannerView_banner_canLoop, canLoop);
			autoPlay = typedArray.getBoolean(R.styleable.BannerView_banner_autoPlay, autoPlay);
			loopDuration = typedArray.getInt(R.styleable.BannerView_banner_loopDuration, loopDuration);
			duration = typedArray.getInt(R.styleable.BannerView_banner_duration, duration);

		} finally {
			typedArray.recycle();
		}

		// With clipping off, the pager's pages can draw into the margin area around it.
		setClipChildren(false);

		initViewPager(context);
		// The indicator comes after the pager because attachViewPager needs mViewPager to exist.
		initIndicators(context);
	}

	private void initViewPager(Context context) {
		LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		layoutParams.leftMargin = marginLeft;
		layoutParams.rightMargin = marginRight;
		layoutParams.topMargin = marginTop;
		layoutParams.bottomMargin = marginBottom;

		mViewPager = new CustomViewPager(context);
		// Keeps four pages on each side of the current one alive.
		mViewPager.setOffscreenPageLimit(4);
		addView(mViewPager, layoutParams);
		initViewPagerScroll();
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// Maps the virtual position to a data index, for example position 751 with 3 items
				// gives 1. It falls back to 0 while there is no adapter or data.
				int realPos = (pagerAdapter != null) && pagerAdapter.getRealCount() > 0 ? (position % pagerAdapter.getRealCount()) : 0;
				if (indicatorView != null) {
					indicatorView.onPageScrolled(realPos, positionOffset, positionOffsetPixels);
				}
			}

			@Override
			public void onPageSelected(int position) {
				final int realPos = (pagerAdapter != null) && pagerAdapter.getRealCount() > 0 ? (position % pagerAdapter.getRealCount()) : 0;
				if (indicatorView != null) {
					indicatorView.onPageSelected(realPos);
				}
				if (onPageSelectedListener != null) {
					onPageSelectedListener.onPageSelectedListener(realPos);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (indicatorView != null) {
					indicatorView.onPageScrollStateChanged(state);
				}
			}
		});
		// Hidden until bannerData or setData has data to show.
		mViewPager.setVisibility(View.INVISIBLE);
	}

	/**
	 * Replaces ViewPager's private mScroller field with a ViewPagerScroller, so page changes
	 * animate over duration ms (1000 by default). Any reflection failure is swallowed and the
	 * stock scroller stays in place.
	 */
	private void initViewPagerScroll() {
		try {
			Field mScroller = ViewPager.class.getDeclaredField("mScroller");
			mScroller.setAccessible(true);
			mViewPagerScroller = new ViewPagerScroller(mViewPager.getContext(), duration);
			mScroller.set(mViewPager, mViewPagerScroller);
		} catch (Exception e) {
		}
	}

	private void initIndicators(Context context) {
		// With no creator registered, the banner has no indicator unless setIndicatorView supplies
		// one later.
		if (indicatorCreator == null) {
			return;
		}
		//添加指示器位置
		indicatorView = indicatorCreator.creatorIndicator(context);
		indicatorLinear = indicatorView.getContentView();
		if (indicatorLinear != null) {
			addView(indicatorLinear,indicatorView.layoutParams());
		}
		indicatorView.attachViewPager(mViewPager);
	}

	/**
	 * Adds the given indicator's view and links it to the pager. It does not remove a view added
	 * earlier by initIndicators.
	 */
	public void setIndicatorView(IndicatorView indicatorView) {
		this.indicatorView = indicatorView;
		indicatorLinear = indicatorView.getContentView();
		if (indicatorLinear != null) {
			addView(indicatorLinear, indicatorView.layoutParams());
		}
		indicatorView.attachViewPager(mViewPager);
	}

	public static void setIndicatorViewCreator(BannerIndicatorCreator creator) {
		indicatorCreator = creator;
	}

	public void start() {
		// Does nothing without an adapter or with empty data. Only when canLoop is true does it
		// force autoPlay on and schedule the runnable.
		if (pagerAdapter == null || (pagerAdapter != null && pagerAdapter.getRealCount() <= 0)) {
			return;
		}else if (canLoop) {
			autoPlay = true;
			// Removing first keeps repeated start calls, such as one per touch-up, from queueing
			// several loops.
			handler.removeCallbacks(this.mLoopRunnable);
			handler.postDelayed(this.mLoopRunnable, loopDuration);
		}
	}

	public void pause() {
		// Clearing autoPlay also stops a run that is already executing from reposting itself.
		this.autoPlay = false;
		this.handler.removeCallbacks(this.mLoopRunnable);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Resumes the loop that onDetachedFromWindow released, unless pause() stopped it.
		if (autoPlay) {
			start();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Drops the pending loop so the handler stops posting to a view that is off screen.
		handler.removeCallbacks(this.mLoopRunnable);
		super.onDetachedFromWindow();
	}

	public void setLoopDuration(int loopDuration) {
		// Zero or negative values are ignored. A new value applies from the next post.
		if (loopDuration > 0) {
			this.loopDuration = loopDuration;
		}
	}

	public void setDuration(int duration) {
		this.duration = duration;
		// Changes the animation length of the installed scroller.
		mViewPagerScroller.setDuration(duration);
	}

	/**
	 * Read when bannerData builds the adapter, so it must be set before bannerData for the page
	 * count to change.
	 */
	public void setCanLoop(boolean canLoop) {
		this.canLoop = canLoop;
	}

	public void setAutoPlay(boolean autoPlay) {
		this.autoPlay = autoPlay;
	}

	public BannerView setOnPageClickListener(OnPageClickListener onPageClickListener) {
		// Before an adapter exists, the listener is kept and handed over in bannerData. After that
		// it goes straight to the current adapter.
		if (mViewPager.getAdapter() == null) {
			this.onPageClickListener = onPageClickListener;
		} else {
			pagerAdapter.setPageClickListener(onPageClickListener);
		}
		return this;
	}

	public BannerView setOnPageSelectedListener(OnPageSelectedListener onPageSelectedListener) {
		this.onPageSelectedListener = onPageSelectedListener;
		return this;
	}

	/**
	 * Sets up an empty adapter. realCount is 0, so the pager stays hidden and start returns early
	 * until setData supplies items.
	 */
	public <T> void bannerData(BannerViewHolder<T> creator) {
		mViewPager.setVisibility(View.INVISIBLE);
		bannerData(new ArrayList<T>(), creator);
	}

	public <T> void bannerData(List<T> data, BannerViewHolder<T> creator) {
		// The adapter captures canLoop now, and setData later reuses this adapter.
		this.pagerAdapter = new ViewPagerAdapter<>(canLoop, creator, data);
		mViewPager.setAdapter(pagerAdapter);
		if (onPageClickListener != null) {
			pagerAdapter.setPageClickListener(onPageClickListener);
		}
		final int realCount = pagerAdapter.getRealCount();
		if (realCount > 0) {
			int setPosition = 0;
			if (canLoop){
				// With looping, the pager starts in the middle of the repeated range so it can be
				// swiped both ways.
				setPosition = findStartSelectItem(realCount);
			}
			mViewPager.setCurrentItem(setPosition);
			// A start position above 0 keeps the pager hidden for a second while it moves there.
			// Position 0 is shown at once.
			if (setPosition > 0) {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						mViewPager.setVisibility(View.VISIBLE);
					}
				}, 1000);
			} else {
				mViewPager.setVisibility(View.VISIBLE);
			}
			if (indicatorView != null) {
				// setPosition is a multiple of realCount, so the indicator starts on item 0.
				final int realIndex = realCount == 0 ? 0 : setPosition % realCount;
				indicatorView.initIndicatorData(getContext(), realIndex, pagerAdapter.getRealCount());
			}
		}
		start();
	}

	public <T> void setData(List<T> data) {
		// bannerData must have been called first. Without an adapter, this throws.
		if (mViewPager.getAdapter() == null) {
			throw new NullPointerException("Adapter is null");
		}
		// Swaps the data in the existing adapter, and the start position and indicator are then
		// recomputed as in bannerData.
		pagerAdapter.setListData(data);
		final int realCount = pagerAdapter.getRealCount();
		if (realCount > 0) {
			int setPosition = 0;
			if (canLoop) {
				setPosition = findStartSelectItem(realCount);
			}
			mViewPager.setCurrentItem(setPosition);
			if (setPosition > 0) {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {

						mViewPager.setVisibility(View.VISIBLE);
					}
				}, 1000);
			} else {
				mViewPager.setVisibility(View.VISIBLE);
			}

			if (indicatorView != null) {
				final int realIndex = realCount == 0 ? 0 : setPosition % realCount;
				indicatorView.initIndicatorData(getContext(), realIndex, pagerAdapter.getRealCount());
			}
		}
		start();
	}

	public void setPageTransformer(boolean reverseDrawingOrder, ViewPager.PageTransformer transformer){
		mViewPager.setPageTransformer(reverseDrawingOrder, transformer);
	}

	private int findStartSelectItem(int realCount) {
		// 500 × realCount is always even, so this is 250 × realCount, already a multiple of
		// realCount. For example, 4 items give 1000: data index 0, with 1000 pages on either side
		// of the 2000 in total.
		int position = 500 * realCount / 2;
		if (position % realCount == 0) return position;

		while (position % realCount != 0) {
			position++;
		}
		return position;
	}


	public ViewPager getContentPager() {
		return mViewPager;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Without looping, touches pass through unchanged.
		if (!canLoop) return super.dispatchTouchEvent(event);
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Any press or drag stops auto-play; lifting the finger or a cancelled gesture
				// restarts it.
				pause();
				break;
			case MotionEvent.ACTION_MOVE:
			case MotionEvent.ACTION_OUTSIDE:
				pause();
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				start();
				break;
		}
		// The event always goes on to the pager, so swiping still works while auto-play is paused.
		return super.dispatchTouchEvent(event);
	}
}

/*
 * Application subclass that sets up shared state when the process starts, before any activity or
 * view is created. It publishes itself as a static context and calls the init methods of SPUtil,
 * AppManager and DensityUtil. It then registers a global banner indicator creator that every
 * BannerView built afterwards reads.
 */
package small.bag.lib_common;

import android.app.Application;
import android.content.Context;

import small.bag.lib_common.banner.BannerView;
import small.bag.lib_common.banner.inter.BannerIndicatorCreator;
import small.bag.lib_common.banner.inter.IndicatorView;
import small.bag.lib_common.widget.DotsIndicatorView;
import small.bag.lib_core.AppManager;
import small.bag.lib_core.DensityUtil;
import small.bag.lib_core.SPUtil;

public class BaseApplication extends Application {
	public static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		context = this;

		// The package name is the name passed to initPreference.
		SPUtil.initPreference(this, getPackageName());
		AppManager.initAppManager();
		DensityUtil.initDensity();
		// This has to run before any BannerView is inflated, because each banner asks the static
		// creator for its indicator only in its constructor.
		BannerView.setIndicatorViewCreator(new BannerIndicatorCreator() {
			@Override
			public IndicatorView creatorIndicator(Context context) {
				return new DotsIndicatorView(context);
			}
		});

	}
}

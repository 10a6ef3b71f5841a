/*
 * Factory interface that supplies an IndicatorView for a given context.
 */
package small.bag.lib_common.banner.inter;

import android.content.Context;

public interface BannerIndicatorCreator {

    IndicatorView creatorIndicator(Context context);
}

/*
 * createView builds a page view, then onBindData fills it with one item's data.
 */
package small.bag.lib_common.banner.inter;

import android.content.Context;
import android.view.View;

/**
 * 生成并绑定一页轮播图
 */
public interface BannerViewHolder<T> {

    View createView(Context context);

    void onBindData(Context context, View itemView, T data, int position);
}

/*
 * Supplies the banner with one page per ad: each page shows the ad's image, from its web address
 * when it has one and otherwise from its local resource id, and a tap opens either an in-app web
 * page or the ad details screen.
 */
package bag.small.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import bag.small.R;
import bag.small.activities.AdsDetailsActivity;
import bag.small.entitys.AdsEntity;
import bag.small.ui.activity.WebViewActivity;

import com.bumptech.glide.Glide;

import small.bag.lib_common.banner.inter.BannerViewHolder;

//我们可以通过自定义Adapter，来实现根据网络动态加载要展示的图片

public class BannerDataAdapter implements BannerViewHolder<AdsEntity> {

    @Override
    public View createView(Context context) {
        // 返回页面根布局
        return LayoutInflater.from(context).inflate(R.layout.banner_layout_item, null);
    }

    @Override
    public void onBindData(Context context, View rootView, final AdsEntity adsEntity, int position) {
        ImageView imageView = rootView.findViewById(R.id.banner_image);
        // TextUtils.isEmpty treats both null and an empty string as missing, so either case falls
        // back to the local image.
        if(!TextUtils.isEmpty(adsEntity.getImg())){
            Glide.with(context).load(adsEntity.getImg()).into(imageView);
        }else {
            Glide.with(context).load(adsEntity.getLocalId()).into(imageView);
        }
        //设置图片点击事件
        imageView.setOnClickListener(v -> {
            //跳转到广告详情
            if(TextUtils.isEmpty(adsEntity.getUrl())){
                context.startActivity(new Intent(context , AdsDetailsActivity.class)
                .putExtra("adsId" ,adsEntity.getAds_id())
                .putExtra("comeFrom",adsEntity.getCame_from()));
            }else{
                context.startActivity(new Intent(context,WebViewActivity.class)
                        .putExtra("url",adsEntity.getUrl()));
            }

        });
    }
}

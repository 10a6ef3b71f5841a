/*
 * Builds a full-screen black dialog whose only content is a ViewPager made in code. A PagerAdapter
 * over urls creates one ImageView per page, loads it with Glide and removes it when the pager
 * drops that page. Tapping any image closes the whole dialog.
 */
package small.bag.lib_common.imagebrowser;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * 全屏图片浏览：从 position 开始左右滑动，点击图片关闭
 */
public class MNImageBrowser {

    public static void showImageBrowser(Context context, View view, int position, ArrayList<String> urls) {
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ViewPager pager = new ViewPager(context);
        pager.setBackgroundColor(Color.BLACK);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the ImageView itself as the page key, so an identity
                // comparison is enough.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int index) {
                ImageView image = new ImageView(context);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                image.setOnClickListener(v -> dialog.dismiss());
                Glide.with(context).load(urls.get(index)).into(image);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int index, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        // This must follow setAdapter, because without an adapter ViewPager ignores the call. A
        // position past the last url is clamped to the last page.
        pager.setCurrentItem(position);
        dialog.setContentView(pager);
        dialog.show();
    }
}

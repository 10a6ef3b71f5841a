/*
 * Binds drawer menu rows and styles each one by whether its entry has an icon resource: entries
 * with one look like ordinary menu items, the rest like underlined blue links.
 */
package bag.small.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import bag.small.R;
import bag.small.entitys.MainLeftEntity;

import small.bag.lib_common.recyclerutils.CommonAdapter;
import small.bag.lib_common.recyclerutils.CommonViewHolder;

public class MainLeftMenuAdapter extends CommonAdapter<MainLeftEntity> {

    @Override
    protected int getLayoutId(int viewType) {
        // One layout serves every row, so viewType is ignored.
        return R.layout.item_drawer_left_list_ll;
    }

    @Override

    protected void onBindItemData(CommonViewHolder holder, int position, int typeLayout) {
        Context context = holder.itemView.getContext();
        MainLeftEntity mainLeftEntity = listData.get(position);
        ImageView itemImage = holder.getView(R.id.item_image);
        TextView itemName = holder.getView(R.id.item_name);

        // Rows are recycled, so each branch sets the icon visibility, colour, underline and size
        // again; a resId of 0 or less, for example, hides the icon and shows 14sp blue underlined
        // text.
        if(mainLeftEntity.resId>0){
            itemImage.setBackgroundResource(mainLeftEntity.resId);
            itemImage.setVisibility(View.VISIBLE);
            itemName.setTextColor(ContextCompat.getColor(context , R.color.black));
            itemName.getPaint().setUnderlineText(false);
            itemName.setTextSize(16);
            itemName.setText(mainLeftEntity.title);
        }else{
            itemImage.setVisibility(View.GONE);
            itemName.setTextColor(ContextCompat.getColor(context , R.color.link_blue));
            // setFlags replaces the whole paint flag set, so anti-aliasing has to be switched back
            // on right after it.
            itemName.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
            itemName.getPaint().setAntiAlias(true);//抗锯齿
            itemName.setTextSize(14);
            itemName.setText(mainLeftEntity.title);

        }
    }
}

/*
 * Lists the user's roles in the left drawer with their rounded logos and names, then adds one
 * extra row for adding a role.
 */
package bag.small.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import bag.small.R;
import bag.small.entitys.RoleEntity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import small.bag.lib_common.recyclerutils.CommonAdapter;
import small.bag.lib_common.recyclerutils.CommonViewHolder;
import small.bag.lib_common.utils.GlideRoundTransformCenterCrop;
import small.bag.lib_core.DensityUtil;

public class MainLeftRoleAdapter extends CommonAdapter<RoleEntity> {

    /**
     * Reports one more row than the data holds, so with no roles there is still the single
     * add-role row.
     */
    @Override
    public int getItemCount() {
        return super.getItemCount() + 1;
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.item_left_drawer_ll;
    }

    @Override

    protected void onBindItemData(CommonViewHolder holder, int position, int typeLayout) {
        ImageView userHeader = holder.getView(R.id.userHeader);
        TextView userName = holder.getView(R.id.userName);
        // The last position is the add-role row, so getData() is only read for smaller positions
        // and never runs past the end of the list.
        if (position == getItemCount() - 1) {
            userHeader.setImageResource(R.mipmap.icon_add_role);
            userName.setText("添加角色");
            // A recycled row may still carry the selected-role background, so it is cleared here
            // and in the unselected branch.
            userHeader.setBackgroundResource(0);

        } else {
            RoleEntity roleEntity = getData().get(position);
            userName.setText(roleEntity.name);
            Glide.with(userHeader)
                    .load(roleEntity.logo)
                    .apply(new RequestOptions()
                    .transform(new GlideRoundTransformCenterCrop(DensityUtil.dp2px(8))))

                    .into(userHeader);
            if (roleEntity.selected) {

                userHeader.setBackgroundResource(R.mipmap.menu_role_bg);
            } else {

                userHeader.setBackgroundResource(0);
            }
        }


    }

}

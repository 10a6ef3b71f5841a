/*
 * Shows the user's new message list from the dynamic service's newhuifu call and lets them open
 * one. initView builds the RecyclerView and adapter, then starts a single load keyed by the role,
 * login and school ids from UserUtil. Only when that load succeeds does the list go into the
 * adapter, and a second request then marks the messages as read, so read status never changes
 * after a failed load. Tapping a row opens DiaryMessageDetailsActivity, and the toolbar holds a
 * back arrow and a right-hand label.
 */
package bag.small.activities.dynamic;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.TextView;

import bag.small.R;
import bag.small.net.Client;
import bag.small.net.GsonHelper;
import bag.small.net.ResponseHelper;
import bag.small.net.Transformer;
import bag.small.utils.UserUtil;

import com.bumptech.glide.Glide;
import com.hyphenate.easeui.utils.EaseSmileUtils;

import small.bag.lib_common.base.BaseActivity;
import small.bag.lib_common.bean.HuiFuDataBean;
import small.bag.lib_common.bean.NewHuifuData;
import small.bag.lib_common.recyclerutils.CommonAdapter;
import small.bag.lib_common.recyclerutils.CommonViewHolder;
import small.bag.lib_common.utils.ProgressDialogUtil;
import small.bag.lib_core.AppManager;

/**
 * 动态新消息列表
 */

public class DiaryMessageListActivity extends BaseActivity {

    private RecyclerView recyclerView;
    /**
     * Kept in a field so the click listener and the network callback can read and replace the
     * rows.
     */
    private CommonAdapter<HuiFuDataBean> adapter;

    @Override
    protected void initView(Bundle savedInstanceState) {

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The field is assigned inside setAdapter, so it is already set when the click listener
        // below dereferences it.
        recyclerView.setAdapter(adapter = new CommonAdapter<HuiFuDataBean>() {
            @Override
            protected int getLayoutId(int viewType) {
                return R.layout.item_message_list;
            }

            @Override
            protected void onBindItemData(final CommonViewHolder holder, int position,
                                          int itemViewType) {
                HuiFuDataBean item = getData().get(position);
                holder.setText(R.id.user_name, item.getTitle());
                // getSmiledText turns emoji text codes in the content into inline emoji images for
                // the TextView.
                holder.setText(R.id.msg, EaseSmileUtils.getSmiledText(holder.itemView.getContext(),
                        item.getContent()));
                holder.setText(R.id.date, item.getCreate_at());

                ImageView userHeader = holder.getView(R.id.user_header);
                ImageView image = holder.getView(R.id.image);

                // Glide.with(View) ties each load to that view, so a recycled row's header and
                // message images are replaced by the new item's icons.
                Glide.with(userHeader)
                        .load(item.getIcon())
                        .into(userHeader);

                Glide.with(image)
                        .load(item.getMsg_icon())
                        .into(image);
            }
        });
        adapter.setOnItemClickListener((view, position) -> {
            // The row is looked up at click time, so it reflects whatever list messageList last
            // set.
            HuiFuDataBean item = adapter.getData().get(position);
            // The detail screen receives the parent id under "msgId", not an id of the reply
            // itself.
            startActivity(new Intent(DiaryMessageListActivity.this, DiaryMessageDetailsActivity.class)
                    .putExtra("msgId", item.getParent_id()));
        });

        // The list loads once, when the view is created; onResume does not reload it, so returning
        // from the detail screen keeps the old rows.
        messageList();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void messageList() {
        // The dialog shown here is dismissed in both the error and the success callback.
        ProgressDialogUtil.show(this, "加载中...");
        Client.getDynamicService()
                .newhuifu(UserUtil.getRoleId(), UserUtil.getLoginId(), UserUtil
                        .getSchoolId())
                .compose(Transformer.switchSchedulers())
                .subscribe(new ResponseHelper() {
                    @Override
                    public void onError(int code, String msg) {
                        ProgressDialogUtil.dismiss();
                    }

                    @Override
                    public void onSuccess(String result, String msg) {
                        ProgressDialogUtil.dismiss();
                        // The raw result string is parsed as NewHuifuData, and its list replaces
                        // the adapter's rows outright.
                        NewHuifuData bean = GsonHelper.convertEntity(result, NewHuifuData.class);
                        adapter.setData(bean.getListData());
                        // Marking as read runs only after a successful load; the error path skips
                        // it, so the server state stays unread.
                        updateStatus();
                    }
                });
    }

    private void updateStatus() {
        // Both callbacks are empty, so the outcome of the read-status update does not affect the
        // screen.
        Client.getDynamicService()
                .updateReadStatus(UserUtil.getRoleId(), UserUtil.getLoginId())
                .compose(Transformer.switchSchedulers())
                .subscribe(new ResponseHelper() {
                    @Override
                    public void onError(int code, String msg) {
                    }

                    @Override
                    public void onSuccess(String result, String msg) {
                    }
                });
    }


    @Override
    protected void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarTitle.setText("新消息");
        toolbar.setNavigationIcon(R.mipmap.turn_left);
        // The back arrow closes the screen through AppManager.
        toolbar.setNavigationOnClickListener(v -> AppManager.finishActivity());
        TextView toolbarRight = toolbar.findViewById(R.id.toolbar_right_tv);
        toolbarRight.setText("清空");
        toolbarRight.setOnClickListener(v -> {

        });
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_diary_messagelist;
    }

}

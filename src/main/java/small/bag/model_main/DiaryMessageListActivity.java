/*
 * Lists new reply messages for the logged-in user and marks them as read once they load. initView
 * creates one MainApiService instance, binds a CommonAdapter of HuiFuDataBean rows to the
 * RecyclerView and calls messageList. That request shows a progress dialog, fills the adapter on
 * success and only then calls updateStatus. Tapping a row navigates with ARouter to the message
 * details route, passing the row's parent id as msgId. The role, login and school ids are read
 * from SPUtil at request time.
 */
package small.bag.model_main;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import small.bag.lib_common.base.BaseActivity;
import small.bag.lib_common.bean.HuiFuDataBean;
import small.bag.lib_common.bean.NewHuifuData;
import small.bag.lib_common.recyclerutils.CommonAdapter;
import small.bag.lib_common.recyclerutils.CommonViewHolder;
import small.bag.lib_common.utils.ProgressDialogUtil;
import small.bag.lib_core.AppManager;
import small.bag.lib_core.SPUtil;
import small.bag.lib_core.http.BaseResponseBean;
import small.bag.lib_core.http.HttpUtil;

@Route(path = "/main/message_list/activity")
public class DiaryMessageListActivity extends BaseActivity{
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private CommonAdapter<HuiFuDataBean> adapter;
    /**
     * Created once in initView and shared by messageList and updateStatus, so both depend on
     * initView having run first.
     */
    private MainApiService apiService;

    @Override
    protected int layoutId() {
        return R.layout.activity_diary_messagelist;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        apiService = HttpUtil.getInstance().createApi(MainApiService.class);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(layoutManager = new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter = new CommonAdapter<HuiFuDataBean>() {
            @Override
            protected int getLayoutId(int viewType) {
                return R.layout.item_message_list;
            }

            // Each row puts the title in the name slot and also shows the content and creation
            // time. Glide loads two images from the icon and msg_icon URLs.
            @Override
            protected void onBindItemData(CommonViewHolder holder, int position, int viewType) {
                HuiFuDataBean data = getData().get(position);
                holder.setText(R.id.user_name, data.getTitle());
                holder.setText(R.id.msg, data.getContent());
                holder.setText(R.id.date, data.getCreate_at());
                ImageView userHeader = holder.getView(R.id.user_header);
                ImageView imageView = holder.getView(R.id.image);
                Glide.with(DiaryMessageListActivity.this).load(data.getIcon()).into(userHeader);
                Glide.with(DiaryMessageListActivity.this).load(data.getMsg_icon()).into(imageView);
            }
        });

        adapter.setOnItemClickListener((view,position) -> {
            // The details screen receives the tapped row's parent_id under the extra key msgId.
            HuiFuDataBean data = adapter.getData().get(position);
            ARouter.getInstance().build("/main/message_details/activity")
                    .withString("msgId", data.getParent_id())
                    .navigation();
        });

        messageList();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void messageList() {
        // The dialog is dismissed in both onResponse and onFailure, so every finished request
        // closes it.
        ProgressDialogUtil.show(this, "加载中...");
        apiService.newhuifu(SPUtil.read("role_id"),
                SPUtil.read("login_id"),
                SPUtil.read("school_id"))
                .enqueue(new Callback<BaseResponseBean<NewHuifuData>>() {
                    @Override
                    public void onResponse(Call<BaseResponseBean<NewHuifuData>> call,
                                           Response<BaseResponseBean<NewHuifuData>> response) {
                        ProgressDialogUtil.dismiss();
                        Log.i("tx", " " + response.raw().code());
                        // A non-200 status or an unsuccessful body leaves the list as it was and
                        // shows no message; the status is only logged above.
                        if (response.raw().code() == 200) {
                            if (response.body().isSuccess()) {
                                // Messages are marked read only after the list has been set, so a
                                // failed load leaves their read status unchanged.
                                adapter.setData(response.body().getData().getListData());
                                // 更新为已读
                                updateStatus();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponseBean<NewHuifuData>> call, Throwable t) {
                        ProgressDialogUtil.dismiss();
                    }
                });
    }

    /**
     * Sends the read-status update with only the role and login ids; its reply and any failure are
     * ignored.
     */
    private void updateStatus() {
        apiService.updateReadStatus(SPUtil.read("role_id"),SPUtil.read("login_id")).enqueue(new Callback<BaseResponseBean>() {
            @Override
            public void onResponse(Call<BaseResponseBean> call, Response<BaseResponseBean> response) {
            }

            @Override
            public void onFailure(Call<BaseResponseBean> call, Throwable t) {

            }
        });
    }


    @Override
    protected void initToolbar() {
        // Back navigation finishes the activity through AppManager rather than calling finish
        // directly.
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView textView = findViewById(R.id.toolbar_title);
        textView.setText("新消息");
        toolbar.setNavigationIcon(R.mipmap.turn_left);
        toolbar.setNavigationOnClickListener((v) -> {
            AppManager.finishActivity();
        });

        // The right-hand text is looked up inside the toolbar view and given the clear label.
        TextView right_tv = toolbar.findViewById(R.id.toolbar_right_tv);
        right_tv.setText("清空");
        right_tv.setOnClickListener(v -> {

        });
    }
}

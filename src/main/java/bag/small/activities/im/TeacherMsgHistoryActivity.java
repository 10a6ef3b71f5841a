/*
 * Lists a teacher's past chat messages for one class as a paged list with pull-to-refresh and
 * load-more. initData reads the teacher and class ids from the intent and wires the refresh layout
 * to reset or advance currentPage before calling requestData. It then installs an adapter that
 * picks a row layout by message type and loads page 1. requestData sends the page number with the
 * user's ids. Its callback reads currentPage to decide which spinner to stop and whether to
 * replace or append rows, so currentPage must be set before each request.
 */
package bag.small.activities.im;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import bag.small.R;
import bag.small.activities.BaseActivity;
import bag.small.entitys.ImMsgEntity;
import bag.small.net.Client;
import bag.small.net.GsonHelper;
import bag.small.net.ResponseHelper;
import bag.small.net.Transformer;
import bag.small.utils.UserUtil;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.hyphenate.easeui.widget.EaseImageView;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;

import java.util.List;

import small.bag.lib_common.recyclerutils.CommonAdapter;
import small.bag.lib_common.recyclerutils.CommonViewHolder;
import small.bag.lib_core.AppManager;

/**
 * 老师历史记录
 */

public class TeacherMsgHistoryActivity extends BaseActivity {
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.mRefreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;


    /**
     * Read from the "data" extra and sent as the teacher id. banJiId comes from the "banJiId"
     * extra and is sent alongside it.
     */
    private String teacherId;
    private String banJiId;

    private CommonAdapter<ImMsgEntity> mAdapter;

    /**
     * One-based number of the last requested page. A value of 1 means a full reload, and anything
     * larger means a load-more.
     */
    private int currentPage=1;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_im_teacher_msg_history;
    }

    @Override
    protected void initData() {
        toolbarTitle.setText("老师历史记录");
        mToolbar.setNavigationIcon(R.mipmap.turn_left);
        mToolbar.setNavigationOnClickListener(v -> AppManager.finishActivity());


        teacherId=getIntent().getStringExtra("data");
        banJiId=getIntent().getStringExtra("banJiId");

        mRefreshLayout.setRefreshHeader(new MaterialHeader(this).setShowBezierWave(true));
        mRefreshLayout.setRefreshFooter(new BallPulseFooter(this).setSpinnerStyle(SpinnerStyle.Scale));
        // Refresh restarts at page 1, so the response replaces the whole list.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            currentPage=1;
            requestData();
        });
        // Load-more raises the page before requesting, for example from 2 to 3. The error path
        // below takes it back to 2 if the request fails.
        mRefreshLayout.setOnLoadmoreListener( refreshLayout -> {
            currentPage++;
            requestData();
        });

        //recycler
        mRecyclerView.setAdapter(mAdapter=new CommonAdapter<ImMsgEntity>() {
            // Maps message_type to a view type: "text" gives 1, "file" gives 2, "image" gives 3,
            // and anything else gives 0. A null type also gives 0, because the constant is on the
            // left of equals. getLayoutId and onBindItemData use the same numbers.
            @Override
            public int getItemViewType(int position) {
                ImMsgEntity entity=getData().get(position);
                if("text".equals(entity.message_type)){
                    return 1;
                }else if("file".equals(entity.message_type)){
                    return 2;
                }else if("image".equals(entity.message_type)){
                    return 3;
                }
                return 0;
            }

            @Override
            protected void onBindItemData(CommonViewHolder holder, int position, int viewType) {
                Context context=holder.itemView.getContext();
                ImMsgEntity entity=getData().get(position);

                // Avatar, time and sender name are set on every row before the type-specific part.
                EaseImageView ivAvatar=holder.getView(R.id.iv_userhead);
                Glide.with(ivAvatar).load(entity.logo).into(ivAvatar);

                TextView timestamp=holder.getView(R.id.timestamp);
                timestamp.setText(entity.create_at);


                TextView userName=holder.getView(R.id.tv_userid);
                userName.setVisibility(View.VISIBLE);
                userName.setText(entity.user_name);


                switch (viewType){
                    case 1:
                        TextView chatContent=holder.getView(R.id.tv_chatcontent);
                        // Text is passed through EaseSmileUtils.getSmiledText, so smiley codes in
                        // the message are shown as images.
                        chatContent.setText(EaseSmileUtils.getSmiledText(context, entity.message));
                        break;
                    case 2:
                        TextView fileName = holder.getView(R.id.tv_file_name);
                        fileName.setText(entity.file_name);
                        break;
                    case 3:
                        ImageView imageView=holder.getView(R.id.image);
                        // For image messages, the message field holds the image address, which
                        // Glide loads.
                        Glide.with(context).load(entity.message).into(imageView);
                        break;
                }
            }

            @Override
            protected int getLayoutId(int viewType) {
                switch (viewType){
                    case 1:
                        return R.layout.im_received_message;
                    case 2:
                        return R.layout.im_received_file;
                    case 3:
                        return R.layout.im_received_picture;
                }
                // Any type outside 1 to 3 falls back to the item_empty layout.
                return R.layout.item_empty;
            }
        });


        requestData();
    }

    private void requestData() {
        Client.getImService()
                .teacherHistoryMsg(
                        UserUtil.getLoginId(),
                        UserUtil.getRoleId(),
                        UserUtil.getSchoolId(),
                        banJiId,
                        teacherId,
                        currentPage)
                .compose(Transformer.switchSchedulers())
                .subscribe(new ResponseHelper() {
                    @Override
                    public void onSuccess(String result, String message) {
                        // currentPage is read when the response arrives. Above 1, the load-more
                        // spinner is stopped; otherwise the refresh spinner is stopped.
                        if (currentPage > 1) {
                            mRefreshLayout.finishLoadmore();
                        } else {
                            mRefreshLayout.finishRefresh();
                        }

                        List<ImMsgEntity> list=GsonHelper.convertEntities(result,ImMsgEntity.class);
                        // An empty page turns load-more off, and any non-empty page turns it back
                        // on, so a refresh after reaching the end enables it again.
                        if(list.size()<=0){
                            mRefreshLayout.setLoadmoreFinished(true);
                        }else{
                            mRefreshLayout.setLoadmoreFinished(false);
                        }

                        // Page 1 replaces the adapter's rows, and later pages are appended. For
                        // example, page 3 adds its rows after those of pages 1 and 2.
                        if (currentPage == 1) {
                            mAdapter.setData(list);
                        } else {
                            mAdapter.addData(list);
                        }
                    }

                    @Override
                    public void onError(int code, String error) {
                        // The same spinner choice as on success, so a failed request never leaves
                        // a spinner running. A failed load-more takes its page back, so trying
                        // again asks for the same page.
                        if (currentPage > 1) {
                            mRefreshLayout.finishLoadmore();
                            currentPage--;
                        } else {
                            mRefreshLayout.finishRefresh();
                        }
                        showMessage(error);
                    }
                });

    }
}

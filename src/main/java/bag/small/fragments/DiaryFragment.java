/*
 * Shows the school's growth-diary feed as a paged list that may start with a row counting unread
 * replies, and lets the user open posts, view their images or delete them. onVisible resets to
 * page 1 and fires two independent requests: requestData fills or extends the adapter's data, and
 * newMessage sets newCount, which the item count, the view type and item() all read to shift
 * positions by one. Pull-to-refresh calls onVisible, and load-more bumps currentPage before
 * calling requestData. Deleting goes through a confirmation dialog, then either straight to
 * deleteDiary or through InputActivity for a reason that comes back in onActivityResult.
 */
package bag.small.fragments;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import bag.small.R;
import bag.small.activities.BaseFragment;
import bag.small.activities.InputActivity;
import bag.small.activities.dynamic.DiaryMessageDetailsActivity;
import bag.small.activities.dynamic.DiaryMessageListActivity;
import bag.small.activities.user.UerInfoActivity;
import bag.small.entitys.DiaryEntity;
import bag.small.net.Client;
import bag.small.net.GsonHelper;
import bag.small.net.ResponseHelper;
import bag.small.net.Transformer;
import bag.small.utils.UserUtil;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;

import java.util.ArrayList;
import java.util.List;

import small.bag.lib_common.bean.NewHuifuData;
import small.bag.lib_common.dialog.CenterTipsDialog;
import small.bag.lib_common.imagebrowser.MNImageBrowser;
import small.bag.lib_common.recyclerutils.CommonAdapter;
import small.bag.lib_common.recyclerutils.CommonViewHolder;

/**
 * 成长日记：学校的日记列表，有新回复时顶部一行打开新消息
 */
public class DiaryFragment extends BaseFragment {
    @BindView(R.id.fragment_growth_root_refresh)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.fragment_growth_recycler)
    RecyclerView recyclerView;

    private CommonAdapter<DiaryEntity> adapter;
    /**
     * Pages start at 1. Page 1 replaces the list; any higher page is appended to it.
     */
    private int currentPage = 1;
    /**
     * Unread replies to the user's posts. Above 0 the list starts with a row that opens them, so
     * the posts sit one position lower.
     */
    private int newCount;
    /**
     * The post whose delete reason InputActivity is asked for.
     */
    private String deleteId;
    /**
     * Kept in a field so the dialog's own confirm callback can dismiss it.
     */
    private CenterTipsDialog dialog;

    public static DiaryFragment getInstance() {
        return new DiaryFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_growth;
    }

    @Override
    protected void initData() {
        refreshLayout.setRefreshHeader(new MaterialHeader(activity).setShowBezierWave(true));
        refreshLayout.setRefreshFooter(new BallPulseFooter(activity).setSpinnerStyle(SpinnerStyle.Scale));
        // A pull delegates to onVisible, so besides going back to page 1 it also refetches the
        // unread-reply count.
        refreshLayout.setOnRefreshListener(layout -> onVisible());
        refreshLayout.setOnLoadmoreListener(layout -> {
            // The page number is advanced before the request, and requestData reads currentPage
            // both to build the call and, when the response comes, to choose between appending and
            // replacing.
            currentPage++;
            requestData();
        });
        recyclerView.setAdapter(adapter = new CommonAdapter<DiaryEntity>() {
            @Override
            public int getItemCount() {
                // One extra position is reported while replies are unread, e.g. 10 posts with
                // newCount 2 give 11 items, and with newCount 0 they give 10.
                return super.getItemCount() + (newCount > 0 ? 1 : 0);
            }

            @Override
            public int getItemViewType(int position) {
                // View type 1 is used only for the header row at position 0; every other position,
                // including position 0 when newCount is 0, is a post.
                return newCount > 0 && position == 0 ? 1 : 0;
            }

            @Override
            protected int getLayoutId(int viewType) {
                return viewType == 1 ? R.layout.item_diary_new_message : R.layout.item_diary_list;
            }

            @Override
            protected void onBindItemData(CommonViewHolder holder, int position, int viewType) {
                if (viewType == 1) {
                    // The header binds only the count and returns before any post lookup, because
                    // item(0) would index -1 while the header is shown.
                    holder.setText(R.id.new_message_count, newCount + "条新消息");
                    return;
                }
                DiaryEntity entity = item(position);
                ImageView header = holder.getView(R.id.user_header);
                // Every bind reloads the avatar and sets the avatar and delete listeners again, so
                // a recycled holder does not keep the previous post's handlers.
                Glide.with(header).load(entity.icon).into(header);
                header.setOnClickListener(v -> startActivity(new Intent(activity, UerInfoActivity.class)
                        .putExtra("roleType", entity.role_type)
                        .putExtra("createInfo", entity.create_info)));
                holder.setText(R.id.user_name, entity.title);
                holder.setText(R.id.content, EaseSmileUtils.getSmiledText(activity, entity.content));
                holder.setText(R.id.date_time, entity.create_at);
                holder.setText(R.id.review_count, "评论 " + entity.repay_count);
                View likes = holder.getView(R.id.dian_zan_list);
                // The likes line is hidden when the name list is null or empty; otherwise the
                // names are joined with "、", e.g. [A, B] shows as "A、B". Null still sets empty
                // text so a recycled view drops old names.
                likes.setVisibility(entity.dianzan_list_names == null || entity.dianzan_list_names.isEmpty() ? View.GONE : View.VISIBLE);
                holder.setText(R.id.dian_zan_list, entity.dianzan_list_names == null ? "" : TextUtils.join("、", entity.dianzan_list_names));
                View delete = holder.getView(R.id.delete);
                // Delete is shown only when the post has can_delete set; the listener is attached
                // regardless, but a GONE view receives no clicks.
                delete.setVisibility(entity.can_delete ? View.VISIBLE : View.GONE);
                delete.setOnClickListener(v -> showTipsDialog(entity));
                RecyclerView images = holder.getView(R.id.imageListView);
                // Each post row gets a fresh nested image adapter built from its own copy of that
                // post's URL list.
                images.setAdapter(imageAdapter(entity.images));
            }
        });
        // Click routing checks the view type rather than the raw position, so it follows newCount
        // as it stands at the moment of the click.
        adapter.setOnItemClickListener((view, position) -> {
            if (adapter.getItemViewType(position) == 1) {
                startActivity(new Intent(activity, DiaryMessageListActivity.class));
            } else {
                // item(position) skips past the header, so the details screen opens the tapped
                // post, keyed by its id as "msgId".
                startActivity(new Intent(activity, DiaryMessageDetailsActivity.class).putExtra("msgId", item(position).id));
            }
        });
        // The first load is started only here, after the adapter exists, because both request
        // callbacks touch the adapter.
        onVisible();
    }

    /**
     * Reloads page 1 and the new replies for the role stored now (it may have been switched).
     */
    @Override
    public void onVisible() {
        // Going back to page 1 makes the next list response replace the data instead of appending,
        // and that response also decides the load-more finished state again.
        currentPage = 1;
        requestData();
        // The reply count request runs alongside the list request and redraws the list on its own
        // when it returns.
        newMessage();
    }

    private DiaryEntity item(int position) {
        // With newCount 3, position 1 reads data index 0; with newCount 0, position 1 reads index
        // 1. Callers must not pass the header position, which would give -1.
        return adapter.getData().get(position - (newCount > 0 ? 1 : 0));
    }

    /**
     * The URL list is copied into a new ArrayList and null becomes an empty list, so a post
     * without images gets an empty strip.
     */
    private CommonAdapter<String> imageAdapter(List<String> list) {
        CommonAdapter<String> images = new CommonAdapter<String>() {
            @Override
            protected int getLayoutId(int viewType) {
                return R.layout.item_image_list;
            }

            @Override
            protected void onBindItemData(CommonViewHolder holder, int position, int viewType) {
                ImageView view = holder.getView(R.id.imageView);
                Glide.with(view).load(getData().get(position)).into(view);
            }
        };
        images.setData(list == null ? new ArrayList<>() : new ArrayList<>(list));
        // The cast to ArrayList relies on getData returning the ArrayList that setData was given
        // just above.
        images.setOnItemClickListener((view, position) ->
                MNImageBrowser.showImageBrowser(view.getContext(), view, position, (ArrayList<String>) images.getData()));
        return images;
    }

    /**
     * Fetches page currentPage for the stored role, login and school; Transformer runs the call
     * off the main thread and delivers the callbacks on it, so they may touch views.
     */
    private void requestData() {
        Client.getDynamicService()
                .getDiaryList(UserUtil.getRoleId(), UserUtil.getLoginId(), UserUtil.getSchoolId(), currentPage)
                .compose(Transformer.switchSchedulers())
                .subscribe(new ResponseHelper() {
                    @Override
                    public void onSuccess(String result, String message) {
                        // The page number tells which gesture started the request: page 1 comes
                        // from a refresh or onVisible and higher pages from load-more, and only
                        // that indicator is closed.
                        if (currentPage > 1) {
                            refreshLayout.finishLoadmore();
                        } else {
                            refreshLayout.finishRefresh();
                        }
                        List<DiaryEntity> list = GsonHelper.convertEntities(result, DiaryEntity.class);
                        // An empty page stops load-more until a page has posts again.
                        refreshLayout.setLoadmoreFinished(list.isEmpty());
                        // Page 1 replaces all posts, e.g. after pages 1 to 3 have been loaded, a
                        // refresh drops back to page 1's posts alone.
                        if (currentPage == 1) {
                            adapter.setData(list);
                        } else {
                            adapter.addData(list);
                        }
                    }

                    @Override
                    public void onError(int code, String error) {
                        // On failure the spinner is closed the same way, and the list is left as
                        // it was.
                        if (currentPage > 1) {
                            refreshLayout.finishLoadmore();
                        } else {
                            refreshLayout.finishRefresh();
                        }
                        showMessage(error);
                    }
                });
    }

    private void newMessage() {
        Client.getDynamicService()
                .newhuifu(UserUtil.getRoleId(), UserUtil.getLoginId(), UserUtil.getSchoolId())
                .compose(Transformer.switchSchedulers())
                .subscribe(new ResponseHelper() {
                    @Override
                    public void onSuccess(String result, String message) {
                        // newCount is the number of entries in the reply list of the NewHuifuData
                        // response, so a list of 0 entries removes the header row.
                        newCount = GsonHelper.convertEntity(result, NewHuifuData.class).getListData().size();
                        // A full redraw is needed because adding or removing the header row shifts
                        // every position.
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(int code, String error) {
                        // A failed count request hides the header instead of keeping the previous
                        // count.
                        newCount = 0;
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    private void showTipsDialog(DiaryEntity entity) {
        dialog = new CenterTipsDialog(activity, view -> {
            dialog.dismiss();
            // One's own post goes at once; another's needs a reason. InputActivity is started by
            // the host, whose onActivityResult hands (200, 200) on to this fragment.
            if (entity.creater_id.equals(UserUtil.getTargetId())) {
                deleteDiary(entity.id, "");
            } else {
                // The id is kept in a field because the reason arrives later through
                // onActivityResult, which has no reference to the post.
                deleteId = entity.id;
                // Request code 200 must match the check in onActivityResult, and deleteId holds a
                // single id, so a later delete request overwrites an earlier pending one.
                activity.startActivityForResult(new Intent(activity, InputActivity.class).putExtra("appTitle", "删除原因"), 200);
            }
        });
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 200 with result 200 leads to a delete, so a cancelled InputActivity, which
        // returns RESULT_CANCELED (0), deletes nothing.
        if (requestCode == 200 && resultCode == 200) {
            // The reason is the "data" string extra returned by InputActivity.
            deleteDiary(deleteId, data.getStringExtra("data"));
        }
    }

    private void deleteDiary(String id, String reason) {
        Client.getDynamicService()
                .deleteEvaluateMsg(UserUtil.getRoleId(), UserUtil.getLoginId(), UserUtil.getSchoolId(), reason, 1, id)
                .compose(Transformer.switchSchedulers())
                .subscribe(new ResponseHelper() {
                    @Override
                    public void onSuccess(String result, String message) {
                        showMessage("删除成功");
                        // On success the feed reloads from page 1 and the reply count is fetched
                        // again, so the removed post drops out; a failure only shows a message and
                        // leaves the list untouched.
                        onVisible();
                    }

                    @Override
                    public void onError(int code, String error) {
                        showMessage("删除失败");
                    }
                });
    }
}

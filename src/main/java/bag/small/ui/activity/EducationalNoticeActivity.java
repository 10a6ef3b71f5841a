/*
 * Lists notices of two kinds, one tab per kind. The selected tab's index picks the type string
 * from TYPES that is sent to the education service, and each response replaces the whole list.
 * Tapping a notice opens its details with its notify_id. The list is fetched on every onResume and
 * on every tab change, so returning from details refreshes the unread markers.
 */
package bag.small.ui.activity;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import bag.small.R;
import bag.small.activities.education.EducationNoticeDetailsActivity;
import bag.small.adapter.BannerDataAdapter;
import bag.small.base.BaseActivity;
import bag.small.entitys.EducationNoticeEntity;
import bag.small.net.Client;
import bag.small.net.GsonHelper;
import bag.small.net.ResponseHelper;
import bag.small.net.Transformer;
import bag.small.utils.UserUtil;
import butterknife.BindView;
import small.bag.lib_common.banner.BannerView;
import small.bag.lib_common.recyclerutils.CommonAdapter;
import small.bag.lib_common.recyclerutils.CommonViewHolder;

/**
 * 通知列表：教务通知和兴趣课通知两个页签，点通知看详情（看过即已读）
 */
public class EducationalNoticeActivity extends BaseActivity {

    // 页签对应的通知类型
    private static final String[] TYPES = {"teach", "interest"};

    @BindView(R.id.banner_view)
    BannerView bannerView;
    @BindView(R.id.activity_education_tab_layout)
    TabLayout eTabLayout;
    @BindView(R.id.activity_education_recycler)
    RecyclerView eRecycler;

    /**
     * Holds only the notices of the currently selected type; each response overwrites it.
     */
    private CommonAdapter<EducationNoticeEntity> mAdapter;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_educational_notice;
    }

    @Override
    public void initView() {
        setToolTitle("教务通知", true);
        // The order of these two tabs must match TYPES: position 0 sends "teach" and position 1
        // sends "interest".
        eTabLayout.addTab(eTabLayout.newTab().setText("教务通知"));
        eTabLayout.addTab(eTabLayout.newTab().setText("兴趣课通知"));
    }

    @Override
    public void initData() {
        eRecycler.setAdapter(mAdapter = new CommonAdapter<EducationNoticeEntity>() {
            @Override
            protected int getLayoutId(int viewType) {
                return R.layout.item_education_notice;
            }

            @Override
            protected void onBindItemData(CommonViewHolder holder, int position, int viewType) {
                EducationNoticeEntity entity = getData().get(position);
                holder.setText(R.id.tvTitle, entity.title);
                holder.setText(R.id.tvTime, entity.create_at);
                // The unread marker shows only when isread is false, so it disappears after
                // onResume refetches a notice the server now reports as read.
                holder.getView(R.id.tvUnread).setVisibility(entity.isread ? View.GONE : View.VISIBLE);
            }
        });
        // Only notify_id is passed; the details screen works from that id alone.
        mAdapter.setOnItemClickListener((view, position) -> goActivity(new Intent(this, EducationNoticeDetailsActivity.class)
                .putExtra("notify_id", mAdapter.getData().get(position).notify_id)));
        eTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // requestData reads getSelectedTabPosition, which already points at the new tab
                // when this callback runs.
                requestData();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        bannerView.bannerData(new BannerDataAdapter());
        // initData makes no notice request itself; the first list comes from the requestData call
        // in onResume.
        Client.loadBannerData(bannerView);
    }

    private void requestData() {
        // The login, role and school ids come from UserUtil, and the type comes from the selected
        // tab's index into TYPES.
        Client.getEducationService()
                .educationNoticeList(UserUtil.getRoleId(), UserUtil.getLoginId(), UserUtil.getSchoolId(), TYPES[eTabLayout.getSelectedTabPosition()])
                .compose(Transformer.switchSchedulers())
                .subscribe(new ResponseHelper() {
                    @Override
                    public void onSuccess(String data, String message) {
                        // The parsed response replaces the list rather than appending to it.
                        mAdapter.setData(GsonHelper.convertEntities(data, EducationNoticeEntity.class));
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // On failure the previous list stays on screen and only the message is
                        // shown.
                        showMessage(msg);
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        bannerView.start();
        // 从详情回来时刷新已读
        requestData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        bannerView.pause();
    }
}

/*
 * Shows one class's memos grouped by date, with one tab per date. Each page fetched from the memo
 * service appends its dates to dateList, stores each date's raw JSON text in listData under that
 * date, and adds a tab in the same order. Selecting a tab parses the stored text for the date at
 * the same index and fills the list. The toolbar text loads the next page of older dates. A
 * RESULT_OK from the publish screen clears the tabs, dateList and listData and reloads from page
 * 1.
 */
package bag.small.ui.activity;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import bag.small.R;
import bag.small.activities.memo.UnReadMemoActivity;
import bag.small.adapter.BannerDataAdapter;
import bag.small.base.BaseActivity;
import bag.small.entitys.MemoListEntity;
import bag.small.net.Client;
import bag.small.net.GsonHelper;
import bag.small.net.ResponseHelper;
import bag.small.net.Transformer;
import bag.small.utils.StringUtil;
import bag.small.utils.UserUtil;
import butterknife.BindView;
import small.bag.lib_common.banner.BannerView;
import small.bag.lib_common.recyclerutils.CommonAdapter;
import small.bag.lib_common.recyclerutils.CommonViewHolder;

/**
 * 一个班级的备忘录，按日期分页签；点备忘录看未读学生
 */
public class ClassMemorandumActivity extends BaseActivity {

    /**
     * Request code for the publish screen; onActivityResult reloads only when this code comes back
     * with RESULT_OK.
     */
    private static final int REQUEST_PUBLISH = 1;

    @BindView(R.id.toolbar_right_tv)
    TextView toolbarRightTv;
    @BindView(R.id.banner_view)
    BannerView bannerView;
    @BindView(R.id.mTabLayout)
    TabLayout mTabLayout;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.memorandum_edit_float_image)
    ImageView mFloatImage;

    private CommonAdapter<MemoListEntity> mAdapter;
    /**
     * Both come from the launching Intent extras "class" and "banji_id"; classId goes into every
     * memo request and is forwarded to the unread and publish screens.
     */
    private String className, classId;
    // 已加载的日期和 日期 → 当天的备忘录
    private List<String> dateList = new ArrayList<>();
    /**
     * Maps each loaded date to that day's unparsed JSON array text; parsing waits until the date's
     * tab is selected.
     */
    private JSONObject listData = new JSONObject();
    /**
     * One-based page sent to the server; raised before loading more and lowered again when that
     * page comes back empty.
     */
    private int page = 1;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_class_memorandum;
    }

    @Override
    public void initView() {
        className = getIntent().getStringExtra("class");
        classId = getIntent().getStringExtra("banji_id");
        setToolTitle(className, true);
        toolbarRightTv.setText("更多");
    }

    @Override
    public void initData() {
        mRecyclerView.setAdapter(mAdapter = new CommonAdapter<MemoListEntity>() {
            @Override
            protected int getLayoutId(int viewType) {
                return R.layout.memo_list_item;
            }

            @Override
            protected void onBindItemData(CommonViewHolder holder, int position, int viewType) {
                MemoListEntity entity = getData().get(position);
                holder.setText(R.id.memoTitle, entity.title);
                holder.setText(R.id.memoContent, entity.content);
                holder.setText(R.id.memoTime, entity.publish_date);
                holder.setText(R.id.itemType, entity.kemu);
            }
        });
        // Position indexes the list of the tab that is currently selected, so the bwid sent
        // belongs to a memo of that date.
        mAdapter.setOnItemClickListener((view, position) -> goActivity(new Intent(this, UnReadMemoActivity.class)
                .putExtra("classId", classId).putExtra("bwid", mAdapter.getData().get(position).bwid)));
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                try {
                    // Tab position equals the index in dateList because tabs and dateList entries
                    // are appended together in one loop and cleared together; a missing key or bad
                    // JSON falls into the catch and only shows a message.
                    mAdapter.setData(GsonHelper.convertEntities(listData.getString(dateList.get(tab.getPosition())), MemoListEntity.class));
                } catch (Exception e) {
                    showMessage("解析错误");
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        bannerView.bannerData(new BannerDataAdapter());
        Client.loadBannerData(bannerView);
        // The tab listener is registered before this first load because TabLayout selects the
        // first tab added to an empty layout, and that selection is what fills the list.
        requestData();
    }

    private void requestData() {
        Client.getMemoService().getClassMemorandum(UserUtil.getLoginId(), UserUtil.getRoleId(), UserUtil.getSchoolId(), classId, page)
                .compose(Transformer.switchSchedulers())
                .subscribe(new ResponseHelper() {
                    @Override
                    public void onSuccess(String data, String message) {
                        try {
                            JSONObject json = new JSONObject(data);
                            // date_list fixes which dates this page holds and in what order; each
                            // one must also be a key in "list", or getString throws and the
                            // remaining dates of the page are skipped while the earlier ones stay.
                            List<String> dates = GsonHelper.convertEntities(json.getString("date_list"), String.class);
                            // An empty page after the first means there are no older dates; for
                            // example, if page 3 is empty, page goes back to 2, so the next "更多"
                            // asks for page 3 again. An empty first page just shows no tabs.
                            if (dates.isEmpty() && page > 1) {
                                page--;
                                showMessage("没有更多了");
                            }
                            JSONObject list = json.getJSONObject("list");
                            for (String day : dates) {
                                // listData and dateList are filled before addTab because adding
                                // the first tab selects it at once, and onTabSelected reads both
                                // for index 0.
                                listData.put(day, list.getString(day));
                                dateList.add(day);
                                // StringUtil.dateHandel only formats the tab label; the raw day
                                // string remains the key in listData.
                                mTabLayout.addTab(mTabLayout.newTab().setText(StringUtil.dateHandel(day)));
                            }
                        } catch (Exception e) {
                            showMessage("解析错误");
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        showMessage(msg);
                    }
                });
    }

    public void onViewClicked(View view) {
        if (view.getId() == R.id.toolbar_right_tv) {
            // 加载更早的日期
            page++;
            requestData();
        } else {
            // Any other clicked view opens the publish screen for this class and waits for its
            // result.
            startActivityForResult(new Intent(this, PublishMsgActivity.class).putExtra("class", className).putExtra("banji_id", classId), REQUEST_PUBLISH);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PUBLISH && resultCode == RESULT_OK) {
            // 发布后从第一页重新加载
            page = 1;
            dateList.clear();
            listData = new JSONObject();
            // Tabs are removed before the reload so that the first new tab added is selected
            // automatically and its list is shown.
            mTabLayout.removeAllTabs();
            mAdapter.setData(null);
            requestData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The banner runs only while the screen is in the foreground; onPause stops it.
        bannerView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        bannerView.pause();
    }
}

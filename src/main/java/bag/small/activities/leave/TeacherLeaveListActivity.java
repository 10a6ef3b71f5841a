/*
 * Shows a teacher the leave requests of students grouped by date, with one tab and one pager page
 * per date beneath a banner. initData sets up the toolbar, the empty-state text, the tab-to-pager
 * link and the banner once. Each onResume restarts the banner and fetches the list again, so
 * returning to the screen rebuilds every tab and page. The response holds a date array plus one
 * field per date holding that day's leave entries; requestData parses these into two parallel
 * lists and setData turns index i of each into tab i and page i.
 */
package bag.small.activities.leave;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import bag.small.R;
import bag.small.activities.BaseActivity;
import bag.small.adapter.BannerDataAdapter;
import bag.small.entitys.LeaveEntity;
import bag.small.net.Client;
import bag.small.net.GsonHelper;
import bag.small.net.ResponseHelper;
import bag.small.net.Transformer;
import bag.small.utils.UserUtil;
import bag.small.view.NoScrollViewPager;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import small.bag.lib_common.adapter.ViewPagerFragmentStateAdapter;
import small.bag.lib_common.banner.BannerView;
import small.bag.lib_core.AppManager;

public class TeacherLeaveListActivity extends BaseActivity {


    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.view_pager)
    NoScrollViewPager mViewPager;
    @BindView(R.id.toolbar_tab)
    TabLayout toolbarTab;
    @BindView(R.id.banner_view)
    BannerView bannerView;
    @BindView(R.id.empty_view)
    View emptyView;
    @BindView(R.id.tip_msg)
    TextView tipMsg;
    @BindView(R.id.tip_image)
    ImageView tipImage;
    /**
     * Pages for the pager, one per date, rebuilt on each setData call; the index of a fragment
     * matches the index of its tab.
     */
    private List<TeacherLeaveFragment> fragments;
    private ViewPagerFragmentStateAdapter<TeacherLeaveFragment> viewPagerAdapter;

    @Override
    protected void initData() {
        toolbarTitle.setText("事/病假申请列表");
        toolbar.setNavigationIcon(R.mipmap.turn_left);
        toolbar.setNavigationOnClickListener((v) -> AppManager.finishActivity());
        tipImage.setImageResource(R.mipmap.leave_list_empty_icon);
        tipMsg.setText("暂时没有同学请假");


        // Tab selection drives the pager in one direction only: selecting tab i shows page i,
        // which relies on tabs and fragments being built from the same date order.
        toolbarTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mViewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


        bannerView.bannerData(new BannerDataAdapter());

        // The banner data is fetched once here, while start and pause follow the visible lifetime
        // in onResume and onPause.
        Client.loadBannerData(bannerView);
    }


    @Override
    protected void onResume() {
        super.onResume();
        bannerView.start();
        // Fetching here rather than in initData refreshes the list every time the activity comes
        // back to the foreground.
        requestData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        bannerView.pause();
    }

    private void requestData() {
        Client.getLeaveService()
                .studentLeaveList(UserUtil.getLoginId(), UserUtil.getRoleId())
                .compose(Transformer.switchSchedulers())
                .subscribe(new ResponseHelper() {
                    @Override
                    public void onSuccess(String data, String message) {
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            // The date strings serve both as tab labels and as the names of the
                            // fields holding each day's entries; for dates [a, b] the response
                            // must also carry fields a and b.
                            List<String> dateList = GsonHelper.convertEntities(jsonObject.getString("date"), String.class);
                            if (dateList != null && dateList.size() > 0) {
                                emptyView.setVisibility(View.GONE);
                                List<ArrayList<LeaveEntity>> listData = new ArrayList<>();
                                if (dateList != null) {
                                    for (String date : dateList) {
                                        Type type = new TypeToken<ArrayList<LeaveEntity>>() {
                                        }.getType();
                                        // A date with no matching field makes getString throw,
                                        // which lands in the catch below and shows the empty view.
                                        ArrayList<LeaveEntity> leaves = new Gson().fromJson(jsonObject.getString(date), type);
                                        listData.add(leaves);
                                    }
                                }
                                setData(dateList, listData);
                            } else {
                                emptyView.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            // Any JSON or Gson failure is treated the same as an empty result.
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        showMessage(msg);
                    }
                });
    }

    private void setData(List<String> dateList, List<ArrayList<LeaveEntity>> listData) {
        // Clearing first stops repeated refreshes from stacking duplicate tabs.
        toolbarTab.removeAllTabs();
        for (String date : dateList) {
            TabLayout.Tab tab = toolbarTab.newTab();
            tab.setText(date);
            toolbarTab.addTab(tab);
        }
        fragments = new ArrayList<>();

        for (ArrayList<LeaveEntity> list : listData) {
            TeacherLeaveFragment fragment = new TeacherLeaveFragment();
            Bundle bundle = new Bundle();
            // Each page receives only its own day's entries through the arguments bundle under the
            // key leave_list; ArrayList is Serializable, which putSerializable requires.
            bundle.putSerializable("leave_list", list);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }

        // A new adapter is set on every refresh so the pager shows the newly built fragments.
        viewPagerAdapter = new ViewPagerFragmentStateAdapter<>(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(viewPagerAdapter);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_leave_common_list;
    }

}

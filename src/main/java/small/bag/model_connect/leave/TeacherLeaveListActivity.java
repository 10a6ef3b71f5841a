/*
 * Shows a teacher the students' leave requests grouped into tabs, one tab per title in the
 * server's date list, above a rotating banner of ads. Setup finds the views, wires tab clicks to
 * the pager and then fetches the banner ads. It falls back to two bundled images whenever the ad
 * call fails or returns nothing. Every resume restarts the banner and refetches the leave list,
 * rebuilding all tabs and fragments through setData, and pause stops the banner. The role and
 * login ids read in initData are reused by the list request in onResume, and the loading dialog
 * shown in initData is dismissed only by that list request's callbacks.
 */
package small.bag.model_connect.leave;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import small.bag.lib_common.adapter.ViewPagerFragmentStateAdapter;
import small.bag.lib_common.banner.BannerView;
import small.bag.lib_common.banner.inter.BannerViewHolder;
import small.bag.lib_common.base.BaseActivity;
import small.bag.lib_common.bean.AdData;
import small.bag.lib_common.bean.AdvertisingBean;
import small.bag.lib_common.utils.ProgressDialogUtil;
import small.bag.lib_core.AppManager;
import small.bag.lib_core.SPUtil;
import small.bag.lib_core.http.BaseResponseBean;
import small.bag.lib_core.http.HttpStringUtil;
import small.bag.lib_core.http.HttpUtil;
import small.bag.model_connect.ConnectServiceApi;
import small.bag.model_connect.R;
import small.bag.model_connect.bean.LeaveData;

@Route(path = "/leave/teacher_list/activity")
public class TeacherLeaveListActivity extends BaseActivity {

    private TabLayout toolbarTab;
    private View emptyView;
    private BannerView bannerView;
    /**
     * One fragment per tab, replaced on each setData call; index i holds the leave records shown
     * under tab i.
     */
    private List<TeacherLeaveFragment> fragments;
    private ViewPager mViewPager;
    private ViewPagerFragmentStateAdapter<TeacherLeaveFragment> viewPagerAdapter;
    private ConnectServiceApi leaveApi;
    /**
     * Read from SPUtil in initData with an empty-string default, then reused by the leave list
     * request on every resume.
     */
    private String roleId;
    private String loginId;

    @Override
    protected int layoutId() {
        return R.layout.activity_leavelist_common;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        toolbarTab = findViewById(R.id.toolbar_tab);
        // Scrollable mode lets a long list of date tabs scroll sideways instead of squeezing every
        // tab into the bar.
        toolbarTab.setTabMode(TabLayout.MODE_SCROLLABLE);
        // Hidden once leave data arrives, and shown again on every failure path of the list
        // request except a network failure.
        emptyView = findViewById(R.id.empty_view);
        ImageView emptyIcon = findViewById(R.id.tip_image);
        emptyIcon.setImageResource(R.mipmap.leave_list_empty_icon);
        TextView emptyTip = findViewById(R.id.tip_msg);
        emptyTip.setText("暂时没有同学请假");

        mViewPager = findViewById(R.id.view_pager);
        bannerView = findViewById(R.id.banner_view);
        bannerView.bannerData(new BannerViewHolder<AdData>() {
            @Override
            public View createView(Context context) {
                return LayoutInflater.from(context).inflate(R.layout.banner_layout_item, null);
            }

            @Override
            public void onBindData(Context context, View itemView, AdData data, int position) {
                ImageView imageView = itemView.findViewById(R.id.banner_image);
                // A remote image URL wins. An item with a null or empty img shows its bundled
                // drawable from getLocalId, which is how the fallback items built from mipmap ids
                // are displayed.
                if (!TextUtils.isEmpty(data.getImg())){
                    Glide.with(context).load(data.getImg()).into(imageView);
                }else {
                    Glide.with(context).load(data.getLocalId()).into(imageView);
                }
            }
        });
        initListener();
        initData();
    }

    private void initData(){
        // The ad request uses HttpUtil with typed responses, while the list request in onResume
        // uses HttpStringUtil and parses the raw body by hand.
        leaveApi = HttpUtil.getInstance().createApi(ConnectServiceApi.class);
        roleId = SPUtil.read("role_id", "");
        loginId = SPUtil.read("login_id", "");
        String schoolId = SPUtil.read("school_id", "");

        ProgressDialogUtil.show(this, "加载中...");
        leaveApi.getAdvertising(roleId, loginId, schoolId).enqueue(new Callback<BaseResponseBean<AdvertisingBean>>() {
            @Override
            public void onResponse(Call<BaseResponseBean<AdvertisingBean>> call, Response<BaseResponseBean<AdvertisingBean>> response) {
                List<AdData> dataList;
                // Server ads are used only when the HTTP status is successful and the body's
                // success flag is set; anything else drops to the two bundled banners.
                if (response.isSuccessful() && response.body().isSuccess()) {
                    // ad_time is multiplied by 1000, so an ad_time of 5 gives a loop duration of
                    // 5000.
                    bannerView.setLoopDuration(response.body().getData().getAd_time()* 1000);
                    dataList = response.body().getData().getListData();
                    // A successful reply with a null or empty list also falls back to the two
                    // bundled images, so every path here hands the banner a non-empty list.
                    if (!response.body().isSuccess() || dataList == null || dataList.size() <= 0)
                    {
                        dataList = new ArrayList<>();
                        dataList.add(new AdData(R.mipmap.banner_icon1));
                        dataList.add(new AdData(R.mipmap.banner_icon2));
                    }
                } else {
                    dataList = new ArrayList<>();
                    dataList.add(new AdData(R.mipmap.banner_icon1));
                    dataList.add(new AdData(R.mipmap.banner_icon2));
                }
                bannerView.setData(dataList);
            }

            @Override
            public void onFailure(Call<BaseResponseBean<AdvertisingBean>> call, Throwable t) {
                // A network or conversion failure shows the same two bundled images.
                List<AdData> dataList = new ArrayList<>();
                dataList.add(new AdData(R.mipmap.banner_icon1));
                dataList.add(new AdData(R.mipmap.banner_icon2));
                bannerView.setData(dataList);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with pause in onPause, so the banner cycles while the screen is in front and
        // stops when it leaves.
        bannerView.start();
        // Runs on every resume, so returning to this screen refetches and rebuilds the tabs. The
        // body is expected as code, msg and data, where data holds a date array of tab titles and
        // one LeaveData array per title, keyed by that title. For example, data
        // {"date":["A","B"],"A":[...],"B":[...]} yields tabs A and B, each with its own list.
        HttpStringUtil.getInstance().createApi(ConnectServiceApi.class).studentLeaveList(roleId, loginId)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        ProgressDialogUtil.dismiss();
                        if (response.isSuccessful()){
                            Log.i("tx", response.body());
                            try {
                                JSONObject dataBaseJson = new JSONObject(response.body());
                                if (dataBaseJson.getInt("code") == 200) {
                                    // getString returns the data value as text whether it arrives
                                    // as a nested object or as a JSON string, and that text is
                                    // parsed again into an object.
                                    JSONObject dataJson = new JSONObject(dataBaseJson.getString("data"));
                                    Gson gson = new Gson();
                                    Type listType = new TypeToken<List<String>>() {}.getType();
                                    // Titles are read with Gson from the text of the date array,
                                    // and their order sets the tab order.
                                    List<String> titleList = gson.fromJson(dataJson.getString("date"), listType);
                                    if (null != titleList && titleList.size() > 0){
                                        emptyView.setVisibility(View.GONE);
                                        List<ArrayList<LeaveData>> list = new ArrayList<>();
                                        if (null != titleList){
                                            for (String date : titleList){
                                                Type type = new TypeToken<ArrayList<LeaveData>>(){}.getType();
                                                // Each title must also be a key in data. A missing
                                                // key throws, and the catch below shows the empty
                                                // view instead of any tabs.
                                                ArrayList<LeaveData> details= gson.fromJson(dataJson.getString(date), type);
                                                list.add(details);
                                            }
                                        }
                                        // titleList and list are filled in the same loop, so they
                                        // stay parallel as setData requires.
                                        setData(titleList, list);
                                    }else {
                                        emptyView.setVisibility(View.VISIBLE);
                                    }
                                }else {
                                    // A code other than 200 shows the server's msg text in a
                                    // toast.
                                    emptyView.setVisibility(View.VISIBLE);
                                    Toast.makeText(TeacherLeaveListActivity.this, dataBaseJson.getString("msg"), Toast.LENGTH_SHORT).show();
                                }
                            }catch (Exception e){
                                // JSON or Gson errors leave the empty view showing and toast the
                                // exception message.
                                emptyView.setVisibility(View.VISIBLE);
                                Toast.makeText(TeacherLeaveListActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }else {
                            emptyView.setVisibility(View.VISIBLE);
                            Toast.makeText(TeacherLeaveListActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        // A network failure only closes the dialog; the tabs and empty view keep
                        // whatever state they already had.
                        ProgressDialogUtil.dismiss();
                    }
                });
    }

    @Override
    protected void onPause() {
        super.onPause();
        bannerView.pause();
    }

    /**
     * titles and list are parallel: they must have the same size and order. Each call removes all
     * tabs and builds new fragments and a new adapter.
     */
    private void setData(List<String> titles , List<ArrayList<LeaveData>> list){
        // Clearing first keeps the tab count equal to titles.size() across repeated resumes.
        toolbarTab.removeAllTabs();
        for (String title : titles) {
            toolbarTab.addTab(toolbarTab.newTab().setText(title));
        }
        fragments = new ArrayList<>();
        for (ArrayList<LeaveData> data : list) {
            TeacherLeaveFragment leaveFragment = new TeacherLeaveFragment();
            Bundle bundle = new Bundle();
            // Each fragment receives only its own tab's list, under the leave_list key.
            bundle.putSerializable("leave_list", data);
            leaveFragment.setArguments(bundle);
            fragments.add(leaveFragment);
        }
        // A new adapter is created on each call and replaces the pager's content, rather than the
        // old adapter being updated.
        viewPagerAdapter = new ViewPagerFragmentStateAdapter<TeacherLeaveFragment>(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(viewPagerAdapter);
    }

    private void initListener() {
        toolbarTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab index maps straight to the fragment index because setData adds tabs and
                // fragments in the same order.
                mViewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    protected void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarTitle.setText("事/病假申请列表");
        toolbar.setNavigationIcon(R.mipmap.turn_left);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppManager.finishActivity();
            }
        });
    }
}

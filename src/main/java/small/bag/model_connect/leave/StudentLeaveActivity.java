/*
 * Shows a student's leave requests as scrollable tabs over a ViewPager, one page per entry in
 * leaveList, with an ad banner above them. initView wires the views and seeds leaveList with a
 * null draft entry. It then calls initData, which sends two asynchronous requests: one fills the
 * banner, and the other appends the parsed leave records after the draft before initFragment
 * rebuilds the tabs and fragments. leaveList, fragments and the tabs stay index-aligned because
 * every change to leaveList is followed by initFragment. initListener uses rightTx, which only
 * initToolbar assigns, so initToolbar has to run before initView.
 */
package small.bag.model_connect.leave;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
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
import small.bag.model_connect.bean.LeaveDetails;
import small.bag.model_connect.bean.TitleBean;

@Route(path = "/leave/student_list/activity")
public class StudentLeaveActivity extends BaseActivity {

    private BannerView bannerView;
    private Button createLeave;
    private TabLayout toolbarTab;
    private ViewPager mViewPager;
    private TextView rightTx;

    /**
     * Service created in initData; only the banner request goes through it, while the leave list
     * uses a string-returning client.
     */
    private ConnectServiceApi leaveApi;
    /**
     * Index i matches tab i and fragments i. The code only ever places a null entry at index 0.
     */
    private List<LeaveDetails> leaveList;
    /**
     * Rebuilt in initFragment in the same order as leaveList; page-selection and submit handlers
     * index into it by pager position.
     */
    private List<StudentLeaveFragment> fragments;
    private ViewPagerFragmentStateAdapter<StudentLeaveFragment> viewPagerAdapter;

    @Override
    protected int layoutId() {
        return R.layout.activity_leavelist_common;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        toolbarTab = findViewById(R.id.toolbar_tab);
        toolbarTab.setTabMode(TabLayout.MODE_SCROLLABLE);
        createLeave = findViewById(R.id.create_leave);
        mViewPager = findViewById(R.id.view_pager);
        bannerView = findViewById(R.id.banner_view);
        leaveList = new ArrayList<>();
        // The first entry (null) stands for the new leave request being written today
        leaveList.add(0, null);
        // Binds each banner page to a remote image when the item has a non-empty img, otherwise to
        // its bundled local resource id.
        bannerView.bannerData(new BannerViewHolder<AdData>() {

            @Override
            public View createView(Context context) {

                return LayoutInflater.from(context).inflate(R.layout.banner_layout_item, null);
            }

            @Override
            public void onBindData(Context context, View itemView, AdData data, int position) {
                ImageView imageView = itemView.findViewById(R.id.banner_image);
                if (!TextUtils.isEmpty(data.getImg())) {
                    Glide.with(context).load(data.getImg()).into(imageView);
                } else {
                    Glide.with(context).load(data.getLocalId()).into(imageView);
                }
            }
        });
        fragments = new ArrayList<>();

        initListener();
        // Only the leave-list callbacks dismiss this dialog; the banner request never touches it.
        ProgressDialogUtil.show(this, "加载中...");
        initData();

    }

    public void initData() {
        leaveApi = HttpUtil.getInstance().createApi(ConnectServiceApi.class);
        // Missing preferences fall back to empty strings, which are sent to the server as they
        // are.
        String roleId = SPUtil.read("role_id", "");
        String loginId = SPUtil.read("login_id", "");
        String schoolId = SPUtil.read("school_id", "");
        leaveApi.getAdvertising(roleId, loginId, schoolId).enqueue(new retrofit2.Callback<BaseResponseBean<AdvertisingBean>>() {
            @Override
            public void onResponse(Call<BaseResponseBean<AdvertisingBean>> call, Response<BaseResponseBean<AdvertisingBean>> response) {
                List<AdData> dataList;
                if (response.isSuccessful() && response.body().isSuccess()) {
                    // ad_time is scaled by 1000, so a value of 5 becomes a loop duration of 5000.
                    bannerView.setLoopDuration(response.body().getData().getAd_time() * 1000);
                    dataList = response.body().getData().getListData();
                    // An empty or absent ad list falls back to the same two bundled images used on
                    // an error response or a network failure.
                    if (!response.body().isSuccess() || dataList == null || dataList.size() <= 0) {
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
                List<AdData> dataList = new ArrayList<>();
                dataList.add(new AdData(R.mipmap.banner_icon1));
                dataList.add(new AdData(R.mipmap.banner_icon2));
                bannerView.setData(dataList);
            }
        });

        // The body is read as a raw string because the leave records sit under server-chosen keys
        // inside data, which a fixed bean cannot map.
        HttpStringUtil.getInstance().createApi(ConnectServiceApi.class).studentLeaveList(roleId, loginId).enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                ProgressDialogUtil.dismiss();
                if (response.isSuccessful()) {
                    try {
                        JSONObject dataBaseJson = new JSONObject(response.body());
                        if (dataBaseJson.getInt("code") == 200) {
                            // data arrives as a value that is read as a string and parsed again as
                            // its own JSON object.
                            JSONObject dataJson = new JSONObject(dataBaseJson.getString("data"));
                            Gson gson = new Gson();
                            Type type = new TypeToken<List<TitleBean>>() {
                            }.getType();
                            // "date" lists the keys under which each day's leave is stored
                            List<TitleBean> titleList = gson.fromJson(dataJson.getString("date"), type);
                            List<LeaveDetails> list = new ArrayList<>();
                            if (titleList != null) {
                                for (TitleBean bean : titleList) {
                                    // Each TitleBean key names a field of data holding one record,
                                    // so the order of titleList sets the tab order. For keys a
                                    // then b, leaveList becomes null, a, b.
                                    LeaveDetails details = gson.fromJson(dataJson.getString(bean.getKey()), LeaveDetails.class);
                                    list.add(details);
                                }
                            }
                            // Appended, not inserted, so the draft placeholder stays at index 0.
                            leaveList.addAll(list);
                            initFragment();
                        } else {
                            // A non-200 code, a parse exception, an HTTP error and a network
                            // failure all still build tabs, leaving at least the draft page.
                            initFragment();
                        }
                    } catch (Exception e) {
                        initFragment();
                    }
                } else {
                    initFragment();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                ProgressDialogUtil.dismiss();
                initFragment();
            }
        });
    }

    /**
     * Public so other code can switch the toolbar from submit mode back to showing the create
     * button.
     */
    public void showCreate() {
        createLeave.setVisibility(View.VISIBLE);
        rightTx.setVisibility(View.GONE);
    }

    @Override
    protected void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView title = findViewById(R.id.toolbar_title);
        title.setText("事/病假申请");
        toolbar.setNavigationIcon(R.mipmap.turn_left);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppManager.finishActivity();
            }
        });
        // The only assignment of rightTx; showCreate, onPageSelected and the submit listener all
        // dereference it.
        rightTx = toolbar.findViewById(R.id.toolbar_right_tv);
        rightTx.setText("申请");


    }

    private void initListener() {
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
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Position indexes both lists at once, which relies on initFragment building them
                // from the same leaveList.
                StudentLeaveFragment fragment = fragments.get(position);
                LeaveDetails leave = leaveList.get(position);
                // The draft page shows the submit action with an empty status and hides the create
                // button.
                if (leave == null) {
                    rightTx.setVisibility(View.VISIBLE);
                    fragment.setStatus("");
                    createLeave.setVisibility(View.GONE);
                } else {
                    rightTx.setVisibility(View.GONE);
                    // For a saved record, the create button appears only when its status equals
                    // the literal 待审核; the record's status is then passed on to its fragment.
                    if ("待审核".equals(leave.getStatus())) {
                        createLeave.setVisibility(View.VISIBLE);
                    } else {
                        createLeave.setVisibility(View.GONE);
                    }
                    fragment.setStatus(leave.getStatus());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        createLeave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If a draft already sits at index 0, the handler just scrolls to it, so a second
                // draft is never added.
                if (leaveList.get(0) == null) {
                    toolbarTab.setScrollPosition(0, 0, true);
                    mViewPager.setCurrentItem(0);
                } else {
                    // Otherwise a new draft goes in front and everything is rebuilt, shifting
                    // every existing record one tab to the right.
                    leaveList.add(0, null);
                    initFragment();
                    createLeave.setVisibility(View.GONE);
                    rightTx.setVisibility(View.VISIBLE);
                }

            }
        });
        rightTx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submission is handled by the fragment of the visible page; rightTx is shown only
                // while the draft page is selected.
                int current = mViewPager.getCurrentItem();
                StudentLeaveFragment fragment = fragments.get(current);
                fragment.submitLeave();
            }
        });
    }

    private void initFragment() {

        // Clearing first avoids duplicate tabs when initFragment runs again after a create or
        // addCreate.
        toolbarTab.removeAllTabs();
        fragments.clear();
        for (LeaveDetails details : leaveList) {
            StudentLeaveFragment fragment = new StudentLeaveFragment();
            Bundle bundle = new Bundle();
            // The draft fragment gets null under leave_data, which marks it as a new request.
            bundle.putSerializable("leave_data", details);
            fragment.setArguments(bundle);
            // The draft, and any record whose leave_date equals today formatted as yyyy-MM-dd, get
            // the label 今天; all other records show their leave_date text.
            if (details == null) {
                toolbarTab.addTab(toolbarTab.newTab().setText("今天"));
            } else {
                String currentDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                if (currentDate.equals(details.getLeave_date())) {
                    toolbarTab.addTab(toolbarTab.newTab().setText("今天"));
                } else {
                    toolbarTab.addTab(toolbarTab.newTab().setText(details.getLeave_date()));
                }
            }
            fragments.add(fragment);
        }
        // A fresh adapter is set on each rebuild, and the pager is reset to the first page.
        viewPagerAdapter = new ViewPagerFragmentStateAdapter<>(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(viewPagerAdapter);
        mViewPager.setCurrentItem(0);
    }

    /**
     * Replaces the entry at index 0, the draft, with the record returned after saving, then
     * rebuilds and scrolls the tab strip back to it. This assumes leaveList is non-empty, which
     * initView guarantees by seeding it.
     */
    public void addCreate(LeaveDetails createBean) {
        leaveList.remove(0);
        leaveList.add(0, createBean);
        initFragment();
        toolbarTab.setScrollPosition(0, 0, true);
    }
}

/*
 * Shows a student's leave requests as tabs over a pager, with a blank new-request page at the
 * front. leaveList and fragments are parallel lists: index i holds the entity and the fragment for
 * page i, and a null entity marks the blank form. initFragment rebuilds every tab and fragment
 * from leaveList each time that list changes. requestData appends the server's requests after the
 * starting null slot. addCreate puts a submitted entity in place of slot 0, and the create button
 * inserts a new null slot. Selecting a page switches the toolbar action and the create button, and
 * passes the entity's status to its fragment.
 */
package bag.small.activities.leave;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import bag.small.R;
import bag.small.activities.BaseActivity;
import bag.small.adapter.BannerDataAdapter;
import bag.small.entitys.LeaveDetailsEntity;
import bag.small.entitys.TitleEntity;
import bag.small.net.Client;
import bag.small.net.ResponseHelper;
import bag.small.net.Transformer;
import bag.small.utils.UserUtil;
import bag.small.view.NoScrollViewPager;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

import small.bag.lib_common.adapter.ViewPagerFragmentStateAdapter;
import small.bag.lib_common.banner.BannerView;
import small.bag.lib_common.utils.ProgressDialogUtil;
import small.bag.lib_core.AppManager;

public class StudentLeaveActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar_right_tv)
    TextView rightTx;
    @BindView(R.id.toolbar_tab)
    TabLayout toolbarTab;
    @BindView(R.id.view_pager)
    NoScrollViewPager mViewPager;
    @BindView(R.id.create_leave)
    Button createLeave;

    @BindView(R.id.banner_view)
    BannerView bannerView;

    /**
     * Rebuilt by initFragment with the same length and order as leaveList, so one page index
     * selects both.
     */
    private List<StudentLeaveFragment> fragments;
    /**
     * Slot 0 is null while a blank new-request page exists; the other slots hold requests in
     * server order.
     */
    private List<LeaveDetailsEntity> leaveList;
    private ViewPagerFragmentStateAdapter<StudentLeaveFragment> viewPagerAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_leave_common_list;
    }

    @Override
    protected void initData() {
        toolbarTitle.setText("事/病假申请");
        toolbar.setNavigationIcon(R.mipmap.turn_left);
        toolbar.setNavigationOnClickListener(v -> AppManager.finishActivity());

        rightTx = toolbar.findViewById(R.id.toolbar_right_tv);
        rightTx.setText("申请");

        bannerView.bannerData(new BannerDataAdapter());
        Client.loadBannerData(bannerView);

        leaveList = new ArrayList<>();
        // The null placeholder goes first so the blank form is the first tab, even when loading
        // fails.
        leaveList.add(0, null);
        fragments = new ArrayList<>();
        initListener();
        // The requestData callbacks dismiss this dialog on every path.
        ProgressDialogUtil.show(this, "加载中...");
        requestData();
    }

    public void requestData() {
        Client.getLeaveService().studentLeaveList(UserUtil.getLoginId(), UserUtil.getRoleId())
                .compose(Transformer.switchSchedulers())
                .subscribe(new ResponseHelper() {
                    @Override
                    public void onSuccess(String data, String message) {
                        ProgressDialogUtil.dismiss();
                        try {
                            JSONObject object = new JSONObject(data);
                            Gson gson = new Gson();
                            Type type = new TypeToken<List<TitleEntity>>() {
                            }.getType();
                            // The "date" field lists TitleEntity keys, and each key names another
                            // field of the same object holding one request; keys "a" and "b" give
                            // two entities read from fields "a" and "b", in that order.
                            List<TitleEntity> titles = gson.fromJson(object.getString("date"), type);
                            List<LeaveDetailsEntity> requests = new ArrayList<>();
                            if (titles != null) {
                                for (TitleEntity entity : titles) {
                                    requests.add(gson.fromJson(object.getString(entity.getKey()), LeaveDetailsEntity.class));
                                }
                            }
                            leaveList.addAll(requests);
                            initFragment();
                        } catch (Exception e) {
                            initFragment();
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        ProgressDialogUtil.dismiss();
                        // The failure path also builds the pages, so at least the blank page
                        // appears.
                        initFragment();
                    }
                });
    }

    public void showCreate() {
        createLeave.setVisibility(View.VISIBLE);
        rightTx.setVisibility(View.GONE);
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
                // Page position maps to fragments[position] and leaveList[position], which are kept
                // aligned.
                StudentLeaveFragment fragment = fragments.get(position);
                LeaveDetailsEntity entity = leaveList.get(position);
                // The blank page shows the toolbar action that submits the form and hides the
                // create button, since a blank form already exists.
                if (entity == null) {
                    rightTx.setVisibility(View.VISIBLE);
                    fragment.setStatus("", "");
                    createLeave.setVisibility(View.GONE);
                } else {
                    rightTx.setVisibility(View.GONE);
                    // Only a pending request's page offers the create button.
                    if ("待审核".equals(entity.getStatus())) {
                        createLeave.setVisibility(View.VISIBLE);
                    } else {
                        createLeave.setVisibility(View.GONE);
                    }
                    fragment.setStatus(entity.getStatus(), entity.getReturn_reason());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        createLeave.setOnClickListener(v -> {
            // When a blank page already exists, the button just moves to it. Otherwise it inserts
            // a null slot and rebuilds, so at most one blank page exists at a time.
            if (leaveList.get(0) == null) {
                toolbarTab.setScrollPosition(0, 0, true);
                mViewPager.setCurrentItem(0);
            } else {
                leaveList.add(0, null);
                initFragment();
                createLeave.setVisibility(View.GONE);
                rightTx.setVisibility(View.VISIBLE);
            }
        });

        rightTx.setOnClickListener(v -> {
            // The toolbar action calls the current page's fragment; it is made visible for the
            // null page.
            int index = mViewPager.getCurrentItem();
            StudentLeaveFragment fragment = fragments.get(index);
            fragment.submitLeave();
        });

    }

    private void initFragment() {
        // Tabs and fragments are both cleared first so they are rebuilt in step with leaveList; a
        // new adapter is then set so the pager drops its old pages.
        toolbarTab.removeAllTabs();
        fragments.clear();
        for (LeaveDetailsEntity entity : leaveList) {
            StudentLeaveFragment fragment = new StudentLeaveFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("leave_data", entity);
            fragment.setArguments(bundle);
            if (entity == null) {
                toolbarTab.addTab(toolbarTab.newTab().setText("今天"));
            } else {
                // The label is "今天" when leave_date, compared as text, equals today formatted as
                // yyyy-MM-dd, such as "2020-03-05"; otherwise the raw date string is shown.
                String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                if (today.equals(entity.getLeave_date())) {
                    toolbarTab.addTab(toolbarTab.newTab().setText("今天"));
                } else {
                    toolbarTab.addTab(toolbarTab.newTab().setText(entity.getLeave_date()));
                }
            }
            fragments.add(fragment);
        }
        viewPagerAdapter = new ViewPagerFragmentStateAdapter<>(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(viewPagerAdapter);
        mViewPager.setCurrentItem(0);
    }

    /**
     * Expects slot 0 to be the blank placeholder; the entity takes its place, so the number of
     * tabs stays the same.
     */
    public void addCreate(LeaveDetailsEntity entity) {
        leaveList.remove(0);
        leaveList.add(0, entity);
        initFragment();
        // initFragment already selects page 0; this call also moves the tab indicator there.
        toolbarTab.setScrollPosition(0, 0, true);
    }
}

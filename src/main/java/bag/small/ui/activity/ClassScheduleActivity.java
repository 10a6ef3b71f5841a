/*
 * Shows a class timetable as swipeable pages. The data comes from a timetable request: teachers
 * send the class id from the intent, and other users send no class id. Each returned schedule
 * entry gets its own ClassScheduleFragment in the ViewPager, held at the same index as the entry
 * in listData. The activity owns a period-label column (mRecyclerView), a month label and a tips
 * line, and refreshes them from the selected entry whenever the page changes. A banner is loaded
 * at startup, then started and paused with the activity's resume and pause.
 */
package bag.small.ui.activity;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.TextView;

import bag.small.R;
import bag.small.adapter.BannerDataAdapter;
import bag.small.base.BaseActivity;
import bag.small.entitys.ClassScheduleEntity;
import bag.small.entitys.KeChenEntity;
import bag.small.fragments.ClassScheduleFragment;
import bag.small.net.Client;
import bag.small.net.GsonHelper;
import bag.small.net.ResponseHelper;
import bag.small.net.Transformer;
import bag.small.utils.UserUtil;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.List;

import small.bag.lib_common.adapter.ViewPagerFragmentAdapter;
import small.bag.lib_common.banner.BannerView;
import small.bag.lib_common.recyclerutils.CommonAdapter;
import small.bag.lib_common.recyclerutils.CommonViewHolder;

public class ClassScheduleActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    @BindView(R.id.mRecyclerView) RecyclerView mRecyclerView;
    @BindView(R.id.mViewPager) ViewPager mViewPager;
    @BindView(R.id.tvDate) TextView tvDate;
    @BindView(R.id.tvTips) TextView tvTips;
    @BindView(R.id.banner_view) BannerView bannerView;
    /**
     * Kept index-aligned with listData, since onPageSelected reads both lists with the same
     * position.
     */
    private List<ClassScheduleFragment> fragments = new ArrayList<>();
    /**
     * Stays null until the first successful response, which is why onPageSelected checks it before
     * use.
     */
    private List<ClassScheduleEntity> listData;
    private CommonAdapter<KeChenEntity> mAdapter;
    /**
     * className only sets the toolbar title; classId is only sent in the teacher request.
     */
    private String className, classId;

    @Override public int getLayoutResId() {
        return R.layout.activity_class_schedule;
    }

    @Override public void initView() {
        className = getIntent().getStringExtra("class");
        classId = getIntent().getStringExtra("banji_id");
        // An empty or missing "class" extra falls back to the generic timetable title.
        if (!TextUtils.isEmpty(className)) {
            setToolTitle(className, true);
        } else {
            setToolTitle("课程表", true);
        }
    }

    @Override public void initData() {
        // 配置课程表文标部分
        mRecyclerView.setAdapter(mAdapter = new CommonAdapter<KeChenEntity>() {
            @Override protected void onBindItemData(CommonViewHolder holder, int position, int viewType) {
                // Only the item count matters here: each row shows its 1-based index, so 8 kechens
                // give labels 1 to 8.
                holder.setText(R.id.tvLabel,String.valueOf((position+1)));
            }

            @Override protected int getLayoutId(int viewType) {
                return R.layout.item_classschedule_label;
            }
        });
        // The listener is registered before any adapter exists, and onPageSelected guards against
        // the still-null listData.
        mViewPager.addOnPageChangeListener(this);
        bannerView.bannerData(new BannerDataAdapter());
        Client.loadBannerData(bannerView);
        initHttp();
    }

    private void initHttp() {
        // Teachers request a specific class's schedule; the student call sends no class id.
        if (UserUtil.isTeacher()) {
            Client.getTimetableService()
                    .getClassScheduleTeacher(UserUtil.getRoleId(), UserUtil.getLoginId(), UserUtil
                            .getSchoolId(), classId)
                    .compose(Transformer.switchSchedulers()).subscribe(new ResponseHelper() {
                @Override public void onSuccess(String json, String message) {
                    // Both success branches feed the same initFragments, so the page setup does
                    // not depend on the role.
                    initFragments(GsonHelper.convertEntities(json, ClassScheduleEntity.class));
                }

                @Override public void onError(int code, String message) {
                    showMessage(message);
                }
            });
        } else {
            Client.getTimetableService()
                    .getClassScheduleStudent(UserUtil.getRoleId(), UserUtil.getLoginId(), UserUtil
                            .getSchoolId()).compose(Transformer.switchSchedulers())
                    .subscribe(new ResponseHelper() {
                        @Override public void onSuccess(String json, String message) {
                            initFragments(GsonHelper.convertEntities(json, ClassScheduleEntity.class));
                        }

                        @Override public void onError(int code, String message) {
                            showMessage(message);
                        }
                    });
        }
    }

    private void initFragments(List<ClassScheduleEntity> listData) {
        this.listData = listData;
        // Clearing first keeps a repeated load from appending pages to those already built.
        fragments.clear();
        for (ClassScheduleEntity scheduleEntity : listData) {
            fragments.add(ClassScheduleFragment.getInstance(scheduleEntity));
        }

        // Setting the adapter does not report page 0 through onPageSelected, so the first entry's
        // labels, month and tips are filled in by hand here. An empty list skips this and leaves
        // an empty pager.
        if (listData.size()>0) {
            mAdapter.setData(listData.get(0).kechens);
            // The month is placed above the 月 character, e.g. month 9 shows as "9", a line break,
            // then "月".
            tvDate.setText(listData.get(0).month + "\n月");
            // Exchange notes are joined with no separator, so ["a","b"] shows as "ab"; null
            // exchanges give empty tips.
            StringBuffer buffer = new StringBuffer();
            if (listData.get(0).exchanges != null) {
                for (String exchange : listData.get(0).exchanges) {
                    buffer.append(exchange);
                }
            }
            tvTips.setText(buffer.toString());
        }

        mViewPager.setAdapter(new ViewPagerFragmentAdapter<>(getSupportFragmentManager(),
                fragments));
    }
    /**
     * Scrolls the label column by pixel offsets from outside the activity, so it can be moved in
     * step with a page's list.
     */
    public void scrollBy(int x,int y){
        mRecyclerView.scrollBy(x,y);
    }

    @Override public void onResume() {
        super.onResume();
        // Banner autoplay runs only while the activity is in the foreground; onPause stops it.
        bannerView.start();
    }

    @Override public void onPause() {
        super.onPause();
        bannerView.pause();
    }

    @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override public void onPageSelected(int position) {
        if (listData!=null && listData.size()>0) {
            mAdapter.setData(listData.get(position).kechens);
            tvDate.setText(listData.get(position).month + "\n月");
            StringBuffer buffer = new StringBuffer();
            if (listData.get(position).exchanges != null) {
                for (String exchange : listData.get(position).exchanges) {
                    buffer.append(exchange);
                }
            }
            // Both the label column and the newly selected page's list are reset to the top, so
            // the row labels line up again with that page's rows.
            mRecyclerView.scrollToPosition(0);
            ((RecyclerView) fragments.get(position).getView().findViewById(R.id.mRecyclerView)).scrollToPosition(0);
            tvTips.setText(buffer.toString());
        }
    }

    @Override public void onPageScrollStateChanged(int state) {

    }
}

/*
 * Shows the teacher's interest class and the students enrolled in it, using one request made in
 * initData. The response is parsed into a single InterestClassEntity: a null result makes the
 * empty layout visible, otherwise the detail block is filled and the student list is shown with
 * its count in the title.
 */
package bag.small.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import bag.small.R;
import bag.small.adapter.BannerDataAdapter;
import bag.small.base.BaseActivity;
import bag.small.entitys.InterestClassEntity;
import bag.small.entitys.StudentInfoEntity;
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
 * 兴趣课（老师）：老师的兴趣课和选了这门课的学生
 */
public class InterestClassByTeacherActivity extends BaseActivity {
    @BindView(R.id.banner_view) BannerView bannerView;
    @BindView(R.id.activity_interest_teacher_class_tv) TextView tClassTv;
    @BindView(R.id.activity_interest_teacher_time_tv) TextView tTimeTv;
    @BindView(R.id.activity_interest_teacher_classroom_tv) TextView tClassroomTv;
    @BindView(R.id.activity_interest_teacher_recycler) RecyclerView tRecycler;
    @BindView(R.id.interest_by_teacher_show_ll) LinearLayout teacherShowLl;
    @BindView(R.id.interest_title_tv) TextView titleTv;
    @BindView(R.id.interest_empty_ll) LinearLayout emptyLL;
    /**
     * Each row shows a student's name and class (banji).
     */
    private CommonAdapter<StudentInfoEntity> mAdapter;

    @Override public int getLayoutResId() {
        return R.layout.activity_interest_teacher;
    }

    @Override public void initView() {
        setToolTitle("兴趣课", true);
    }

    @Override public void initData() {
        bannerView.bannerData(new BannerDataAdapter());
        // The banner is set up before the course request so that it shows whatever that request
        // returns.
        Client.loadBannerData(bannerView);
        tRecycler.setAdapter(mAdapter = new CommonAdapter<StudentInfoEntity>() {
            @Override protected int getLayoutId(int viewType) {
                return R.layout.item_interest_student;
            }

            @Override protected void onBindItemData(CommonViewHolder holder, int position, int viewType) {
                StudentInfoEntity entity = getData().get(position);
                holder.setText(R.id.item_interest_student_name_tv, entity.name);
                holder.setText(R.id.item_interest_student_class_tv, entity.banji);
            }
        });
        Client.getInterestService()
                .getInterestsForTeacher(UserUtil.getRoleId(), UserUtil.getLoginId(), UserUtil.getSchoolId())
                .compose(Transformer.switchSchedulers())
                .subscribe(new ResponseHelper() {
                    @Override public void onSuccess(String data, String msg) {
                        // A null entity is handled below as the empty case; any other parsed
                        // entity is taken as a full course.
                        InterestClassEntity entity = GsonHelper.convertEntity(data, InterestClassEntity.class);
                        // 没有兴趣课时服务器不返回 data
                        if (entity == null) {
                            // Neither block is set to GONE anywhere in this class, so their
                            // starting visibility comes from the layout and this call only reveals
                            // the empty view.
                            emptyLL.setVisibility(View.VISIBLE);
                            return;
                        }
                        teacherShowLl.setVisibility(View.VISIBLE);
                        tClassTv.setText(entity.name);
                        tTimeTv.setText(entity.time);
                        tClassroomTv.setText(entity.classroom);
                        // The title counts the students list, for example 12 students gives
                        // "选课学生（12人）"; students must be non-null here.
                        titleTv.setText("选课学生（" + entity.students.size() + "人）");
                        // The same list that was counted in the title is handed to the adapter.
                        mAdapter.setData(entity.students);
                    }

                    @Override public void onError(int errorCode, String msg) {
                        // On error only the message appears; neither the detail block nor the
                        // empty view is made visible.
                        showMessage(msg);
                    }
                });
    }
}

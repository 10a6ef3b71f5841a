/*
 * List of leave requests for a teacher. The list arrives whole in the fragment's "leave_list"
 * argument and nothing is fetched here. Each row shows the type, student name, duration, creation
 * time and a status icon. Tapping a row opens LeaveDetailsActivity with that request's id as
 * "leave_id".
 */
package bag.small.activities.leave;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import bag.small.R;
import bag.small.activities.BaseFragment;
import bag.small.entitys.LeaveEntity;

import butterknife.BindView;

import java.util.ArrayList;

import small.bag.lib_common.recyclerutils.CommonAdapter;
import small.bag.lib_common.recyclerutils.CommonViewHolder;

/**
 * 教师查看请假列表
 */
public class TeacherLeaveFragment extends BaseFragment {

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    private CommonAdapter<LeaveEntity> adapter;

    @Override
    public void initData() {
        mRecyclerView.setAdapter(adapter = new CommonAdapter<LeaveEntity>() {
            @Override
            protected void onBindItemData(CommonViewHolder holder, int position, int viewType) {
                LeaveEntity entity = getData().get(position);

                holder.setText(R.id.type, entity.getType());
                holder.setText(R.id.student_name, entity.getStudent_name());
                // Same duration text as the student form: days only when at least 1, hours only
                // when not negative. For example, 1 day 3 hours gives "请假1天又3小时".
                holder.setText(R.id.reason, "请假"
                        + (entity.getLeave_days() < 1 ? "" : entity.getLeave_days() + "天又")
                        + (entity.getLeave_hours() < 0 ? "" : entity.getLeave_hours() + "小时"));
                holder.setText(R.id.date, entity.getCreate_at());

                ImageView status = holder.getView(R.id.tv_status);
                // An exact "待审核" picks the pending icon; otherwise a status containing "驳回" or
                // "通过" picks the rejected or approved icon. Any other status sets no icon.
                if ("待审核".equals(entity.getStatus())) {
                    status.setImageResource(R.mipmap.leave_pending_ico);
                } else if (entity.getStatus().contains("驳回")) {
                    status.setImageResource(R.mipmap.leave_turn_down_ico);
                } else if (entity.getStatus().contains("通过")) {
                    status.setImageResource(R.mipmap.leave_agree_ico);
                }

            }

            @Override
            protected int getLayoutId(int viewType) {
                return R.layout.item_leave_teacher_list;
            }
        });
        // adapter was assigned inside the setAdapter call above, so it is non-null here.
        adapter.setOnItemClickListener((view, position) -> startActivity(new Intent(getActivity(),
                LeaveDetailsActivity.class).putExtra("leave_id", adapter.getData().get(position).getId())));


        // A missing argument or a value of another type is swallowed, leaving the list empty.
        try {
            ArrayList<LeaveEntity> list = (ArrayList<LeaveEntity>) getArguments().
                    getSerializable("leave_list");
            adapter.setData(list);
        } catch (Exception ignored) {
        }


    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_leave_teacher;
    }
}

/*
 * Shows leave requests as a read-only list taken from the "leave_list" fragment argument. Each row
 * gives the type, the student, the length, the creation time and a status icon, and tapping a row
 * opens the details screen for that request by its id.
 */
package small.bag.model_connect.leave;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;

import small.bag.lib_common.base.BaseFragment;
import small.bag.lib_common.recyclerutils.CommonAdapter;
import small.bag.lib_common.recyclerutils.CommonViewHolder;
import small.bag.lib_common.recyclerutils.RecyclerControler;
import small.bag.model_connect.R;
import small.bag.model_connect.bean.LeaveData;

@Route(path = "/leave/teacher_list/fragment")
public class TeacherLeaveFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private CommonAdapter<LeaveData> adapter;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_teacher_leave;
    }

    @Override
    public void initView(View view) {

        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter = new CommonAdapter<LeaveData>() {
            @Override
            protected int getLayoutId(int viewType) {
                return R.layout.item_teacher_lavelist;
            }

            @Override
            protected void onBindItemData(CommonViewHolder holder, int position, int viewType) {
                LeaveData data=getData().get(position);
                Log.i("tx",data.getStatus()+"   "+data.getLeave_date());
                holder.setText(R.id.type,data.getType());
                holder.setText(R.id.student_name,data.getStudent_name());
                // Days below 1 are left out, while hours are left out only when negative. For
                // example, 1 day and 4 hours reads "请假1天又4小时".
                holder.setText(R.id.reason,"请假"+(data.getLeave_days()<1?"":data.getLeave_days()+"天又")+
                        (data.getLeave_hours()<0?"":data.getLeave_hours()+"小时"));

                holder.setText(R.id.date,data.getCreate_at());
                ImageView status = holder.getView(R.id.tv_status);
                // The icon is chosen by status: an exact match on "待审核" for pending, otherwise a
                // contains test for rejected and then for approved.
                if ("待审核".equals(data.getStatus())){
                    status.setImageResource(R.mipmap.leave_pending_ico);
                }else if (data.getStatus().contains("驳回")){
                    status.setImageResource(R.mipmap.leave_turn_down_ico);
                }else if (data.getStatus().contains("通过")){
                    status.setImageResource(R.mipmap.leave_agree_ico);
                }
            }
        });
        adapter.setOnItemClickListener(new RecyclerControler.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // Only the request id is passed to the details screen, under the key "leave_id".
                ARouter.getInstance().build("/leave/details/activity")
                        .withString("leave_id",adapter.getData().get(position).getId())
                        .navigation();
            }
        });
        initData();
    }

    private void initData() {
        try {
             // A missing bundle or a value of the wrong type is swallowed here, which leaves the
             // list empty.
             ArrayList<LeaveData> listData = (ArrayList<LeaveData>) getArguments().getSerializable("leave_list");
            adapter.setData(listData);
        }catch (Exception e){

        }

    }

}

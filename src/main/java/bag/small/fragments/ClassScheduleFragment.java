/*
 * Shows a weekly class timetable: a row of seven day headers above a RecyclerView whose rows each
 * hold seven lesson cells. getInstance stores the schedule as a serialized argument, and initData
 * reads it back to fill the headers from weekly and the list from kechens. While the user scrolls
 * the list, the offsets are passed to the host ClassScheduleActivity. scrollBy lets outside code
 * move the list by the same offsets.
 */
package bag.small.fragments;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import bag.small.R;
import bag.small.activities.BaseFragment;
import bag.small.entitys.ClassScheduleEntity;
import bag.small.entitys.KeChenEntity;
import bag.small.ui.activity.ClassScheduleActivity;

import butterknife.BindView;

import small.bag.lib_common.recyclerutils.CommonAdapter;
import small.bag.lib_common.recyclerutils.CommonViewHolder;

public class ClassScheduleFragment extends BaseFragment {

    /**
     * Stores the entity under the "data" key, which initData reads back, so the two keys must
     * match.
     */
    public static ClassScheduleFragment getInstance(ClassScheduleEntity classScheduleEntity){
        ClassScheduleFragment fragment=new ClassScheduleFragment();
        Bundle bundle=new Bundle();
        bundle.putSerializable("data", classScheduleEntity);
        fragment.setArguments(bundle);
        return fragment;
    }
    /**
     * The header cells, one per day column: weekly entries 0 to 6 fill week1 to week7 in that
     * order.
     */
    @BindView(R.id.week1)
    TextView week1;
    @BindView(R.id.week2)
    TextView week2;
    @BindView(R.id.week3)
    TextView week3;
    @BindView(R.id.week4)
    TextView week4;
    @BindView(R.id.week5)
    TextView week5;
    @BindView(R.id.week6)
    TextView week6;
    @BindView(R.id.week7)
    TextView week7;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    @Override
    protected void initData() {
        // Every row fills each of its seven cells the same way: the name as text, the highlight
        // colour when isnow is true and white otherwise, and the marker image shown only when
        // ischange is true. Both branches set a value each time, so a recycled holder never keeps
        // the state of the row it showed before.
        CommonAdapter<KeChenEntity> adapter =new CommonAdapter<KeChenEntity>() {
            @Override
            protected void onBindItemData(CommonViewHolder holder, int position, int viewType) {
                // Each row must have week_1 to week_7 set, because each one is read directly with
                // no null check.
                KeChenEntity entity=getData().get(position);
                holder.setText(R.id.week1,entity.week_1.name);
                holder.getView(R.id.week1).setBackgroundResource(entity.week_1.isnow?R.color.item_schedule_bg:R.color.white);
                holder.getView(R.id.image1).setVisibility(entity.week_1.ischange?View.VISIBLE:View.GONE);

                holder.setText(R.id.week2,entity.week_2.name);
                holder.getView(R.id.week2).setBackgroundResource(entity.week_2.isnow?R.color.item_schedule_bg:R.color.white);
                holder.getView(R.id.image2).setVisibility(entity.week_2.ischange?View.VISIBLE:View.GONE);

                holder.setText(R.id.week3,entity.week_3.name);
                holder.getView(R.id.week3).setBackgroundResource(entity.week_3.isnow?R.color.item_schedule_bg:R.color.white);
                holder.getView(R.id.image3).setVisibility(entity.week_3.ischange?View.VISIBLE:View.GONE);

                holder.setText(R.id.week4,entity.week_4.name);
                holder.getView(R.id.week4).setBackgroundResource(entity.week_4.isnow?R.color.item_schedule_bg:R.color.white);
                holder.getView(R.id.image4).setVisibility(entity.week_4.ischange?View.VISIBLE:View.GONE);

                holder.setText(R.id.week5,entity.week_5.name);
                holder.getView(R.id.week5).setBackgroundResource(entity.week_5.isnow?R.color.item_schedule_bg:R.color.white);
                holder.getView(R.id.image5).setVisibility(entity.week_5.ischange?View.VISIBLE:View.GONE);

                holder.setText(R.id.week6,entity.week_6.name);
                holder.getView(R.id.week6).setBackgroundResource(entity.week_6.isnow?R.color.item_schedule_bg:R.color.white);
                holder.getView(R.id.image6).setVisibility(entity.week_6.ischange?View.VISIBLE:View.GONE);

                holder.setText(R.id.week7,entity.week_7.name);
                holder.getView(R.id.week7).setBackgroundResource(entity.week_7.isnow?R.color.item_schedule_bg:R.color.white);
                holder.getView(R.id.image7).setVisibility(entity.week_7.ischange?View.VISIBLE:View.GONE);
            }

            @Override
            protected int getLayoutId(int viewType) {
                // This row layout must contain the ids week1 to week7 and image1 to image7 used
                // above.
                return R.layout.class_schedule_kechen_item;
            }
        };
        // The adapter is attached before the arguments are read, so if reading them fails, the
        // list still has an adapter and stays empty.
        mRecyclerView.setAdapter(adapter);

        // Any exception here is caught and dropped, such as missing arguments or a null weekly or
        // kechens. The headers then keep their layout text and the list stays empty.
        try {
            ClassScheduleEntity classScheduleEntity = (ClassScheduleEntity) getArguments().getSerializable("data");

            // A header is set only when weekly has enough entries. For example, with a size of 5,
            // week1 to week5 get "label\ndate_label" and week6 and week7 are left unchanged.
            if(classScheduleEntity.weekly.size()>0){
                week1.setText(classScheduleEntity.weekly.get(0).label+"\n"+classScheduleEntity.weekly.get(0).date_label);
            }
            if(classScheduleEntity.weekly.size()>1){
                week2.setText(classScheduleEntity.weekly.get(1).label+"\n"+classScheduleEntity.weekly.get(1).date_label);
            }
            if(classScheduleEntity.weekly.size()>2){
                week3.setText(classScheduleEntity.weekly.get(2).label+"\n"+classScheduleEntity.weekly.get(2).date_label);
            }
            if(classScheduleEntity.weekly.size()>3){
                week4.setText(classScheduleEntity.weekly.get(3).label+"\n"+classScheduleEntity.weekly.get(3).date_label);
            }
            if(classScheduleEntity.weekly.size()>4){
                week5.setText(classScheduleEntity.weekly.get(4).label+"\n"+classScheduleEntity.weekly.get(4).date_label);
            }
            if(classScheduleEntity.weekly.size()>5){
                week6.setText(classScheduleEntity.weekly.get(5).label+"\n"+classScheduleEntity.weekly.get(5).date_label);
            }
            if(classScheduleEntity.weekly.size()>6){
                week7.setText(classScheduleEntity.weekly.get(6).label+"\n"+classScheduleEntity.weekly.get(6).date_label);
            }
            // This comes after the headers, so an exception thrown while filling a header means
            // the rows are never set.
            adapter.setData(classScheduleEntity.kechens);
        }catch (Exception e){

        }
        // The cast expects the host activity to be a ClassScheduleActivity; any other host throws
        // a ClassCastException on the first scroll the user drags.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only forward user-driven scrolling to keep the header in sync
                if(recyclerView.getScrollState()!=RecyclerView.SCROLL_STATE_IDLE){
                    ((ClassScheduleActivity)activity).scrollBy(dx,dy);
                }

            }
        });
    }
    /**
     * Moves the list by pixel offsets from outside. This does not leave the idle scroll state, so
     * the listener above does not pass these offsets back to the activity.
     */
    public void scrollBy(int dx,int dy){
        mRecyclerView.scrollBy(dx,dy);
    }

    @Override
    protected int getLayoutId() {
        // This layout must contain week1 to week7 and mRecyclerView for the view binding to
        // succeed.
        return R.layout.fragment_classschedule;
    }
}

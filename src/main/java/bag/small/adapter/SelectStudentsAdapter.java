/*
 * Feeds student seat entries to a wheel picker and marks already selected students in their text.
 */
package bag.small.adapter;

import android.content.Context;

import bag.small.entitys.SeatEntity;

import java.util.List;

import small.bag.lib_common.wheel.adapters.AbstractWheelTextAdapter;

public class SelectStudentsAdapter extends AbstractWheelTextAdapter {

    private List<SeatEntity> dataList;

    public SelectStudentsAdapter(Context context, List<SeatEntity> dataList) {
        super(context);
        this.dataList = dataList;
    }

    @Override
    public int getItemsCount() {
        // A null list gives an empty wheel instead of failing.
        if (dataList == null) {
            return 0;
        }
        return dataList.size();
    }

    @Override
    public CharSequence getItemText(int index) {
        SeatEntity seatEntity = dataList.get(index);
        // A selected entry shows its name followed by the -已选 suffix; any other entry shows the
        // plain name.
        if(seatEntity.isSelect()){
            return seatEntity.getStudent_name() + "-已选";
        }else{
            return seatEntity.getStudent_name();
        }


    }


}

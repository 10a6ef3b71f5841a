/*
 * Second seat-table step: shows the grid passed from CreateSeatTableActivity and lets the user
 * assign class students to seats, or only view it when the "preview" extra is true. In edit mode,
 * getClassStudents loads the roster and marks each student already found in the grid as selected.
 * A tap on a seat reaches onItemClick, which records the seat and shows a picker of "清空座位" plus
 * every student. onOptionsSelect then edits seatDataList in place and asks SeatTable to redraw.
 * "下一步" passes the grid to PublishSeatTableActivity.
 */
package bag.small.activities.seat;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import bag.small.R;
import bag.small.activities.BaseActivity;
import bag.small.entitys.SeatEntity;
import bag.small.net.Client;
import bag.small.net.GsonHelper;
import bag.small.net.ResponseHelper;
import bag.small.net.Transformer;
import bag.small.utils.UserUtil;
import bag.small.view.SeatTable;

import butterknife.BindView;

import com.bigkoo.pickerview.OptionsPickerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import small.bag.lib_core.AppManager;

/**
 * 座位表编辑
 */
public class EditSeatTableActivity extends BaseActivity
implements SeatTable.OnItemClickListener, OptionsPickerView.OnOptionsSelectListener {
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.toolbar_right_tv)
    TextView toolbarRight;
    @BindView(R.id.seat_table)
    SeatTable seatTable;

    private String classId;
    private int row;
    private int column;
    private boolean doorRight;
    private boolean isTowSeat;
    private String classRoomInfo;
    /**
     * When true the screen is read-only: seat type 1, no next button, and no roster request.
     */
    private boolean preview;

    /**
     * Class roster from the server. Picker entry i + 1 maps to listStudents.get(i), and isSelect
     * marks students already seated somewhere in the grid.
     */
    private List<SeatEntity> listStudents = new ArrayList<>();
    /**
     * Indexed [column][row][seat in desk], with null for an empty seat. initData replaces it with
     * the intent extra.
     */
    private ArrayList<ArrayList<ArrayList<SeatEntity>>> seatDataList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_seat_edit;
    }

    @Override
    protected void initData() {
        mToolbar.setNavigationIcon(R.mipmap.turn_left);
        mToolbar.setNavigationOnClickListener(view -> AppManager.finishActivity());

        classId = getIntent().getStringExtra("classId");
        row = getIntent().getIntExtra("row",0);
        column = getIntent().getIntExtra("column",0);
        doorRight = getIntent().getBooleanExtra("doorIsRight",false);
        isTowSeat = getIntent().getBooleanExtra("towSeat",false);
        preview = getIntent().getBooleanExtra("preview",false);
        classRoomInfo = getIntent().getStringExtra("classRoomInfo");
        seatDataList = (ArrayList<ArrayList<ArrayList<SeatEntity>>>)getIntent().getSerializableExtra("seatListData");

        // The room shape is applied after 300 ms, while the data, seat type and listener below are
        // set immediately.
        new Handler().postDelayed(() -> seatTable.initRoomSeat(row,column,false,doorRight,isTowSeat),300);
        seatTable.setListData(seatDataList);

        if (preview){
            seatTable.setSeatType(1);
            toolbarTitle.setText("预览");
            toolbarRight.setVisibility(View.GONE);
        }else {
            seatTable.setSeatType(2);
            toolbarTitle.setText("编辑学生");
            toolbarRight.setText("下一步");
            toolbarRight.setVisibility(View.VISIBLE);
        }
        seatTable.setOnItemClickListener(this);

        // Sends the current seatDataList, including assignments made here, then asks AppManager to
        // finish CreateSeatTableActivity.
        toolbarRight.setOnClickListener(view -> {
            startActivity(new Intent(this,PublishSeatTableActivity.class).putExtra("classId",classId).putExtra("row",row).putExtra("column",column).putExtra("doorIsRight",doorRight).putExtra("towSeat",isTowSeat).putExtra("classRoomInfo",classRoomInfo).putExtra("seatListData",seatDataList));
            AppManager.finishActivity(CreateSeatTableActivity.class);
        });

        // The roster is only needed for editing, so preview mode skips the request.
        if (!preview)
            getClassStudents();
    }


    private void getClassStudents(){
        // Requests the students of classId for the logged-in role and user, with Transformer
        // choosing the threads for the request and the callbacks.
        Client.getSeatService().classStudents(UserUtil.getRoleId(), UserUtil.getLoginId(),classId)
                .compose(Transformer.switchSchedulers())
                .subscribe(new ResponseHelper() {
                    @Override
                    public void onSuccess(String data, String message) {
                        // Replaces the roster, then marks each student who already appears in
                        // whatever seatDataList holds when the response arrives.
                        listStudents = GsonHelper.convertEntities(data,SeatEntity.class);
                        for (SeatEntity studentsBean:listStudents) {
                            initListStudents(studentsBean);
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        showMessage(message);
                    }
                });
    }

    /**
     * Seat position recorded by onItemClick and read back by onOptionsSelect when a picker option
     * is chosen.
     */
    private int clickColumn;
    private int clickRow;
    private int clickPosition;
    private OptionsPickerView studentPicker;

    @Override
    public void onItemClick(int column, int row, int position) {
        clickColumn = column;
        clickRow = row;
        clickPosition = position;
        // The picker is built once with this activity as its selection listener; its options are
        // rebuilt on every tap so the "（已选）" marks reflect current seating.
        if (studentPicker == null){
            studentPicker = new OptionsPickerView.Builder(this, this)
                    .setTitleText("选择学生就座")
                    .setDividerColor(Color.DKGRAY)
                    .setContentTextSize(20)
                    .build();
        }
        List<String> dataList = new ArrayList<>();
        // Entry 0 clears the seat. Later entries follow listStudents order, which is why
        // onOptionsSelect uses options1 - 1.
        dataList.add("清空座位");
        for (SeatEntity studentsBean:listStudents) {
            String msg = "";
            // Sex may be Chinese text or the codes "0" and "1"; other values get no suffix. For
            // example, a selected student "A" with sex "1" is shown as "A - （已选） - 女".
            if ("男".equals(studentsBean.getSex()) || "0".equals(studentsBean.getSex())){
                msg = " - 男";
            }else if ("女".equals(studentsBean.getSex()) || "1".equals(studentsBean.getSex())){
                msg = " - 女";
            }
            if (studentsBean.isSelect()){
                dataList.add(studentsBean.getName() + " - （已选）" + msg);
            }else {
                dataList.add(studentsBean.getName() + msg);
            }
        }
        studentPicker.setNPicker(dataList,null,null);
        studentPicker.show();
    }

    @Override
    public void onOptionsSelect(int options1, int options2, int options3, View v) {
        try {
            List<SeatEntity> seatBeanList = seatDataList.get(clickColumn).get(clickRow);
            // 先把原来的数据清空
            SeatEntity seatEntity = seatBeanList.get(clickPosition);
            if (seatEntity != null){
                SeatEntity studentsBean = findStudentById(seatEntity.getId());
                if (studentsBean != null)
                    studentsBean.setSelect(false);
            }
            // Removing and then inserting at the same index replaces the seat while keeping the
            // desk's length.
            seatBeanList.remove(clickPosition);

            if (options1 > 0){
                // For example, options1 of 3 picks listStudents.get(2). remove first clears that
                // student from any other seat, so a student occupies one seat at most;
                // student_name and student_id are then copied from name and id, since grid
                // matching checks either id.
                SeatEntity studentsBean = listStudents.get(options1 - 1);
                remove(studentsBean);
                studentsBean.setSelect(true);
                studentsBean.setStudent_name(studentsBean.getName());
                studentsBean.setStudent_id(studentsBean.getId());
                seatBeanList.add(clickPosition,studentsBean);
            }else {
                seatBeanList.add(clickPosition,null);
            }
            // Sorting reorders the roster by SeatEntity's natural order. It runs after the index
            // lookup above, and the picker list is rebuilt from the new order on the next tap, so
            // options stay aligned.
            Collections.sort(listStudents);
            seatTable.invalidate();
        }catch (Exception e){
        }
    }

    /**
     * Linear search of the roster by id; returns null when no student matches.
     */
    private SeatEntity findStudentById(String userId){
        for (SeatEntity studentsBean:listStudents) {
            if (studentsBean.getId().equals(userId))
                return studentsBean;
        }
        return null;
    }

    /**
     * Replaces every seat holding this student with null, matching on the seat's id or student_id,
     * and keeps each desk's size unchanged.
     */
    private void remove(SeatEntity studentsBean){
        for (int i = 0; i < seatDataList.size(); i++) {
            ArrayList<ArrayList<SeatEntity>> dataList = seatDataList.get(i);
            for (int j = 0; j < dataList.size(); j++) {
                List<SeatEntity> seatEntities = dataList.get(j);
                for (int k = 0; k < seatEntities.size(); k++) {
                    SeatEntity seatEntity = seatEntities.get(k);
                    if (seatEntity != null&&(studentsBean.getId().equals(seatEntity.getId())||studentsBean.getId().equals(seatEntity.getStudent_id()))){
                        seatEntities.remove(k);
                        seatEntities.add(k,null);
                    }
                }
            }
        }
    }

    /**
     * Sets the student's selected mark if any seat matches by id or student_id. It never clears
     * the mark.
     */
    private void initListStudents(SeatEntity studentsBean){
        for (int i = 0; i < seatDataList.size(); i++) {
            ArrayList<ArrayList<SeatEntity>> dataList = seatDataList.get(i);
            for (int j = 0; j < dataList.size(); j++) {
                List<SeatEntity> rowList = dataList.get(j);
                for (int k = 0; k < rowList.size(); k++) {
                    SeatEntity seatEntity = rowList.get(k);
                    if (seatEntity != null&&(studentsBean.getId().equals(seatEntity.getId())||studentsBean.getId().equals(seatEntity.getStudent_id())))
                        studentsBean.setSelect(true);
                }
            }
        }
    }

}

/*
 * Shows a classroom seat chart either as a read-only preview or as an editor where tapping a seat
 * opens a student picker. Launch extras fill the layout fields and a nested seat list. In edit
 * mode the class roster is fetched, and students already placed in the chart are flagged as
 * selected. onItemClick records the tapped seat and fills the picker, then onOptionsSelect writes
 * the choice back into the nested list and redraws. The toolbar action passes the edited list and
 * the same layout extras to the publish screen.
 */
package small.bag.model_connect.seat;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bigkoo.pickerview.OptionsPickerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import small.bag.lib_common.base.BaseActivity;
import small.bag.lib_common.utils.ProgressDialogUtil;
import small.bag.lib_core.AppManager;
import small.bag.lib_core.http.BaseResponseBean;
import small.bag.lib_core.http.HttpUtil;
import small.bag.model_connect.ConnectServiceApi;
import small.bag.model_connect.R;
import small.bag.model_connect.bean.SeatData;
import small.bag.model_connect.widget.SeatTable;

/**
 * 座位图界面
 */
@Route(path = "/seat_table/edit/activity")
public class EditSeatTableActivity extends BaseActivity implements SeatTable.OnItemClickListener , OptionsPickerView.OnOptionsSelectListener{

    /**
     * Filled from the launch intent extras of the same name by the generated injector that
     * layoutId invokes; missing number and flag extras become 0 and false.
     */
    @Autowired
    public int row;
    @Autowired
    public int column;
    @Autowired
    public boolean doorRight;
    @Autowired
    public boolean isTowSeat;
    @Autowired
    public String classId;
    @Autowired
    public String loginId;
    @Autowired
    public String roleId;
    @Autowired
    public boolean preview;


    private TextView toolbarTitle;
    private TextView toolbarRight;
    /**
     * Class roster from the server; its current order is the order of the picker entries after the
     * leading clear entry, and each student's select flag marks someone already seated.
     */
    private List<SeatData> listStudents = new ArrayList<>();
    /**
     * Seats are indexed by column, then row, then position within a desk; an empty seat is a null
     * entry, which keeps later positions in the desk unchanged.
     */
    private ArrayList<ArrayList<ArrayList<SeatData>>> seatDataList = new ArrayList<>();
    private SeatTable seatTable;


    @Override
    protected int layoutId() {
        // Runs the generated injector, so the @Autowired fields hold the intent extras from this
        // point on.
        ARouter.getInstance().inject(this);
        return R.layout.activity_editseat_table;
    }


    @Override
    protected void initView(Bundle bundle) {
        //初始化参数
        toolbarRight = findViewById(R.id.toolbar_right_tv);
        seatTable = findViewById(R.id.seat_table);
        initListener();
        // Replaces the empty initial list with the chart passed by the caller, under the same key
        // that the toolbar action forwards.
        seatDataList = (ArrayList<ArrayList<ArrayList<SeatData>>>) getIntent().getSerializableExtra("seatDataList");
        // The room layout is built 300 ms later, so it runs after the data and seat type set
        // below.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                //execute the task
                seatTable.initRoomSeat(row,column,false,
                        doorRight,isTowSeat);

            }
        }, 300);
        seatTable.setListData(seatDataList);

        // Preview uses seat type 1 and has no next action, while editing uses type 2 and shows the
        // next-step button.
        if (preview) {
            seatTable.setSeatType(1);
            toolbarTitle.setText("预览");
            toolbarRight.setVisibility(View.GONE);
        } else {
            seatTable.setSeatType(2);
            toolbarTitle.setText("编辑学生");
            toolbarRight.setText("下一步");
            toolbarRight.setVisibility(View.VISIBLE);
        }
        // The roster is only needed to fill the picker, so preview skips the network call.
        if (!preview) getClassStudents();
    }



    //获取班级学生
    private void getClassStudents() {
        ConnectServiceApi api = HttpUtil.getInstance().createApi(ConnectServiceApi.class);
        ProgressDialogUtil.show(EditSeatTableActivity.this, "正在加载...");
        // Both callbacks dismiss the loading dialog first. On HTTP 200 with a success flag the
        // roster is replaced and each student is checked against the chart; otherwise the server
        // or HTTP message is shown.
        api.classStudents(roleId,loginId,classId).enqueue(new Callback<BaseResponseBean<List<SeatData>>>() {
            @Override
            public void onResponse(Call<BaseResponseBean<List<SeatData>>> call, Response<BaseResponseBean<List<SeatData>>> response) {
                ProgressDialogUtil.dismiss();
                if (response.raw().code() == 200) {
                    if (response.body().isSuccess()) {
                        listStudents.clear();
                        listStudents.addAll(response.body().getData());
                        for (SeatData seatData : listStudents) {
                            initListStudents(seatData);
                        }
                    } else {
                        showMessage(response.body().getMsg());
                    }
                } else {
                    showMessage(response.message());
                }
            }

            @Override
            public void onFailure(Call<BaseResponseBean<List<SeatData>>> call, Throwable throwable) {
                ProgressDialogUtil.dismiss();
                showMessage("学生信息获取失败");
            }
        });
    }


    private void initListener(){
        toolbarRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards the current layout, the ids and the edited seat list to the publish
                // screen, then closes the creation screen while this screen stays open.
                ARouter.getInstance().build("/seat_table/publish/activity")
                        .withInt("row",row)
                        .withInt("column",column)
                        .withBoolean("doorRight",doorRight)
                        .withBoolean("isTowSeat",isTowSeat)
                        .withString("classId",classId)
                        .withString("roleId",roleId)
                        .withString("loginId",loginId)
                        .withSerializable("seatDataList", seatDataList)
                        .navigation();
                AppManager.finishActivity(CreateSeatTableActivity.class);
            }
        });
        seatTable.setOnItemClickListener(this);
    }

    @Override
    protected void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbarTitle = findViewById(R.id.toolbar_title);
        toolbar.setNavigationIcon(R.mipmap.turn_left);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppManager.finishActivity();
            }
        });
    }

    /**
     * Coordinates of the last tapped seat, kept so onOptionsSelect knows which entry in
     * seatDataList to change.
     */
    private int clickColumn;
    private int clickRow;
    private int clickPosition;
    private OptionsPickerView studentPicker;
    /**
     * The picker is built once and reused, but its entries are rebuilt on every tap so they follow
     * the current roster order and select flags.
     */
    @Override
    public void onItemClick(int column, int row, int position) {
        clickColumn = column;
        clickRow = row;
        clickPosition = position;
        if (studentPicker == null) {
            studentPicker = new OptionsPickerView.Builder(EditSeatTableActivity.this,this).setTitleText("选择学生就坐")
                    .setDividerColor(Color.DKGRAY)
                    .setContentTextSize(20).build();
        }
        List<String> list = new ArrayList<>();
        // Entry 0 clears the seat, so roster index i appears at picker index i + 1.
        list.add("清空座位");
        for (SeatData seatData : listStudents) {
            String sex = "";
            // Sex may arrive as a word or as a code: 男 or 0 gives the male suffix, 女 or 1 gives
            // the female suffix, and anything else gives none.
            if ("男".equals(seatData.getSex())||"0".equals(seatData.getSex())) {
                sex = " - 男";
            } else if ("女".equals(seatData.getSex())||"1".equals(seatData.getSex())) {
                sex = " - 女";
            }
            // Students who are already seated are only labelled, not blocked; picking one moves
            // them to this seat through remove.
            if (seatData.isSelect()) {
                list.add(seatData.getName() + " - （已选）" + sex);
            } else {
                list.add(seatData.getName() + sex);
            }
        }
        studentPicker.setNPicker(list, null, null);
        studentPicker.show();

    }

    @Override
    public void onOptionsSelect(int options1, int option2, int options3, View v) {
        try {
            // Any failure in this lookup or the edits below, such as an index outside the nested
            // list, is reported as a general seat-setting error.
            List<SeatData> desk = seatDataList.get(clickColumn).get(clickRow);
            //将原位置上的学生设置成未选中
            SeatData old = desk.get(clickPosition);
            // The previous occupant is looked up in the roster by id, then by student_id, and
            // unflagged so it shows as free in the picker.
            if (old != null) {
                //非空
                SeatData oldStudent = findStudentById(old.getId());
                if (oldStudent == null) {
                    oldStudent = findStudentById(old.getStudent_id());
                }
                if (oldStudent != null) {
                    oldStudent.setSelect(false);
                }
            }
            // Removing and then adding at the same index replaces the entry while keeping the desk
            // size.
            desk.remove(clickPosition);

            //设置新位置的学生
            if (options1 > 0){
                // The picker index maps back to the roster index minus one, so choosing entry 3
                // takes listStudents.get(2).
                SeatData studentData = listStudents.get(options1-1);
                // Clears this student from any other seat first, so they are not left in a second
                // place; the tapped seat has already been emptied above.
                remove(studentData);
                studentData.setSelect(true);
                // Copies the name and id into the seat fields, since the chart matches seats on
                // student_id as well as id.
                studentData.setStudent_name(studentData.getName());
                studentData.setStudent_id(studentData.getId());
                desk.add(clickPosition,studentData);
            }else {
                // Option 0 leaves the seat empty.
                desk.add(clickPosition,null);
            }
            // Re-sorting the roster changes the picker order, which is why onItemClick rebuilds
            // the entries each time; the call requires SeatData to be Comparable.
            Collections.sort(listStudents);
            seatTable.invalidate();
        } catch (Exception e) {
            showMessage("座位设置失败");
        }
    }

    /**
     * Searches the roster linearly by id and returns null when no student matches.
     */
    private SeatData findStudentById(String id) {
        for (SeatData student : listStudents) {
            if (id.equals(student.getId())) {
                return student;
            }
        }
        return null;
    }

    //删除指定的学生
    private void remove(SeatData data) {
        // Walks every seat of every desk. Any seat whose id or student_id matches is replaced by
        // null in place, so desk sizes and positions stay the same.
        for (int i = 0 ; i < seatDataList.size() ; i ++) {
            ArrayList<ArrayList<SeatData>> list = seatDataList.get(i);
            for (int j = 0 ; j < list.size() ; j ++) {
                List<SeatData> desk = list.get(j);
                for (int z = 0 ; z < desk.size() ; z ++) {
                    SeatData seat = desk.get(z);
                    if (seat == null) {
                        continue;
                    }
                    if (seat.getId().equals(data.getId())||seat.getStudent_id().equals(data.getId())) {
                        desk.remove(z);
                        desk.add(z,null);
                    }
                }
            }
        }
    }

    //将已在座位表中的学生标记为已选
    private void initListStudents(SeatData data) {
        // Sets the flag when the student's id matches any seat's id or student_id and never clears
        // it, so a student seated anywhere ends up marked.
        for (int i = 0 ; i < seatDataList.size() ; i ++) {
            ArrayList<ArrayList<SeatData>> list = seatDataList.get(i);
            for (int j = 0 ; j < list.size() ; j ++) {
                List<SeatData> desk = list.get(j);
                for (int z = 0 ; z < desk.size() ; z ++) {
                    SeatData seat = desk.get(z);
                    if (seat == null) {
                        continue;
                    }
                    if (seat.getId().equals(data.getId())||seat.getStudent_id().equals(data.getId())) {
                        data.setSelect(true);
                    }
                }
            }
        }
    }

}

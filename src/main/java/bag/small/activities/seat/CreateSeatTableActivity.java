/*
 * Lets the user set up a classroom seat layout (row count, column count, door side, and one- or
 * two-person desks) before moving on to EditSeatTableActivity. initData reads a layout passed in
 * the launching intent and mirrors it into the radio buttons and text fields. After a 300 ms delay
 * it also hands that layout to the SeatTable view. viewOnClick then writes each choice straight
 * into SeatTable. The "下一步" action reads the values back from SeatTable rather than from the
 * fields, builds an empty seat grid when SeatTable has none, and starts the edit screen with
 * everything as intent extras.
 */
package bag.small.activities.seat;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import bag.small.R;
import bag.small.activities.BaseActivity;
import bag.small.entitys.SeatEntity;
import bag.small.view.SeatTable;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;

import java.util.ArrayList;
import java.util.List;

import small.bag.lib_core.AppManager;

public class CreateSeatTableActivity extends BaseActivity{
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.toolbar_right_tv)
    TextView toolbarRight;
    @BindView(R.id.seat_table)
    SeatTable seatTable;
    @BindView(R.id.door_left)
    RadioButton doorLeft;
    @BindView(R.id.door_right)
    RadioButton doorRight;
    @BindView(R.id.one_seat)
    RadioButton seatOneRadio;
    @BindView(R.id.two_seat)
    RadioButton seatTwoRadio;
    @BindView(R.id.seat_row)
    TextView seatRow;
    @BindView(R.id.seat_column)
    TextView seatColumn;

    private String appTitle;
    private String classId;
    private int row;
    private int column;
    private boolean doorIsRight;
    private boolean towSeat;
    private String classRoomInfo;
    /**
     * Seat grid indexed by column, then row, then seat within a desk (one or two entries, where
     * null means empty). It stays null when the intent carries no such extra.
     */
    private ArrayList<ArrayList<ArrayList<SeatEntity>>> seatListData;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_seat_create;
    }

    @Override
    public void initData() {
        appTitle = getIntent().getStringExtra("appTitle");
        classId = getIntent().getStringExtra("classId");
        row = getIntent().getIntExtra("row",0);
        column = getIntent().getIntExtra("column",0);
        doorIsRight = getIntent().getBooleanExtra("doorIsRight",false);
        towSeat = getIntent().getBooleanExtra("towSeat",false);
        classRoomInfo = getIntent().getStringExtra("classRoomInfo");
        // Unchecked cast of the serializable extra. A missing extra gives null, which is passed on
        // to SeatTable unchanged.
        seatListData = (ArrayList<ArrayList<ArrayList<SeatEntity>>>)getIntent().getSerializableExtra("seatListData");

        toolbarTitle.setText(appTitle);
        mToolbar.setNavigationIcon(R.mipmap.turn_left);
        mToolbar.setNavigationOnClickListener(view -> AppManager.finishActivity());
        toolbarRight.setText("下一步");

        // The click handlers below uncheck the opposite button by hand, so both buttons of each
        // pair are set explicitly here to start from a consistent state.
        if (doorIsRight){
            doorLeft.setChecked(false);
            doorRight.setChecked(true);
        }else {
            doorLeft.setChecked(true);
            doorRight.setChecked(false);
        }

        if (towSeat){
            seatOneRadio.setChecked(false);
            seatTwoRadio.setChecked(true);
        }else {
            seatOneRadio.setChecked(true);
            seatTwoRadio.setChecked(false);
        }
        // Zero, the default when the extra is missing, leaves the field with its layout text
        // instead of showing "0".
        if (row > 0){
            seatRow.setText(String.valueOf(row));
        }
        if (column > 0){
            seatColumn.setText(String.valueOf(column));
        }

        // The table setup is posted with a 300 ms delay rather than run inline. The calls keep
        // this order: seat location first, then the room shape from the intent values, then the
        // seat data.
        new Handler().postDelayed(() -> {
            seatTable.setSeatLocation(2);
            seatTable.initRoomSeat(row,column,false,doorIsRight,towSeat);
            seatTable.setListData(seatListData);
        },300);
    }

    /**
     * One handler serves every clickable view. The door and desk cases update SeatTable at once,
     * so SeatTable holds the state that "下一步" reads.
     */
    @OnClick({R.id.toolbar_right_tv, R.id.door_left, R.id.door_right, R.id.two_seat, R.id.one_seat, R.id.drop_seat_column, R.id.drop_seat_row})
    public void viewOnClick(View view){
        switch (view.getId()){
            case R.id.toolbar_right_tv: {    //  下一步
                // These locals shadow the row and column fields. The size is taken from SeatTable,
                // which the pickers update, so a size of 0 blocks the next step with a prompt.
                int row = seatTable.getRow();
                if (row <= 0){
                    showMessage("选择多少行");
                    return;
                }
                int column = seatTable.getColumn();
                if (column <= 0){
                    showMessage("选择多少列");
                    return;
                }
                boolean doorIsRight = seatTable.doorIsRight();
                boolean towSeat = seatTable.isTwoSeat();
                ArrayList<ArrayList<ArrayList<SeatEntity>>> dataList = seatTable.getDataList();
                // With no grid in SeatTable, build one list per column, each holding row desks of
                // one null seat, or two when towSeat is set. For example, 3 columns, 2 rows and
                // two-person desks give 3 lists of 2 desks, each [null, null].
                if (dataList == null){
                    dataList = new ArrayList<>();
                    for (int i = 0; i < column; i++) {
                        //行集合
                        ArrayList<ArrayList<SeatEntity>> deskLists = new ArrayList<>();
                        for (int j = 0; j < row; j++) {
                            ArrayList<SeatEntity> deskList = new ArrayList<>();
                            deskList.add(null);
                            if (towSeat)
                                deskList.add(null);
                            deskLists.add(deskList);
                        }

                        dataList.add(deskLists);
                    }

                }
                // Every setup value travels as an extra; the nested ArrayLists go through the
                // Serializable overload of putExtra.
                startActivity(new Intent(this,EditSeatTableActivity.class).putExtra("classId",classId).putExtra("row",row).putExtra("column",column).putExtra("doorIsRight",doorIsRight).putExtra("towSeat",towSeat).putExtra("classRoomInfo",classRoomInfo).putExtra("seatListData",dataList));
                break;
            }
            case R.id.door_left:   // 左门
                doorRight.setChecked(false);
                seatTable.setDoor(false);
                break;
            case R.id.door_right:    // 右门
                doorLeft.setChecked(false);
                seatTable.setDoor(true);
                break;
            case R.id.two_seat:    // 双人桌
                seatOneRadio.setChecked(false);
                seatTable.setIsTwoSeat(true);
                break;
            case R.id.one_seat:    // 单人桌
                seatTwoRadio.setChecked(false);
                seatTable.setIsTwoSeat(false);
                break;
            case R.id.drop_seat_row:    // 选择行数
                // The picker is built once and reused. Its lambda captures dataList, which is
                // filled right after build and before any selection, so options1 indexes it
                // directly: option 0 gives 1 row and option 8 gives 9 rows.
                if (dropSeatRow == null){
                    List<Integer> dataList = new ArrayList<>();
                    dropSeatRow = new OptionsPickerView.Builder(this, (options1, options2, options3, v) -> {
                        seatRow.setText(String.valueOf(dataList.get(options1)));
                        seatTable.setRow(dataList.get(options1));
                    })
                            .setDividerColor(Color.DKGRAY)
                            .setContentTextSize(20)
                            .build();
                    // Offers row counts 1 through 9.
                    for (int i = 1; i < 10; i++) {
                        dataList.add(i);
                    }
                    dropSeatRow.setNPicker(dataList,null,null);
                }
                dropSeatRow.show();
                break;
            case R.id.drop_seat_column:     // 选择列数
                // Same lazy setup as the row picker, writing to the column text and SeatTable.
                if (dropSeatColumn == null){
                    List<Integer> dataList = new ArrayList<>();
                    dropSeatColumn = new OptionsPickerView.Builder(this, (options1, options2, options3, v) -> {
                        seatColumn.setText(String.valueOf(dataList.get(options1)));
                        seatTable.setColumn(dataList.get(options1));
                    })
                            .setDividerColor(Color.DKGRAY)
                            .setContentTextSize(20)
                            .build();
                    // Offers column counts 1 through 4.
                    for (int i = 1; i < 5; i++) {
                        dataList.add(i);
                    }
                    dropSeatColumn.setNPicker(dataList,null,null);
                }
                dropSeatColumn.show();
                break;
        }
    }

    /**
     * Created lazily on first click and kept, so each picker is built only once per activity.
     */
    private OptionsPickerView dropSeatRow;
    private OptionsPickerView dropSeatColumn;
}

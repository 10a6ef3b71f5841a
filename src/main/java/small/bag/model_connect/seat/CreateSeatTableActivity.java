/*
 * Lets a user set the shape of a classroom seat table (door side, one or two seats per desk, and
 * row and column counts) and previews it in a SeatTable view before moving on to the seat editing
 * screen. Starting values and any existing seat grid come in through the launch intent: ARouter
 * fills the annotated fields, and the grid is read by hand. The radio buttons and pickers push
 * each change straight into the SeatTable. The toolbar action reads the layout back from the
 * SeatTable, not from the fields, when it builds the request to the edit screen.
 */
package small.bag.model_connect.seat;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bigkoo.pickerview.OptionsPickerView;

import java.util.ArrayList;
import java.util.List;

import small.bag.lib_common.base.BaseActivity;
import small.bag.lib_core.AppManager;
import small.bag.model_connect.R;
import small.bag.model_connect.bean.SeatData;
import small.bag.model_connect.widget.SeatTable;

@Route(path = "/seat_table/create/activity")
public class CreateSeatTableActivity extends BaseActivity
{
    /**
     * Filled by the generated injector from intent extras with the same names; row and column are
     * 0 and both flags false when the caller omits them.
     */
    @Autowired
    public String appTitle;
    @Autowired
    public String roleId;
    @Autowired
    public String loginId;
    @Autowired
    public String classId;
    @Autowired
    public int row;
    @Autowired
    public int column;
    @Autowired
    public boolean doorIsRight;
    @Autowired
    public boolean towSeat;
    /**
     * Not injected: initData reads it from the intent, and it is null when the caller sends no
     * seatListData.
     */
    public ArrayList<ArrayList<ArrayList<SeatData>>> seatListData;

    private SeatTable seatTable;
    private RadioButton doorLeft;
    private RadioButton doorRight;
    private TextView toolbarRight;
    private RadioButton seatOneRadio;
    private RadioButton seatTwoRadio;
    private TextView seatRow;
    private TextView seatColumn;
    /**
     * Both pickers are built on their first tap and reused on later taps.
     */
    private OptionsPickerView dropSeatRow;
    private OptionsPickerView dropSeatColumn;

    @Override
    protected int layoutId()
    {
        // Injection runs as the layout id is requested, so the annotated fields already hold the
        // intent values when the base class asks for the layout.
        ARouter.getInstance().inject(this);
        return R.layout.activity_createseat_table;
    }

    @Override
    protected void initView(Bundle savedInstanceState)
    {
        seatTable = findViewById(R.id.seat_table);
        doorLeft = findViewById(R.id.door_left);
        doorRight = findViewById(R.id.door_right);
        seatOneRadio = findViewById(R.id.one_seat);
        seatTwoRadio = findViewById(R.id.two_seat);
        seatRow = findViewById(R.id.seat_row);
        seatColumn = findViewById(R.id.seat_column);

        toolbarRight = findViewById(R.id.toolbar_right_tv);
        toolbarRight.setText("下一步");
        initListener();
        initData();
    }

    private void initData()
    {
        // Unchecked cast of the serialized extra to the nested list type.
        seatListData = (ArrayList<ArrayList<ArrayList<SeatData>>>) getIntent().getSerializableExtra("seatListData");
        // The radio buttons start out mirroring the injected door flag, and below the desk flag.
        if (doorIsRight)
        {
            doorLeft.setChecked(false);
            doorRight.setChecked(true);
        } else
        {
            doorLeft.setChecked(true);
            doorRight.setChecked(false);
        }
        if (towSeat)
        {
            seatOneRadio.setChecked(false);
            seatTwoRadio.setChecked(true);
        } else
        {
            seatOneRadio.setChecked(true);
            seatTwoRadio.setChecked(false);
        }
        // A zero or negative count leaves that label at its layout text.
        if (row > 0)
        {
            seatRow.setText(String.valueOf(row));
        }
        if (column > 0)
        {
            seatColumn.setText(String.valueOf(column));
        }
        // Posted to the current thread's looper, so the SeatTable is set up with the injected
        // layout and grid 300 ms after initView, not before.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                seatTable.setSeatLocation(2);
                seatTable.initRoomSeat(row, column, false, doorIsRight, towSeat);
                seatTable.setListData(seatListData);
            }
        }, 300);
    }

    private void initListener()
    {
        toolbarRight.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Values come from the SeatTable, which the pickers and radio buttons update. They
                // therefore reflect the user's latest choices, not the injected fields these
                // locals shadow.
                int row = seatTable.getRow();
                // Row is checked before column; each missing count shows its own prompt and
                // nothing is sent.
                if (row <= 0)
                {
                    showMessage("选择多少行");
                } else
                {
                    int column = seatTable.getColumn();
                    if (column <= 0)
                    {
                        showMessage("选择多少列");
                        return;
                    }

                    boolean doorIsRight = seatTable.doorIsRight();
                    boolean isTwoSeat = seatTable.isTwoSeat();

                    ArrayList<ArrayList<ArrayList<SeatData>>> seatDataList = seatTable.getDataList();
                    // For row 3, column 2 and two seats per desk, the loop below builds 2 column
                    // lists of 3 row lists of 2 nulls, 12 empty slots in all.
                    if (seatDataList == null)
                    {
                        // Build an empty grid: per column, per row, one or two seats
                        seatDataList = new ArrayList<>();
                        for (int i = 0; i < column; i++) {
                            ArrayList<ArrayList<SeatData>> columnData = new ArrayList<>();
                            for (int j = 0; j < row; j++) {
                                ArrayList<SeatData> rowData = new ArrayList<>();
                                rowData.add(null);
                                if (isTwoSeat)
                                {
                                    rowData.add(null);
                                }
                                columnData.add(rowData);
                            }
                            seatDataList.add(columnData);
                        }
                    }

                    // These keys must match the edit screen's injected names. The door and desk flags
                    // go out as "doorRight" and "isTowSeat", while this screen reads its own as
                    // "doorIsRight" and "towSeat".
                    ARouter.getInstance()
                            .build("/seat_table/edit/activity")
                            .withInt("row", row)
                            .withInt("column", column)
                            .withBoolean("doorRight", doorIsRight)
                            .withBoolean("isTowSeat", isTwoSeat)
                            .withString("roleId", roleId)
                            .withString("loginId", loginId)
                            .withString("classId", classId)
                            .withSerializable("seatDataList", seatDataList)
                            .navigation();
                }
            }
        });
        doorLeft.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Unchecking the other side by hand leaves only the tapped door side checked, and
                // the SeatTable gets the new side at once.
                doorRight.setChecked(false);
                seatTable.setDoor(false);
            }
        });
        doorRight.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                doorLeft.setChecked(false);
                seatTable.setDoor(true);
            }
        });
        seatOneRadio.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Same pattern for desk size: the other option is cleared and the SeatTable
                // switches between one and two seats.
                seatTwoRadio.setChecked(false);
                seatTable.setIsTwoSeat(false);
            }
        });
        seatTwoRadio.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                seatOneRadio.setChecked(false);
                seatTable.setIsTwoSeat(true);
            }
        });
        findViewById(R.id.drop_seat_row).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (dropSeatRow == null)
                {
                    // The listener looks up rows by the selected index, and this list is filled
                    // below before setNPicker hands it to the picker. Index 0 means 1 row and
                    // index 8 means 9 rows.
                    final List<Integer> rows = new ArrayList<>();
                    dropSeatRow = new OptionsPickerView.Builder(CreateSeatTableActivity.this, new OptionsPickerView.OnOptionsSelectListener()
                    {
                        @Override
                        public void onOptionsSelect(int options1, int options2, int options3, View v)
                        {
                            // The label and the SeatTable get the same value; options1 of 2 gives
                            // 3 rows.
                            seatRow.setText(String.valueOf(rows.get(options1)));
                            seatTable.setRow(rows.get(options1));
                        }
                    }).setDividerColor(Color.DKGRAY).setContentTextSize(20).build();
                    for (int i = 1; i < 10; i++)
                    {
                        rows.add(i);
                    }
                    dropSeatRow.setNPicker(rows, null, null);
                }
                dropSeatRow.show();
            }
        });
        findViewById(R.id.drop_seat_column).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (dropSeatColumn == null)
                {
                    // Column choices use the same lazy picker pattern as rows.
                    final List<Integer> column = new ArrayList<>();
                    dropSeatColumn = new OptionsPickerView.Builder(CreateSeatTableActivity.this,
                            new OptionsPickerView.OnOptionsSelectListener()
                            {
                                @Override
                                public void onOptionsSelect(int options1, int options2, int options3, View v)
                                {
                                    seatColumn.setText(String.valueOf(column.get(options1)));
                                    seatTable.setColumn(column.get(options1));
                                }
                            }).setDividerColor(Color.DKGRAY).setContentTextSize(20).build();
                    // Columns offered run from 1 to 4, so options1 of 3 selects 4 columns.
                    for (int i = 1; i < 5; i++)
                    {
                        column.add(i);
                    }
                    dropSeatColumn.setNPicker(column, null, null);
                }
                dropSeatColumn.show();
            }
        });
    }

    @Override
    protected void initToolbar()
    {
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView toolbarTitle = findViewById(R.id.toolbar_title);
        // The title comes from the appTitle extra.
        toolbarTitle.setText(appTitle);
        toolbar.setNavigationIcon(R.mipmap.turn_left);
        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                AppManager.finishActivity();
            }
        });
    }
}

/*
 * Displays one class's seat chart. The class id arrives as the "class_id" extra, and each onResume
 * fetches the classroom's seat info. disposeData parses the JSON reply and either shows an empty
 * prompt or builds a column-by-row-by-seat list, which setSeatTableData hands to the SeatTable
 * view after a short delay. The role_type in the reply decides whether the create and edit buttons
 * appear and how the table is oriented. Both buttons open CreateSeatTableActivity with values read
 * back from mSeatTable, so they carry whatever the last load put there.
 */
package bag.small.activities.seat;

import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import bag.small.R;
import bag.small.activities.BaseActivity;
import bag.small.adapter.BannerDataAdapter;
import bag.small.entitys.SeatEntity;
import bag.small.net.Client;
import bag.small.net.ResponseHelper;
import bag.small.net.Transformer;
import bag.small.utils.UserUtil;
import bag.small.view.SeatTable;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;

import small.bag.lib_common.banner.BannerView;
import small.bag.lib_common.utils.ProgressDialogUtil;
import small.bag.lib_core.AppManager;

public class SeatTableDetailsActivity extends BaseActivity {
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.toolbar_right_tv)
    TextView toolbarRight;
    @BindView(R.id.mBannerView)
    BannerView mBannerView;
    @BindView(R.id.createSeat)
    Button createButton;
    @BindView(R.id.tip_msg)
    TextView tipMsg;
    @BindView(R.id.empty_view)
    View emptyView;
    @BindView(R.id.mSeatTable)
    SeatTable mSeatTable;
    @BindView(R.id.cover)
    View coverView;

    /**
     * Read in initData and sent with every seat request and with both navigation intents.
     */
    private String classId;
    /**
     * Raw classroominfo JSON from the last reply, forwarded unchanged to the editor.
     */
    private String classRoomInfo;

    @Override
    public void initData() {
        classId = getIntent().getStringExtra("class_id");
        toolbarTitle.setText("座位表");
        mToolbar.setNavigationIcon(R.mipmap.turn_left);
        mToolbar.setNavigationOnClickListener(v -> AppManager.finishActivity());
        toolbarRight.setText("编辑");
        // Stays hidden until a reply sets isHeadTeacher; see setSeatTableData.
        toolbarRight.setVisibility(View.GONE);
        mBannerView.bannerData(new BannerDataAdapter());
        Client.loadBannerData(mBannerView);
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume, not only in initData, fetches the chart again when returning
        // from CreateSeatTableActivity.
        classRoomInfo();
    }

    private void classRoomInfo() {
        Client.getSeatService()
                .classRoomSeatInfo(UserUtil.getRoleId(), UserUtil.getLoginId(), classId)
                .compose(Transformer.switchSchedulers())
                .subscribe(new ResponseHelper() {
                    @Override
                    public void onSuccess(String data, String message) {
                        ProgressDialogUtil.dismiss();
                        disposeData(data);
                    }

                    @Override
                    public void onError(int code, String message) {
                        ProgressDialogUtil.dismiss();
                        showMessage(message);
                    }

                });
    }

    private void disposeData(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            String roleType = jsonObject.getString("role_type");
            // Only the exact role_type "banzhuren" sets isHeadTeacher, which controls the create
            // button here and the edit button later.
            boolean isHeadTeacher = "banzhuren".equals(roleType);
            classRoomInfo = jsonObject.getString("classroominfo");
            // An empty string or an empty JSON array means no chart exists yet. Only isHeadTeacher
            // users get the create button, every user gets a tip text, and the method returns
            // before any seat parsing.
            if (TextUtils.isEmpty(classRoomInfo) || "[]".equals(classRoomInfo)) {
                if (isHeadTeacher) {
                    createButton.setVisibility(View.VISIBLE);
                    tipMsg.setText("该班级还没有座位表，请创建");
                } else {
                    createButton.setVisibility(View.GONE);
                    tipMsg.setText("请耐心等待，老师正在创建座位表");
                }
                emptyView.setVisibility(View.VISIBLE);
                coverView.setVisibility(View.GONE);
                return;
            }
            emptyView.setVisibility(View.GONE);
            JSONObject roomInfo = new JSONObject(classRoomInfo);
            // Any room_position other than "left", for instance "right", makes doorIsRight true; a
            // missing key throws and ends in the parse-error message.
            String seatPosition = roomInfo.getString("room_position");
            //门位置
            boolean doorIsRight = !"left".equals(seatPosition);
            //座位类型
            String seatType = roomInfo.getString("seat_type");
            // Only seat_type "2" selects two-seat desks.
            boolean isTwoSeat = "2".equals(seatType);

            int rows = roomInfo.getInt("seat_rows");
            int columns = roomInfo.getInt("seat_columns");

            // seats maps "column_1".."column_N" to objects that map "1".."rows" to a JSON array of
            // seats. For example, 2 columns and 3 rows read column_1 and column_2, each with keys
            // "1", "2" and "3". The result is indexed [column][row][seat], and any absent key
            // throws.
            JSONObject seatObj = new JSONObject(roomInfo.getString("seats"));
            ArrayList<ArrayList<ArrayList<SeatEntity>>> seatTableData = new ArrayList<>();
            ArrayList<ArrayList<SeatEntity>> columnData;
            ArrayList<SeatEntity> rowData;
            for (int i = 0; i < columns; i++) {
                String columnJson = seatObj.getString("column_" + (i + 1));
                JSONObject columnObj = new JSONObject(columnJson);
                columnData = new ArrayList<>();
                for (int j = 0; j < rows; j++) {
                    String rowJson = columnObj.getString((j + 1) + "");
                    // The anonymous TypeToken subclass keeps the generic element type, so Gson
                    // builds SeatEntity objects rather than maps.
                    Type type = new TypeToken<ArrayList<SeatEntity>>() {
                    }.getType();

                    rowData = new Gson().fromJson(rowJson, type);
                    //如果是双排座位，并且实际数据只有一个那就添加一个空白座位
                    if (isTwoSeat && rowData.size() == 1) {
                        // Pads a lone seat with an empty SeatEntity so each desk in a two-seat
                        // room holds two entries; an empty array stays empty.
                        rowData.add(new SeatEntity());
                    }
                    columnData.add(rowData);
                }
                seatTableData.add(columnData);
            }

            setSeatTableData(isHeadTeacher, roleType, rows, columns, doorIsRight, isTwoSeat, seatTableData);

        } catch (Exception e) {
            // Any missing key or malformed JSON above lands here with a generic message; emptyView
            // may already be hidden and coverView is left as it was.
            showMessage("解析错误");
        }
    }

    private void setSeatTableData(boolean isHeadTeacher, String roleType, int rows, int columns,
                                  boolean doorIsRight, boolean isTwoSeat,
                                  ArrayList<ArrayList<ArrayList<SeatEntity>>> seatTableData){
        // The table is filled 300 ms later on a Handler bound to the calling thread's looper, and
        // coverView is hidden only once the data is in place.
        new Handler().postDelayed(() -> {
            if (isHeadTeacher) {
                toolbarRight.setVisibility(View.VISIBLE);
            } else {
                toolbarRight.setVisibility(View.GONE);
            }
            // 班主任和老师之外的角色隐藏编辑按钮，并以另一视角显示座位表
            if (isHeadTeacher || "teacher".equals(roleType)) {
                // isHeadTeacher or "teacher" users get location 2 and the parsed door side. All
                // other roles get location 0, a true third flag and the door side inverted, so a
                // "left" door is passed as true.
                mSeatTable.setSeatLocation(2);
                mSeatTable.initRoomSeat(rows, columns, false, doorIsRight, isTwoSeat);
            } else {
                toolbarRight.setVisibility(View.GONE);
                mSeatTable.setSeatLocation(0);
                mSeatTable.initRoomSeat(rows, columns, true, !doorIsRight, isTwoSeat);
            }

            mSeatTable.setListData(seatTableData);
            coverView.setVisibility(View.GONE);
        }, 300);
    }


    private void initListener() {
        /* 创建座位表 */
        createButton.setOnClickListener(v -> {
            // Sends the dimensions and flags mSeatTable currently holds; the extra keys, including
            // "towSeat", go exactly as spelled here.
            startActivity(new Intent(SeatTableDetailsActivity.this, CreateSeatTableActivity.class)
                    .putExtra("appTitle", "创建教室")
                    .putExtra("classId", classId)
                    .putExtra("row", mSeatTable.getRow())
                    .putExtra("column", mSeatTable.getColumn())
                    .putExtra("doorIsRight", mSeatTable.doorIsRight())
                    .putExtra("towSeat", mSeatTable.isTwoSeat()));
        });
        /* 编辑座位表 */
        toolbarRight.setOnClickListener(v -> {
            // Sends the same extras as the create button, plus the raw classroominfo JSON and
            // mSeatTable's current seat list, so the editor starts from the loaded chart.
            startActivity(new Intent(SeatTableDetailsActivity.this, CreateSeatTableActivity.class)
                    .putExtra("appTitle", "创建教室")
                    .putExtra("classId", classId)
                    .putExtra("row", mSeatTable.getRow())
                    .putExtra("column", mSeatTable.getColumn())
                    .putExtra("doorIsRight", mSeatTable.doorIsRight())
                    .putExtra("towSeat", mSeatTable.isTwoSeat())
                    .putExtra("classRoomInfo", classRoomInfo)
                    .putExtra("seatListData", mSeatTable.getDataList()));
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_seat_class_details;
    }
}

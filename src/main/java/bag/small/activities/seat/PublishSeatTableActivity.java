/*
 * Lets a teacher set how a class's seating rotates (weekly or monthly cycle, first rotation date,
 * left/right and front/back shifts) and publishes these settings with the seat layout after a
 * ten-second countdown. initData reads the layout and any saved settings from the launching Intent
 * into baseRoomInfo. It also rebuilds the nested seat list as the keyed seatListInfo map. The
 * click handler and picker callbacks then change baseRoomInfo in place. Pressing the first confirm
 * button starts the countdown, whose finish calls submit to serialise both structures and post
 * them; success closes this screen and the seat editor.
 */
package bag.small.activities.seat;

import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import bag.small.R;
import bag.small.activities.BaseActivity;
import bag.small.entitys.BaseRoomInfoEntity;
import bag.small.entitys.SeatEntity;
import bag.small.entitys.StudentEntity;
import bag.small.net.Client;
import bag.small.net.ResponseHelper;
import bag.small.net.Transformer;
import bag.small.utils.UserUtil;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import small.bag.lib_common.utils.ProgressDialogUtil;
import small.bag.lib_core.AppManager;

/**
 * <p>发布座位表
 */
public class PublishSeatTableActivity extends BaseActivity {

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.toolbar_right_tv)
    TextView toolbarRight;
    @BindView(R.id.week)
    RadioButton weekRadio;
    @BindView(R.id.month)
    RadioButton monthRadio;
    @BindView(R.id.rotation_date)
    TextView rotationDate;
    @BindView(R.id.front_behind)
    TextView frontBehind;
    @BindView(R.id.left_right)
    TextView leftRight;
    @BindView(R.id.btn_sure1)
    Button btnSure1;
    @BindView(R.id.btn_sure2)
    Button btnSure2;

    private SimpleDateFormat format;
    private SimpleDateFormat displayFormat;
    private String classId;
    private String classRoomInfo;
    private BaseRoomInfoEntity baseRoomInfo;
    /**
     * Sent as seat_info. Keys "columns_N" map to desks keyed "1", "2", and so on, whose seats are
     * keyed the same way, each to a StudentEntity. Filled once at the end of initData.
     */
    private HashMap<String, HashMap> seatListInfo = new HashMap<>();
    /**
     * doorRight becomes room_position "right" or "left", and isTowSeat picks seat_type 2 over 1.
     */
    private boolean doorRight;
    private boolean isTowSeat;
    private TimePickerView timePickerView;
    private OptionsPickerView frontBehindPicker;
    private OptionsPickerView leftRightPicker;
    /**
     * Holds the latest countdown so btn_cancel, btn_sure2 and onDestroy can stop it before it
     * submits.
     */
    private CountDownTimer countDownTimer;
    private int row;
    private int column;
    /**
     * Nested as column, then desk, then seat, the order the loops in initData read it; handed on
     * unchanged to the preview screen.
     */
    private ArrayList<ArrayList<ArrayList<SeatEntity>>> seatDataList;

    @Override
    protected void initData() {
        mToolbar.setNavigationIcon(R.mipmap.turn_left);
        mToolbar.setNavigationOnClickListener(v -> AppManager.finishActivity());
        classId = getIntent().getStringExtra("classId");
        // Missing row or column extras fall back to 0 and go into base_info as seat_rows and
        // seat_columns.
        row = getIntent().getIntExtra("row", 0);
        column = getIntent().getIntExtra("column", 0);
        doorRight = getIntent().getBooleanExtra("doorIsRight", false);
        isTowSeat = getIntent().getBooleanExtra("towSeat", false);
        classRoomInfo = getIntent().getStringExtra("classRoomInfo");
        // The seatListData extra must be present, because the loop at the end of this method
        // iterates it.
        seatDataList = (ArrayList<ArrayList<ArrayList<SeatEntity>>>) getIntent().getSerializableExtra("seatListData");
        toolbarTitle.setText("座位轮换");
        toolbarRight.setText("预览");
        // format is the wire format sent in first_rotation_date. displayFormat is only for the
        // on-screen label.
        format = new SimpleDateFormat("yyyy-MM-dd");
        displayFormat = new SimpleDateFormat("yyyy年MM月dd日");
        // Defaults go in first (weekly cycle, rotation type 0, today as first date), so a class
        // with no saved settings still has complete values to submit. So does one whose saved JSON
        // stops partway.
        baseRoomInfo = new BaseRoomInfoEntity();
        baseRoomInfo.setRoom_position(doorRight ? "right" : "left");
        baseRoomInfo.setSeat_type(isTowSeat ? 2 : 1);
        baseRoomInfo.setSeat_rows(row);
        baseRoomInfo.setSeat_columns(column);
        baseRoomInfo.setRotation_cycle("1W");
        baseRoomInfo.setRotation_type(0);
        baseRoomInfo.setFirst_rotation_date(format.format(new Date()));
        // 已有教室信息时，读取已保存的轮换设置
        if (!TextUtils.isEmpty(classRoomInfo) && !"[]".equals(classRoomInfo)) {
            try {
                // Each getString throws when its key is absent, which jumps to the outer catch.
                // Settings read before the missing key are kept and the later ones stay at their
                // defaults.
                JSONObject jsonObject = new JSONObject(classRoomInfo);
                String rotation_cycle = jsonObject.getString("rotation_cycle");
                baseRoomInfo.setRotation_cycle(rotation_cycle);
                // Any cycle other than "1W" checks the month button, while the string itself is
                // stored as received.
                if ("1W".equals(rotation_cycle)) {
                    monthRadio.setChecked(false);
                    weekRadio.setChecked(true);
                } else {
                    monthRadio.setChecked(true);
                    weekRadio.setChecked(false);
                }
                String first_rotation_date = jsonObject.getString("first_rotation_date");
                // "0000-00-00" means no saved date, so today's date from the defaults stays. A
                // date that fails to parse is still stored, but the label is left unchanged.
                if (!"0000-00-00".equals(first_rotation_date)) {
                    baseRoomInfo.setFirst_rotation_date(first_rotation_date);
                    try {
                        String date = displayFormat.format(format.parse(first_rotation_date).getTime());
                        rotationDate.setText(date);
                    } catch (Exception ignored) {
                    }
                }
                String rotation_type = jsonObject.getString("rotation_type");
                if ("0".equals(rotation_type)) {
                    leftRight.setText("不轮换");
                } else if ("1".equals(rotation_type)) {
                    leftRight.setText("左→右");
                } else if ("2".equals(rotation_type)) {
                    leftRight.setText("右→左");
                }
                // A value that isn't an integer is stored as 0. An integer outside 0 to 2 is
                // stored as is, but the label above is left unchanged.
                int rotation_type_i = 0;
                try {
                    rotation_type_i = Integer.parseInt(rotation_type);
                } catch (Exception e) {
                }
                baseRoomInfo.setRotation_type(rotation_type_i);

                int rotation_type_two_i = 0;
                // Front/back uses codes 3 and 4, not 1 and 2, which matches the offset the
                // front/back picker adds. A failed parse again falls back to 0.
                String rotation_type_two = jsonObject.getString("rotation_type_two");
                if ("0".equals(rotation_type_two)) {
                    frontBehind.setText("不轮换");
                } else if ("3".equals(rotation_type_two)) {
                    frontBehind.setText("前→后");
                } else if ("4".equals(rotation_type_two)) {
                    frontBehind.setText("后→前");
                }
                try {
                    rotation_type_two_i = Integer.parseInt(rotation_type_two);
                } catch (Exception e) {
                }
                baseRoomInfo.setRotation_type_two(rotation_type_two_i);
            } catch (Exception e) {
            }
        }
        // 构建座位表数据
        for (int i = 0; i < seatDataList.size(); i++) {
            // Indexes become 1-based string keys. For example, seatDataList.get(0).get(1).get(0)
            // ends up at seatListInfo["columns_1"]["2"]["1"].
            ArrayList<ArrayList<SeatEntity>> columnDesks = seatDataList.get(i);
            HashMap<String, HashMap> columnMap = new HashMap<>();
            for (int j = 0; j < columnDesks.size(); j++) {
                ArrayList<SeatEntity> deskSeats = columnDesks.get(j);
                HashMap<String, StudentEntity> deskMap = new HashMap<>();
                for (int k = 0; k < deskSeats.size(); k++) {
                    SeatEntity entity = deskSeats.get(k);
                    StudentEntity studentEntity = new StudentEntity();
                    // Every seat gets id 0. A null entry is an empty seat and is sent with
                    // student_id "0".
                    if (entity != null) {
                        studentEntity.setId(0);
                        studentEntity.setStudent_id(entity.getStudent_id());
                    } else {
                        studentEntity.setId(0);
                        studentEntity.setStudent_id("0");
                    }
                    deskMap.put(String.valueOf(k + 1), studentEntity);
                }
                columnMap.put(String.valueOf(j + 1), deskMap);
            }
            seatListInfo.put("columns_" + (i + 1), columnMap);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_seat_publish;
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops a running countdown from reaching onFinish and calling submit
        // after the screen is gone.
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @OnClick({R.id.toolbar_right_tv, R.id.week, R.id.month, R.id.btn_sure1, R.id.btn_sure2, R.id.btn_cancel, R.id.drop_date, R.id.drop_front_behind, R.id.drop_left_right})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_right_tv:
                // Preview sends the extras this screen received, plus preview set to true.
                // classRoomInfo is still the string as received, so choices made here that are not
                // yet published are not in it.
                Intent intent = new Intent(this, EditSeatTableActivity.class);
                intent.putExtra("classId", classId);
                intent.putExtra("row", row);
                intent.putExtra("column", column);
                intent.putExtra("doorIsRight", doorRight);
                intent.putExtra("towSeat", isTowSeat);
                intent.putExtra("preview", true);
                intent.putExtra("classRoomInfo", classRoomInfo);
                intent.putExtra("seatListData", seatDataList);
                startActivity(intent);
                break;
            case R.id.week:
                // The week and month buttons are kept exclusive by unchecking the other one by
                // hand in each case.
                baseRoomInfo.setRotation_cycle("1W");
                monthRadio.setChecked(false);
                break;
            case R.id.month:
                baseRoomInfo.setRotation_cycle("1M");
                weekRadio.setChecked(false);
                break;
            case R.id.btn_sure1:
                // Ten seconds with one-second ticks. onTick truncates, so with 9400 ms left the
                // label shows 9.
                countDownTimer = new CountDownTimer(10000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        btnSure2.setText((int) (millisUntilFinished / 1000) + "秒后发布，点击立即发布");
                    }

                    @Override
                    public void onFinish() {
                        // btnSure1 is shown again so its text can report progress, and later
                        // submit's outcome.
                        btnSure1.setVisibility(View.VISIBLE);
                        btnSure1.setText("发布中...");
                        submit();
                    }
                }.start();
                // btnSure1 stays hidden while the countdown runs, until btn_cancel or onFinish
                // shows it again.
                btnSure1.setVisibility(View.GONE);
                break;
            case R.id.btn_cancel:
                // Stops the countdown before it submits and brings btnSure1 back so publishing can
                // be started again.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                btnSure1.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_sure2:
                // Publishes at once. The timer is cancelled first so it cannot also fire on its
                // own, then its onFinish runs directly. If no countdown has been started, nothing
                // happens.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer.onFinish();
                }
                break;
            case R.id.drop_date:
                if (timePickerView == null) {
                    // Built on first use and then reused; the picker shows year, month and day
                    // only. The callback writes the label in the display format and base_info in
                    // the wire format.
                    timePickerView = new TimePickerView.Builder(this, (date, v) -> {
                        rotationDate.setText(displayFormat.format(date));
                        baseRoomInfo.setFirst_rotation_date(format.format(date));
                    }).setType(new boolean[]{true, true, true, false, false, false})
                            .setLabel("年", "月", "日", "", "", "")
                            .setDividerColor(Color.DKGRAY)
                            .setContentSize(20)
                            .setDate(Calendar.getInstance())
                            .build();
                }
                timePickerView.show();
                break;
            case R.id.drop_front_behind:
                if (frontBehindPicker == null) {
                    final List<String> list = new ArrayList<>();
                    list.add("不轮换");
                    list.add("前→后");
                    list.add("后→前");
                    // The lambda parameter options1 is the chosen index.
                    frontBehindPicker = new OptionsPickerView.Builder(this, (options1, option2, options3, v) -> {
                        frontBehind.setText(list.get(options1));
                        // Index 0 stays 0, while 1 and 2 become 3 and 4. For example, choosing 后→前
                        // (index 2) stores rotation_type_two 4, which is the code initData maps
                        // back to that label.
                        if (options1 == 0) {
                            baseRoomInfo.setRotation_type_two(options1);
                        } else {
                            baseRoomInfo.setRotation_type_two(options1 + 2);
                        }
                    }).setDividerColor(Color.DKGRAY)
                            .setContentTextSize(20).build();
                    frontBehindPicker.setNPicker(list, null, null);
                }
                frontBehindPicker.show();
                break;
            case R.id.drop_left_right:
                if (leftRightPicker == null) {
                    final List<String> list = new ArrayList<>();
                    list.add("不轮换");
                    list.add("左→右");
                    list.add("右→左");
                    leftRightPicker = new OptionsPickerView.Builder(this, (options1, option2, options3, v) -> {
                        leftRight.setText(list.get(options1));
                        // The left/right index is used directly as rotation_type: 0 none, 1 left
                        // to right, 2 right to left.
                        baseRoomInfo.setRotation_type(options1);
                    }).setDividerColor(Color.DKGRAY)
                            .setContentTextSize(20).build();
                    leftRightPicker.setNPicker(list, null, null);
                }
                leftRightPicker.show();
                break;
        }
    }

    private void submit() {
        // room_info is serialised on its own first and then added as a string. The request body
        // therefore carries it as JSON text inside the outer JSON object.
        HashMap<String, Object> roomInfoMap = new HashMap<>();
        roomInfoMap.put("base_info", baseRoomInfo);
        roomInfoMap.put("seat_info", seatListInfo);
        HashMap<String, Object> params = new HashMap<>();
        params.put("role_id", UserUtil.getRoleId());
        params.put("login_id", UserUtil.getLoginId());
        params.put("banji_id", classId);
        params.put("room_info", new Gson().toJson(roomInfoMap));
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(params));
        ProgressDialogUtil.show(this, "发布中...");
        Client.getSeatService().publishSeatInfo(body)
                .compose(Transformer.switchSchedulers())
                .subscribe(new ResponseHelper() {
                    @Override
                    public void onSuccess(String result, String msg) {
                        ProgressDialogUtil.dismiss();
                        btnSure1.setText("发布成功");
                        showMessage(msg);
                        // Closes the seat editor and then this screen, so the user goes back past
                        // both.
                        AppManager.finishActivity(EditSeatTableActivity.class);
                        AppManager.finishActivity();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        ProgressDialogUtil.dismiss();
                        // On failure btnSure1 stays visible with text offering another try;
                        // pressing it starts a new countdown.
                        btnSure1.setText("10秒后发布");
                        showMessage(msg);
                    }
                });
    }

}

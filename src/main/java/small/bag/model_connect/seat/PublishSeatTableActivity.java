/*
 * Lets a teacher set how a seating chart rotates and then publish it. Row, column, door side, seat
 * type and ids arrive as intent extras, and the seat grid arrives as a serialized extra. initData
 * turns the grid into nested maps and fills baseRoomInfo with defaults. The click handlers then
 * change baseRoomInfo as the user picks a cycle, a first date and directions. Publishing waits on
 * a 10 second countdown that can be cancelled or skipped; submit then sends both objects as JSON
 * and, on success, closes this screen and the edit screen.
 */
package small.bag.model_connect.seat;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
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

import retrofit2.Call;
import retrofit2.Response;

import small.bag.lib_common.base.BaseActivity;
import small.bag.lib_common.utils.ProgressDialogUtil;
import small.bag.lib_core.AppManager;
import small.bag.lib_core.http.HttpStringUtil;
import small.bag.model_connect.ConnectServiceApi;
import small.bag.model_connect.R;
import small.bag.model_connect.bean.BaseRoomInfo;
import small.bag.model_connect.bean.Bean;
import small.bag.model_connect.bean.SeatData;

/**
 * 学生座位表发布界面
 */
@Route(path = "/seat_table/publish/activity")
public class PublishSeatTableActivity extends BaseActivity implements View.OnClickListener {

    private TextView toolbarRight;
    private RadioButton weekRadio,monthRadio;
    private TextView rotationDate,frontBehind,leftRight;
    private Button btnSure1,btnSure2,btnCancel;

    /**
     * Rotation settings sent as base_info; initData sets the defaults, and the radio buttons and
     * pickers overwrite single fields afterwards.
     */
    private BaseRoomInfo baseRoomInfo;
    /**
     * Seat grid sent as seat_info, keyed "columns_N" at the top level and by 1-based index strings
     * in the two inner levels; built once in initData.
     */
    private HashMap<String,HashMap> seatListInfo = new HashMap<>();
    @Autowired
    public String classId,roleId,loginId;
    @Autowired
    public int row,column;
    @Autowired
    public boolean doorRight,isTowSeat;

    /**
     * Three-level seat grid received from the caller; it is also forwarded unchanged to the
     * preview screen.
     */
    private ArrayList<ArrayList<ArrayList<SeatData>>> seatDataList;
    /**
     * Non-null only while a publish countdown is running; the cancel and publish-now handlers test
     * it for that.
     */
    private CountDownTimer countDownTimer;
    private SimpleDateFormat format,displayFormat;
    @Override
    protected int layoutId() {
        // Injecting here fills the @Autowired fields from the intent; initData reads row, column,
        // doorRight and isTowSeat, so this must run before initView.
        ARouter.getInstance().inject(this);
        return R.layout.activity_publish_seat_table;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        toolbarRight = findViewById(R.id.toolbar_right_tv);
        toolbarRight.setText("预览");
        weekRadio = findViewById(R.id.week);
        monthRadio = findViewById(R.id.month);
        rotationDate = findViewById(R.id.rotation_date);
        frontBehind = findViewById(R.id.front_behind);
        leftRight = findViewById(R.id.left_right);
        btnSure1 = findViewById(R.id.btn_sure1);
        btnSure2 = findViewById(R.id.btn_sure2);
        btnCancel = findViewById(R.id.btn_cancel);
        initListener();
        initData();
    }

    private void initData() {
        // The caller must pass seatDataList; the loops below call size() on it without a null
        // check.
        seatDataList = (ArrayList<ArrayList<ArrayList<SeatData>>>) getIntent().getSerializableExtra("seatDataList");
        // format is the date format sent to the server. displayFormat is only for what the user
        // sees.
        format = new SimpleDateFormat("yyyy-MM-dd");
        displayFormat = new SimpleDateFormat("yyyy年MM月dd日");
        baseRoomInfo = new BaseRoomInfo();
        baseRoomInfo.setRoom_position(doorRight?"right":"left");
        // Seat type is 2 for the two-seat layout and 1 otherwise.
        baseRoomInfo.setSeat_type(isTowSeat?2:1);
        baseRoomInfo.setSeat_rows(row);
        baseRoomInfo.setSeat_columns(column);
        // Defaults until the user changes them: weekly cycle, left-right type 0, and today as the
        // first rotation date, shown in both formats.
        baseRoomInfo.setRotation_cycle("1W");
        baseRoomInfo.setRotation_type(0);
        baseRoomInfo.setFirst_rotation_date(format.format(new Date()));
        rotationDate.setText(displayFormat.format(new Date()));
        // Example: seatDataList.get(0).get(1).get(2) ends up at
        // seatListInfo["columns_1"]["2"]["3"].
        for (int i = 0; i < seatDataList.size(); i++) {
            ArrayList<ArrayList<SeatData>> columnList = seatDataList.get(i);
            HashMap<String, HashMap> columnInfo = new HashMap<>();
            for (int j = 0; j < columnList.size();j++){
                ArrayList<SeatData> rowList = columnList.get(j);
                HashMap<String,Bean> dataInfo = new HashMap<>();
                for (int k = 0; k < rowList.size(); k++) {
                    SeatData student = rowList.get(k);
                    Bean bean = new Bean();
                    // Empty seats are null in the grid and are sent with student_id "0"; every
                    // entry gets id 0 either way.
                    if(student != null){
                        bean.setId(0);
                        bean.setStudent_id(student.getStudent_id());
                    }else {
                        bean.setId(0);
                        bean.setStudent_id("0");
                    }
                    dataInfo.put(String.valueOf(k + 1), bean);
                }
                columnInfo.put(String.valueOf(j+1),dataInfo);
            }
            seatListInfo.put("columns_"+(i+1),columnInfo);
        }
    }

    private void initListener() {
        toolbarRight.setOnClickListener(this);

        weekRadio.setOnClickListener(this);
        monthRadio.setOnClickListener(this);
        btnSure1.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        btnSure2.setOnClickListener(this);
        findViewById(R.id.drop_date).setOnClickListener(this);
        findViewById(R.id.drop_front_behind).setOnClickListener(this);
        findViewById(R.id.drop_left_right).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        //预览
        if (id == R.id.toolbar_right_tv){
            // Preview opens the edit screen with the same extras and the same seatDataList, plus
            // preview=true.
            ARouter.getInstance().build("/seat_table/edit/activity")
                    .withInt("row",row)
                    .withInt("column",column)
                    .withBoolean("doorRight",doorRight)
                    .withBoolean("isTowSeat",isTowSeat)
                    .withString("classId",classId)
                    .withString("roleId",roleId)
                    .withString("loginId",loginId)
                    .withBoolean("preview",true)
                    .withSerializable("seatDataList",seatDataList)
                    .navigation();
        }
        //每周
        if (id == R.id.week) {
            baseRoomInfo.setRotation_cycle("1W");
            // Clearing the other button keeps only the cycle that rotation_cycle now holds
            // checked.
            monthRadio.setChecked(false);
            //每月
        }else if (id == R.id.month) {
            baseRoomInfo.setRotation_cycle("1M");
            weekRadio.setChecked(false);
            //倒计时取消
        }else if (id == R.id.btn_cancel) {
            if (countDownTimer != null){
                countDownTimer.cancel();
                countDownTimer = null;
            }
            // Brings back the publish button that was hidden when the countdown started, so
            // publishing can be started again.
            btnSure1.setVisibility(View.VISIBLE);
            //发布
        }else if (id == R.id.btn_sure1) {
            // Counts down 10 seconds, ticking once a second; only onFinish submits, so cancelling
            // before then stops the publish.
            countDownTimer = new CountDownTimer(10000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division drops the fraction, e.g. 4600 ms left shows as 4.
                    btnSure2.setText(millisUntilFinished / 1000  + "秒后发布，点击立即发布");
                }

                @Override
                public void onFinish() {
                    // The countdown is used up, so "publish now" cannot submit it again.
                    countDownTimer = null;
                    btnSure1.setVisibility(View.VISIBLE);
                    btnSure1.setText("发布中...");
                    submit();
                }
            }.start();
            // Hiding the publish button stops a second countdown from being started while this one
            // runs.
            btnSure1.setVisibility(View.GONE);
            //立即发布
        }else if (id == R.id.btn_sure2) {
            if (countDownTimer != null){
                countDownTimer.cancel();
                // Skips the rest of the wait: the timer is cancelled and onFinish() is called
                // directly so it submits now. This does nothing unless a countdown is running.
                countDownTimer.onFinish();
            }
            //第一次轮换日期
        }else if (id == R.id.drop_date){
            // The picker is built on first use and reused, so its listener keeps updating the same
            // baseRoomInfo.
            if (timePickerView == null){
                timePickerView = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        rotationDate.setText(displayFormat.format(date));
                        // The label uses the display format while the server field gets
                        // yyyy-MM-dd, both taken from the same picked date.
                        baseRoomInfo.setFirst_rotation_date(format.format(date));
                    }
                }).setType(new boolean[]{true, true, true, false, false, false})
                        .setLabel("年", "月", "日", "", "", "")
                        .setDividerColor(Color.DKGRAY)
                        .setContentSize(20)
                        .setDate(Calendar.getInstance())
                        .build();
            }
            timePickerView.show();
            //座位表轮换方向（前后）
        }else if (id == R.id.drop_front_behind){
            if (frontBehindPicker == null){
                // data is final so the listener can read the chosen label by index.
                final List<String> data = new ArrayList<>();
                data.add("不论换");
                data.add("前→后");
                data.add("后→前");
                frontBehindPicker = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        frontBehind.setText(data.get(options1));
                        // Front-back choices map to rotation_type_two 0, 3 and 4: option 0 stays
                        // 0, and options 1 and 2 are shifted up by 2.
                        if(options1 == 0){
                            baseRoomInfo.setRotation_type_two(options1);
                        }else {
                            baseRoomInfo.setRotation_type_two(options1+2);
                        }
                    }
                }).setDividerColor(Color.DKGRAY)
                        .setContentTextSize(20)
                        .build();
                frontBehindPicker.setNPicker(data,null,null);
            }
            frontBehindPicker.show();
            //座位表轮换方向（左右）
        }else if (id == R.id.drop_left_right){
            if (leftRightPicker == null){
                final List<String> data = new ArrayList<>();
                data.add("不论换");
                data.add("左→右");
                data.add("右→左");
                leftRightPicker = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        leftRight.setText(data.get(options1));
                        // Left-right choices map straight to rotation_type 0, 1 and 2.
                        baseRoomInfo.setRotation_type(options1);
                    }
                }).setDividerColor(Color.DKGRAY)
                        .setContentTextSize(20)
                        .build();
                leftRightPicker.setNPicker(data,null,null);
            }
            leftRightPicker.show();
        }
    }
    /**
     * Pickers are created lazily in onClick and kept for reuse.
     */
    private OptionsPickerView frontBehindPicker;
    private OptionsPickerView leftRightPicker;
    private TimePickerView timePickerView;

    /**
     * Builds the request body: room_info is itself a JSON string placed inside the outer JSON, so
     * base_info and seat_info are encoded twice.
     */
    private void submit(){
        HashMap<String,Object> roomInfo = new HashMap<>();
        roomInfo.put("base_info",baseRoomInfo);
        roomInfo.put("seat_info",seatListInfo);
        HashMap<String,Object> params = new HashMap<>();
        params.put("role_id",roleId);
        params.put("login_id",loginId);
        params.put("banji_id",classId);
        params.put("room_info",new Gson().toJson(roomInfo));
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),new Gson().toJson(params));

        // The dialog is dismissed in every callback path below.
        ProgressDialogUtil.show(this,"发布中...");
        HttpStringUtil.getInstance().createApi(ConnectServiceApi.class)
                .submitSeatInfo(requestBody)
                .enqueue(new retrofit2.Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        ProgressDialogUtil.dismiss();
                        // Success needs both HTTP 200 and a body JSON whose code is 200; any other
                        // outcome puts the button back to the countdown label.
                        if (response.raw().code() == 200){
                            try {
                                JSONObject json = new JSONObject(response.body());
                                if (json.getInt("code") == 200){
                                    btnSure1.setText("发布成功");
                                    // On success both the edit screen and this activity are closed
                                    // through AppManager.
                                    AppManager.finishActivity(EditSeatTableActivity.class);
                                    AppManager.finishActivity();

                                }else {
                                    btnSure1.setText("10秒后发布");
                                }
                                // The server msg is shown for success and failure codes alike; if
                                // code or msg is missing, the exception path resets the label
                                // without a message.
                                showMessage(json.getString("msg"));
                            } catch (Exception e) {
                                btnSure1.setText("10秒后发布");
                            }
                        }else {
                            btnSure1.setText("10秒后发布");
                            showMessage(response.message());
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        ProgressDialogUtil.dismiss();
                        // Network failure resets the label; btnSure1 is already visible again from
                        // onFinish, so another publish can be started.
                        btnSure1.setText("10秒后发布");
                        showMessage("发布失败");
                    }
                });
    }

    @Override
    protected void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        ((TextView) findViewById(R.id.toolbar_title)).setText("座位轮换");
        toolbar.setNavigationIcon(R.mipmap.turn_left);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppManager.finishActivity();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops a pending countdown from calling submit after the activity is
        // gone.
        if (countDownTimer != null){
            countDownTimer.cancel();
        }
    }
}

/*
 * Shows a classroom's seat chart under an ad banner and offers create or edit actions depending on
 * the user's role. initView binds the views and the banner's item holder, wires the two navigation
 * buttons, then initData reads the class id from the launching intent and the role, login and
 * school ids from SPUtil and requests the ad list. onResume requests the seat chart, and
 * disposeData parses the JSON reply into a column, row, seat nested list or shows the empty state.
 * setSeatTableData then configures SeatTable after a short delay. The ids read in initData are
 * shared by both requests and by the click handlers.
 */
package small.bag.model_connect.seat;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import small.bag.lib_common.banner.BannerView;
import small.bag.lib_common.banner.inter.BannerViewHolder;
import small.bag.lib_common.base.BaseActivity;
import small.bag.lib_common.bean.AdData;
import small.bag.lib_common.bean.AdvertisingBean;
import small.bag.lib_common.utils.ProgressDialogUtil;
import small.bag.lib_core.AppManager;
import small.bag.lib_core.SPUtil;
import small.bag.lib_core.http.BaseResponseBean;
import small.bag.lib_core.http.HttpStringUtil;
import small.bag.lib_core.http.HttpUtil;
import small.bag.model_connect.ConnectServiceApi;
import small.bag.model_connect.R;
import small.bag.model_connect.bean.SeatData;
import small.bag.model_connect.widget.SeatTable;

/**
 * <p>
 * -------------------------------------------------------------------<br>
 * 说明      :座位表详情<br>
 * ------------------------------------------------------------------<br>
 */
@Route(path = "/seat_table/list/activity")
public class SeatTableDetailsActivity extends BaseActivity {

    @Override
    protected int layoutId() {
        return R.layout.activity_seat_details;
    }

    private BannerView bannerView;

    private Button createButton;
    private SeatTable seatTable;
    private View emptyView;
    /**
     * Overlay over the chart area; it is hidden at once in the empty case, but only after the
     * delayed table setup when a chart exists.
     */
    private View coverView;
    private TextView toolbarRight;
    private TextView tipMsg;
    /**
     * Read from SPUtil with an empty-string default and sent with both requests and as navigation
     * extras.
     */
    private String roleId;
    private String loginId;
    private String schoolId;
    /**
     * Taken from the "class_id" intent extra; it stays null if the launcher did not supply it.
     */
    private String classId;

    @Override
    protected void initView(Bundle savedInstanceState) {
        coverView = findViewById(R.id.cover);
        bannerView = findViewById(R.id.banner_view);
        createButton = findViewById(R.id.create_seat);
        toolbarRight = findViewById(R.id.toolbar_right_tv);
        // Stays hidden until setSeatTableData finds a role that may edit.
        toolbarRight.setVisibility(View.GONE);
        tipMsg = findViewById(R.id.tip_msg);
        emptyView = findViewById(R.id.empty_view);

        //设置数据和视图
        bannerView.bannerData(new BannerViewHolder<AdData>() {
            @Override
            public View createView(Context context) {
                // Inflated without a parent, so the banner view attaches the item itself.
                return LayoutInflater.from(context).inflate(R.layout.banner_layout_item, null);
            }

            @Override
            public void onBindData(Context context, View itemView, AdData data, int position) {
                ImageView imageView = itemView.findViewById(R.id.banner_image);
                // Server items carry an image address, while fallback items built from a resource
                // id do not, so an empty address selects the bundled drawable.
                if (!TextUtils.isEmpty(data.getImg()))
                    //网络图片传地址
                    Glide.with(context).load(data.getImg()).into(imageView);
                else
                    //加载本地图片，传资源ID
                    Glide.with(context).load(data.getLocalId()).into(imageView);
            }
        });

        seatTable = findViewById(R.id.seat_table);
        // Listeners only read seatTable when clicked, so wiring them before any data arrives is
        // fine.
        initListener();
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        classId = getIntent().getStringExtra("class_id");
        roleId = SPUtil.read("role_id", "");
        loginId = SPUtil.read("login_id", "");
        schoolId = SPUtil.read("school_id", "");

        // The label is set here but stays invisible until the role check passes.
        toolbarRight.setText("编辑");

        //拉取广告列表
        HttpUtil.getInstance().createApi(ConnectServiceApi.class).getAdvertising(roleId, loginId, schoolId).enqueue(new Callback<BaseResponseBean<AdvertisingBean>>() {
            @Override
            public void onResponse(Call<BaseResponseBean<AdvertisingBean>> call, Response<BaseResponseBean<AdvertisingBean>> response) {
                List<AdData> dataList;
                // Every path below ends with a non-empty list: the server's list, or two bundled
                // images when the request fails or the list is null or empty.
                if (response.isSuccessful() && response.body().isSuccess()) {
                    // ad_time is in seconds and the banner takes milliseconds, e.g. 5 becomes
                    // 5000.
                    bannerView.setLoopDuration(response.body().getData().getAd_time() * 1000);
                    dataList = response.body().getData().getListData();
                    // Within this branch isSuccess is already true, so only a null or empty list
                    // triggers the fallback.
                    if (!response.body().isSuccess() || dataList == null || dataList.size() <= 0) {
                        dataList = new ArrayList<>();
                        dataList.add(new AdData(R.mipmap.banner_icon1));
                        dataList.add(new AdData(R.mipmap.banner_icon2));
                    }
                } else {
                    dataList = new ArrayList<>();
                    dataList.add(new AdData(R.mipmap.banner_icon1));
                    dataList.add(new AdData(R.mipmap.banner_icon2));
                }
                bannerView.setData(dataList);
            }

            @Override
            public void onFailure(Call<BaseResponseBean<AdvertisingBean>> call, Throwable t) {
                // On a network failure the same two bundled images fill the banner.
                List<AdData> dataList = new ArrayList<>();
                dataList.add(new AdData(R.mipmap.banner_icon1));
                dataList.add(new AdData(R.mipmap.banner_icon2));
                bannerView.setData(dataList);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching on every resume means a chart saved on the create or edit screen appears when
        // the user comes back.
        classRoomInfo();
    }

    /**
     * 拉取座位表
     */
    private void classRoomInfo() {
        // The dialog is dismissed in both callbacks, so it never outlives the request.
        ProgressDialogUtil.show(SeatTableDetailsActivity.this, "加载中...");
        HttpStringUtil.getInstance().createApi(ConnectServiceApi.class).getclassroominfo(roleId, loginId, classId).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                ProgressDialogUtil.dismiss();
                // Only the HTTP status is checked here; the body's own "code" field is checked
                // again in disposeData.
                if (response.raw().code() == 200) {
                    disposeData(response.body());
                } else {
                    showMessage(response.message());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                ProgressDialogUtil.dismiss();
                showMessage("座位表获取失败");
            }
        });
    }

    /**
     * 解析座位表数据
     *
     * @param data 返回的数据
     */
    private void disposeData(String data) {
        Log.i("tx", "data" + data);
        try {
            // Any exception while parsing, such as a missing key or malformed JSON, falls through
            // to the catch and shows the parse error message.
            JSONObject jsonObject = new JSONObject(data);
            if (200 == jsonObject.getInt("code")) {
                // The "data" field is read as a string and parsed a second time into its own
                // object.
                JSONObject jsonData = new JSONObject(jsonObject.getString("data"));
                String roleType = jsonData.getString("role_type");
                // Only the "banzhuren" role is offered the create button when no chart exists.
                boolean banzhuren = "banzhuren".equals(roleType);
                String classRoomInfo = jsonData.getString("classroominfo");

                //判断是否有座位表
                if (TextUtils.isEmpty(classRoomInfo) || "[]".equals(classRoomInfo)) {
                    //无座位表
                    //创建座位表
                    if (banzhuren) {
                        createButton.setVisibility(View.VISIBLE);
                        tipMsg.setText("该班级还没有座位表，请创建");
                    } else {
                        //等待座位表创建
                        createButton.setVisibility(View.GONE);
                        tipMsg.setText("请耐心等待，老师正在创建座位表");
                    }
                    emptyView.setVisibility(View.VISIBLE);
                    coverView.setVisibility(View.GONE);
                } else {
                    //展示座位表数据
                    emptyView.setVisibility(View.GONE);
                    JSONObject roomInfo = new JSONObject(classRoomInfo);
                    // Any room_position other than "left" counts as the door being on the right.
                    boolean doorIsRight = !"left".equals(roomInfo.getString("room_position"));
                    // A seat_type of "2" selects double desks; any other value means single seats.
                    boolean twoSeat = "2".equals(roomInfo.getString("seat_type"));
                    int row = roomInfo.getInt("seat_rows");
                    int column = roomInfo.getInt("seat_columns");

                    // The seats object is keyed "column_1" up to "column_N", and each column is
                    // keyed "1" up to the row count, with an array of seats per cell. With 2
                    // columns and 3 rows, the keys are column_1 and column_2, each holding "1",
                    // "2" and "3". The result is indexed [column][row][seat].
                    JSONObject seatInfo = new JSONObject(roomInfo.getString("seats"));
                    //数据传入
                    ArrayList<ArrayList<ArrayList<SeatData>>> seatDataList = new ArrayList<>();
                    for (int i = 0; i < column; i++) {
                        // A missing column or row key throws, so nothing is shown and the parse
                        // error message appears instead.
                        String columnData = seatInfo.getString("column_" + (i + 1));
                        JSONObject columnJson = new JSONObject(columnData);
                        ArrayList<ArrayList<SeatData>> columnList = new ArrayList<>();
                        for (int j = 0; j < row; j++) {
                            String rowData = columnJson.getString(String.valueOf(j + 1));
                            // The TypeToken keeps the generic element type, which erasure would
                            // otherwise hide from Gson, so elements come back as SeatData.
                            Type type = new TypeToken<ArrayList<SeatData>>() {
                            }.getType();
                            ArrayList<SeatData> rowList = new Gson().fromJson(rowData, type);
                            // In double mode a row holding one seat gets an empty SeatData, so
                            // each such row has two entries; rows with zero or two entries are
                            // left as they are.
                            if (twoSeat && rowList.size() == 1) {
                                //若为双座椅，则在视图上补齐双座位表
                                rowList.add(new SeatData());
                            }
                            columnList.add(rowList);
                        }
                        seatDataList.add(columnList);
                    }
                    //设置视图展示
                    setSeatTableData(banzhuren, roleType, row, column, doorIsRight, twoSeat, seatDataList);
                }
            } else {
                showMessage(jsonObject.getString("msg"));
            }

        } catch (Exception e) {
            showMessage("解析异常");
        }
    }

    /**
     * 通过服务器获得的数据设置座位表
     *
     * @param banzhuren    是否是班主任
     * @param roleType     身份
     * @param row          座位行
     * @param column       座位列
     * @param doorIsRight  门是否在右
     * @param twoSeat      是否双桌
     * @param seatDataList 座位数据
     */
    private void setSeatTableData(boolean banzhuren, String roleType, int row, int column, boolean doorIsRight, boolean twoSeat, ArrayList<ArrayList<ArrayList<SeatData>>> seatDataList) {
        // The Handler binds to the looper of the thread making the call, which is the main thread
        // in Retrofit's Android callbacks, and runs the setup 300 ms later while the cover stays
        // visible.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The class teacher and the "teacher" role get the visible edit action, location 2
                // and false as the third argument; every other role gets location 0, true and no
                // edit action.
                if (banzhuren || "teacher".equals(roleType)) {
                    //若是班主任或科任，可进行修改
                    toolbarRight.setVisibility(View.VISIBLE);
                    seatTable.setSeatLocation(2);
                    seatTable.initRoomSeat(row, column, false, doorIsRight, twoSeat);
                } else {
                    toolbarRight.setVisibility(View.GONE);
                    seatTable.setSeatLocation(0);
                    seatTable.initRoomSeat(row, column, true, doorIsRight, twoSeat);
                }
                // The data is set after initRoomSeat, so the table is sized for the given rows and
                // columns first.
                seatTable.setListData(seatDataList);
                coverView.setVisibility(View.GONE);
            }
        }, 300);
    }

    private void initListener() {
        createButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends whatever dimensions and door and desk settings seatTable currently holds;
                // the receiver must read the "towSeat" key spelled exactly this way.
                ARouter.getInstance().build("/seat_table/create/activity")
                        .withString("appTitle", "创建教室")
                        .withString("roleId", roleId)
                        .withString("loginId", loginId)
                        .withString("classId", classId)
                        .withInt("row", seatTable.getRow())
                        .withInt("column", seatTable.getColumn())
                        .withBoolean("doorIsRight", seatTable.doorIsRight())
                        .withBoolean("towSeat", seatTable.isTwoSeat())
                        .navigation();
            }
        });

        toolbarRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike create, editing also passes the current seat list as a Serializable
                // extra, so the next screen can start from the existing layout.
                ARouter.getInstance().build("/seat_table/create/activity")
                        .withString("appTitle", "编辑座位")
                        .withString("roleId", roleId)
                        .withString("loginId", loginId)
                        .withString("classId", classId)
                        .withInt("row", seatTable.getRow())
                        .withInt("column", seatTable.getColumn())
                        .withBoolean("doorIsRight", seatTable.doorIsRight())
                        .withBoolean("towSeat", seatTable.isTwoSeat())
                        .withSerializable("seatListData", seatTable.getDataList())
                        .navigation();
            }
        });
    }

    @Override
    protected void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        ((TextView) findViewById(R.id.toolbar_title)).setText("座位表");
        toolbar.setNavigationIcon(R.mipmap.turn_left);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing goes through AppManager rather than calling finish() directly.
                AppManager.finishActivity();
            }
        });
    }
}

/*
 * Shows the teacher's classes as a list under an ad banner and opens a class's seat tables when
 * one is tapped. initData reads the role, login and school ids from SPUtil and starts two
 * independent requests. The banner ad request falls back to two bundled images on any failure or
 * empty list, and the class list request fills the adapter. The banner loop is started in onResume
 * and paused in onPause.
 */
package small.bag.model_connect.seat;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import small.bag.lib_common.banner.BannerView;
import small.bag.lib_common.banner.inter.BannerViewHolder;
import small.bag.lib_common.banner.inter.OnPageClickListener;
import small.bag.lib_common.base.BaseActivity;
import small.bag.lib_common.bean.AdData;
import small.bag.lib_common.bean.AdvertisingBean;
import small.bag.lib_common.recyclerutils.CommonAdapter;
import small.bag.lib_common.recyclerutils.CommonViewHolder;
import small.bag.lib_common.recyclerutils.RecyclerControler;
import small.bag.lib_common.utils.ProgressDialogUtil;
import small.bag.lib_common.utils.StringUtil;
import small.bag.lib_core.AppManager;
import small.bag.lib_core.DensityUtil;
import small.bag.lib_core.SPUtil;
import small.bag.lib_core.http.BaseResponseBean;
import small.bag.lib_core.http.HttpUtil;
import small.bag.model_connect.ConnectServiceApi;
import small.bag.model_connect.R;
import small.bag.model_connect.bean.TeacherClassBean;

/**
 * 座位表班级列表界面
 */
@Route(path = "/seat_table/class_list/activity")
public class SeatTableClassListActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private CommonAdapter<TeacherClassBean> adapter;
    private ConnectServiceApi connectApi;
    /**
     * Read from SPUtil in initData and sent with both requests; empty strings if nothing is
     * stored.
     */
    private String roleId, loginId, schoolId;
    private BannerView bannerView;


    @Override
    protected int layoutId() {
        return R.layout.activity_seatclass_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        bannerView = findViewById(R.id.banner_view);
        // Each banner page inflates one image view and loads either the remote image or a bundled
        // resource.
        bannerView.bannerData(new BannerViewHolder<AdData>() {
            @Override
            public View createView(Context context) {
                return LayoutInflater.from(context).inflate(R.layout.banner_layout_item, null);
            }

            @Override
            public void onBindData(Context context, View itemView, AdData data, int position) {
                ImageView imageView = itemView.findViewById(R.id.banner_image);
                // A non-empty img means a server ad; the fallback items built in initData are made
                // from a local resource id instead.
                if (!TextUtils.isEmpty(data.getImg())) {
                    Glide.with(context).load(data.getImg()).into(imageView);
                } else {
                    Glide.with(context)
                            .load(data.getLocalId())
                            .into(imageView);
                }
            }
        });
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Each item gets 10 dp above and below, so neighbouring items sit 20 dp apart.
                outRect.bottom = DensityUtil.dp2px(10);
                outRect.top = DensityUtil.dp2px(10);
            }
        });
        recyclerView.setAdapter(adapter = new CommonAdapter<TeacherClassBean>() {
            @Override
            protected int getLayoutId(int viewType) {
                return R.layout.item_class_list;
            }

            @Override
            protected void onBindItemData(CommonViewHolder holder, int position, int viewType) {
                TeacherClassBean data = getData().get(position);
                // Example: name "2" and banci "3" give "2（3）班".
                holder.setText(R.id.class_name, StringUtil.jointString(data.getName(), "（", data.getBanci(), "）班"));
                View view = holder.getView(R.id.item_indicate);
                // Colors come from the first matching test, not a fixed cycle: positions 0 and 4
                // are purple, 3 and 6 blue, 2 and 10 yellow, 1, 5 and 7 green.
                if (position % 4 == 0) {
                    view.setBackgroundResource(R.mipmap.purple_start);
                } else if (position % 3 == 0) {
                    view.setBackgroundResource(R.mipmap.blue_start);
                } else if (position % 2 == 0) {
                    view.setBackgroundResource(R.mipmap.yellow_start);
                } else {
                    view.setBackgroundResource(R.mipmap.green_start);
                }
            }
        });
        // adapter is assigned above before initListener runs, because initListener sets the
        // adapter's click listener.
        initListener();
        initData();
    }

    private void initData() {
        roleId = SPUtil.read("role_id", "");
        loginId = SPUtil.read("login_id", "");
        schoolId = SPUtil.read("school_id", "");
        // Both requests below run at once; their callbacks update different views, so the order in
        // which they finish does not matter.
        connectApi = HttpUtil.getInstance().createApi(ConnectServiceApi.class);
        connectApi.getAdvertising(roleId, loginId, schoolId).enqueue(new retrofit2.Callback<BaseResponseBean<AdvertisingBean>>() {
            @Override
            public void onResponse(Call<BaseResponseBean<AdvertisingBean>> call, Response<BaseResponseBean<AdvertisingBean>> response) {
                List<AdData> dataList;
                if (response.isSuccessful() && response.body().isSuccess()) {
                    // ad_time is multiplied by 1000 to get milliseconds. It is applied before the
                    // list check, so the fallback images also use the server's interval.
                    bannerView.setLoopDuration(response.body().getData().getAd_time() * 1000);
                    dataList = response.body().getData().getListData();
                    // An empty or missing ad list also falls back to the two bundled images, so
                    // every path hands the banner a non-empty list.
                    if (!response.body().isSuccess() || dataList == null || dataList.size() <= 0){
                        dataList = new ArrayList<>();
                        dataList.add(new AdData(R.mipmap.banner_icon1));
                        dataList.add(new AdData(R.mipmap.banner_icon2));
                    }
                } else {
                    // An HTTP failure or a false isSuccess gets the same fallback, without setting
                    // the loop duration.
                    dataList = new ArrayList<>();
                    dataList.add(new AdData(R.mipmap.banner_icon1));
                    dataList.add(new AdData(R.mipmap.banner_icon2));
                }
                bannerView.setData(dataList);
            }

            @Override
            public void onFailure(Call<BaseResponseBean<AdvertisingBean>> call, Throwable t) {
                List<AdData> dataList = new ArrayList<>();
                dataList.add(new AdData(R.mipmap.banner_icon1));
                dataList.add(new AdData(R.mipmap.banner_icon2));
                bannerView.setData(dataList);
            }
        });
        // Only the class list shows a progress dialog; both of its callbacks dismiss it.
        ProgressDialogUtil.show(this, "正在加载...");
        connectApi.teacherClassList(roleId, loginId, schoolId).enqueue(new retrofit2.Callback<BaseResponseBean<List<TeacherClassBean>>>() {
            @Override
            public void onResponse(Call<BaseResponseBean<List<TeacherClassBean>>> call, Response<BaseResponseBean<List<TeacherClassBean>>> response) {
                ProgressDialogUtil.dismiss();
                if (response.isSuccessful()) {
                    // A server-side failure shows the HTTP code with the body's msg; an HTTP
                    // failure shows the status message instead.
                    if (response.body().isSuccess())
                        adapter.setData(response.body().getData());
                    else
                        showMessage(response.code(), response.body().getMsg());
                } else {
                    showMessage(response.code(), response.message());
                }
            }

            @Override
            public void onFailure(Call<BaseResponseBean<List<TeacherClassBean>>> call, Throwable t) {
                ProgressDialogUtil.dismiss();
                showMessage("获取失败");
            }
        });
    }

    private void initListener() {
        bannerView.setOnPageClickListener(new OnPageClickListener() {
            @Override
            public void onPageClickListener(View ItemView, int position) {

            }
        });
        adapter.setOnItemClickListener(new RecyclerControler.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // Opens the seat table list for the tapped class, passing its banji_id as
                // class_id.
                String classId = adapter.getData().get(position).getBanji_id();
                ARouter.getInstance().build("/seat_table/list/activity")
                        .withString("class_id", classId)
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
                AppManager.finishActivity();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing stops the banner from turning pages while the screen is hidden; onResume starts
        // it again.
        bannerView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        bannerView.start();
    }
}

/*
 * Shows a banner and the teacher's classes, and opens the seat table details for the class that is
 * tapped. initData sets up the banner and the list adapter, attaches the item click listener, then
 * requests the class list. The response comes grouped by grade and is merged into one adapter
 * list. The banner is started in onResume and paused in onPause.
 */
package bag.small.activities.seat;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import bag.small.R;
import bag.small.activities.BaseActivity;
import bag.small.adapter.BannerDataAdapter;
import bag.small.entitys.ClassEntity;
import bag.small.net.Client;
import bag.small.net.GsonHelper;
import bag.small.net.ResponseHelper;
import bag.small.net.Transformer;
import bag.small.utils.UserUtil;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import small.bag.lib_common.banner.BannerView;
import small.bag.lib_common.recyclerutils.CommonAdapter;
import small.bag.lib_common.recyclerutils.CommonViewHolder;
import small.bag.lib_common.utils.ProgressDialogUtil;
import small.bag.lib_common.utils.StringUtil;
import small.bag.lib_core.AppManager;

public class SeatTableClassListActivity extends BaseActivity {

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.mBannerView)
    BannerView mBannerView;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    /**
     * Assigned in initData, before initListener runs, because initListener registers its click
     * handler on it.
     */
    private CommonAdapter<ClassEntity> adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_seat_class_list;
    }

    @Override
    public void initData() {
        toolbarTitle.setText("座位表");
        mToolbar.setNavigationIcon(R.mipmap.turn_left);
        mToolbar.setNavigationOnClickListener(v -> AppManager.finishActivity());
        mBannerView.bannerData(new BannerDataAdapter());
        Client.loadBannerData(mBannerView);
        mRecyclerView.setAdapter(adapter = new CommonAdapter<ClassEntity>() {
            @Override
            protected void onBindItemData(CommonViewHolder viewHolder, int position, int viewType) {
                ClassEntity entity = getData().get(position);
                // Each row shows the name followed by the banci value in brackets, so name X with
                // banci Y reads "X （Y）".
                viewHolder.setText(R.id.className, StringUtil.jointString(entity.name, " （", entity.banci, "）"));
                View view = viewHolder.getView(R.id.itemIndicate);
                // mutate() gives this row its own drawable state, so setting its colour does not
                // recolour other rows that share the background resource.
                GradientDrawable background = (GradientDrawable) view.getBackground().mutate();
                // color holds hex digits without the '#'; when it is empty, 728AF4 is used.
                background.setColor(Color.parseColor("#" + (TextUtils.isEmpty(entity.color) ? "728AF4" : entity.color)));
                view.setBackground(background);
            }

            @Override
            protected int getLayoutId(int viewType) {
                return R.layout.seat_class_list;
            }
        });
        initListener();
        requestData();
    }

    private void requestData() {
        ProgressDialogUtil.show(this);
        Client.getSeatService().teacherClassList(UserUtil.getRoleId(), UserUtil.getLoginId(), UserUtil.getSchoolId())
                .compose(Transformer.switchSchedulers())
                .subscribe(new ResponseHelper() {
                    @Override
                    public void onSuccess(String result, String msg) {
                        ProgressDialogUtil.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // nianji_list gives the grade keys in order, and list maps each key to
                            // that grade's array of classes. Keys ["a", "b"] therefore give all of
                            // a's classes followed by all of b's.
                            String nianjiListJson = jsonObject.getString("nianji_list");
                            List<String> nianjiListData = GsonHelper.convertEntities(nianjiListJson, String.class);
                            JSONObject classJson = new JSONObject(jsonObject.getString("list"));
                            List<ClassEntity> classEntityList = new ArrayList<>();
                            for (String key : nianjiListData) {
                                List<ClassEntity> nianjiList = GsonHelper.convertEntities(classJson.getString(key), ClassEntity.class);
                                classEntityList.addAll(nianjiList);
                            }
                            // A missing key throws; the list then keeps its old data and the user
                            // is told.
                            adapter.setData(classEntityList);
                        } catch (Exception e) {
                            showMessage("解析错误");
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // On error the list keeps whatever it showed before; only the message is
                        // shown.
                        showMessage(msg);
                        ProgressDialogUtil.dismiss();
                    }
                });
    }

    private void initListener() {
        // Looks up the class by adapter position and opens the details screen, passing its
        // banji_id as the extra "class_id".
        adapter.setOnItemClickListener((view, position) -> {
            String banji_id = adapter.getData().get(position).banji_id;
            startActivity(new Intent(this, SeatTableDetailsActivity.class).putExtra("class_id", banji_id));
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The banner stops while the screen is hidden, and onResume starts it again each time the
        // screen returns.
        mBannerView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mBannerView.start();
    }
}

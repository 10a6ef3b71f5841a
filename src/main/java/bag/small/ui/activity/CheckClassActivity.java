/*
 * Lets the user tick classes from the list that getTeachClasses returns for the stored role,
 * keeping the ticked banji_ids in a set so they survive row rebinding. A row click toggles its id
 * and redraws just that row. The send action collects every loaded class whose id is ticked, in
 * list order, and returns them as a JSON string, while cancel finishes without setting a result.
 */
package bag.small.ui.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import bag.small.R;
import bag.small.base.BaseActivity;
import bag.small.entitys.ClassEntity;
import bag.small.net.Client;
import bag.small.net.ResponseHelper;
import bag.small.net.Transformer;
import bag.small.utils.UserUtil;
import butterknife.BindView;
import small.bag.lib_common.recyclerutils.CommonAdapter;
import small.bag.lib_common.recyclerutils.CommonViewHolder;

/**
 * 选择备忘录发送的班级，选好后把班级（json 列表 "classes"）交回发布界面
 */
public class CheckClassActivity extends BaseActivity {

    @BindView(R.id.check_class_cancel_tv)
    TextView cancelTv;
    @BindView(R.id.toolbar_title_tv)
    TextView titleTv;
    @BindView(R.id.check_class_send_tv)
    TextView commitTv;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.check_class_recyclerView)
    RecyclerView mRecyclerView;

    private CommonAdapter<ClassEntity> mAdapter;
    // 选中的 banji_id
    private Set<String> checked = new HashSet<>();

    @Override
    public int getLayoutResId() {
        return R.layout.activity_check_class;
    }

    @Override
    public void initView() {
        titleTv.setText("选择班级");
    }

    @Override
    public void initData() {
        mRecyclerView.setAdapter(mAdapter = new CommonAdapter<ClassEntity>() {
            @Override
            protected int getLayoutId(int viewType) {
                return R.layout.item_check_class;
            }

            @Override
            protected void onBindItemData(CommonViewHolder holder, int position, int viewType) {
                ClassEntity entity = getData().get(position);
                holder.setText(R.id.tvClassName, entity.name);
                ((CheckBox) holder.getView(R.id.cbClass)).setChecked(checked.contains(entity.banji_id));
            }
        });
        mAdapter.setOnItemClickListener((view, position) -> {
            String id = mAdapter.getData().get(position).banji_id;
            // remove returns false when the id was absent, so this one test both unticks a ticked
            // class and, through add, ticks an unticked one.
            if (!checked.remove(id)) {
                checked.add(id);
            }
            mAdapter.notifyItemChanged(position);
        });
        Client.getMemoService().getTeachClasses(UserUtil.getRoleId(), UserUtil.getLoginId(), UserUtil.getSchoolId())
                .compose(Transformer.switchSchedulers())
                .subscribe(new ResponseHelper() {
                    @Override
                    public void onSuccess(String data, String message) {
                        // Parsing is shared with TeacherMemorandumActivity.toClassList, and the
                        // ticked set is left as it is when the data arrives.
                        mAdapter.setData(TeacherMemorandumActivity.toClassList(data));
                    }

                    @Override
                    public void onError(int code, String msg) {
                        showMessage(msg);
                    }
                });
    }

    /**
     * Any click other than cancel is treated as send.
     */
    public void onViewClicked(View view) {
        if (view.getId() == R.id.check_class_cancel_tv) {
            finish();
            return;
        }
        List<ClassEntity> classes = new ArrayList<>();
        // Iterating the adapter data rather than the set keeps the server's order and leaves out
        // ticked ids with no matching loaded class.
        for (ClassEntity entity : mAdapter.getData()) {
            if (checked.contains(entity.banji_id)) {
                classes.add(entity);
            }
        }
        // With nothing ticked the screen stays open with a prompt instead of returning an empty
        // list.
        if (classes.isEmpty()) {
            showMessage("请选择班级");
            return;
        }
        // The caller reads extra "classes" as a JSON array of ClassEntity, e.g. two ticked classes
        // serialize to a two-element array.
        setResult(RESULT_OK, new Intent().putExtra("classes", new Gson().toJson(classes)));
        finish();
    }
}

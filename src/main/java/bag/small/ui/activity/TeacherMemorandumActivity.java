/*
 * Lists the teacher's classes from the memo service, flattened grade by grade by toClassList. The
 * "isClass" extra switches the screen between two uses: tapping a class opens either its timetable
 * or its memos, and in timetable mode the publish button is hidden. Both target screens receive
 * the class name and id under "class" and "banji_id".
 */
package bag.small.ui.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import bag.small.R;
import bag.small.adapter.BannerDataAdapter;
import bag.small.base.BaseActivity;
import bag.small.entitys.ClassEntity;
import bag.small.net.Client;
import bag.small.net.GsonHelper;
import bag.small.net.ResponseHelper;
import bag.small.net.Transformer;
import bag.small.utils.UserUtil;
import butterknife.BindView;
import small.bag.lib_common.banner.BannerView;
import small.bag.lib_common.recyclerutils.CommonAdapter;
import small.bag.lib_common.recyclerutils.CommonViewHolder;

/**
 * 老师的班级：点班级看该班备忘录；isClass 为 true 时点班级看该班课程表
 */
public class TeacherMemorandumActivity extends BaseActivity {

    @BindView(R.id.banner_view)
    BannerView bannerView;
    @BindView(R.id.memorandum_recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.memorandum_edit_float_image)
    ImageView mFloatImage;

    private CommonAdapter<ClassEntity> mAdapter;
    /**
     * Read once in initView; it decides the title, whether the publish button is visible, and
     * which screen a tapped row opens.
     */
    private boolean isClass;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_teacher_memorandum;
    }

    @Override
    public void initView() {
        isClass = getIntent().getBooleanExtra("isClass", false);
        setToolTitle(isClass ? "课程表" : "备忘录", true);
        // 选课程表时不能发布备忘录
        mFloatImage.setVisibility(isClass ? View.GONE : View.VISIBLE);
    }

    @Override
    public void initData() {
        mRecyclerView.setAdapter(mAdapter = new CommonAdapter<ClassEntity>() {
            @Override
            protected int getLayoutId(int viewType) {
                return R.layout.item_memo_class;
            }

            @Override
            protected void onBindItemData(CommonViewHolder holder, int position, int viewType) {
                holder.setText(R.id.tvClassName, getData().get(position).name);
            }
        });
        mAdapter.setOnItemClickListener((view, position) -> {
            ClassEntity entity = mAdapter.getData().get(position);
            // These extra keys match the ones ClassMemorandumActivity reads in initView.
            goActivity(new Intent(this, isClass ? ClassScheduleActivity.class : ClassMemorandumActivity.class)
                    .putExtra("class", entity.name).putExtra("banji_id", entity.banji_id));
        });
        bannerView.bannerData(new BannerDataAdapter());
        Client.loadBannerData(bannerView);
        Client.getMemoService().getTeachClasses(UserUtil.getRoleId(), UserUtil.getLoginId(), UserUtil.getSchoolId())
                .compose(Transformer.switchSchedulers())
                .subscribe(new ResponseHelper() {
                    @Override
                    public void onSuccess(String data, String message) {
                        // A response that cannot be parsed gives an empty or partial list rather
                        // than an error message.
                        mAdapter.setData(toClassList(data));
                    }

                    @Override
                    public void onError(int code, String msg) {
                        showMessage(msg);
                    }
                });
    }

    /**
     * beiwanglus/teacherbanji 的班级：按 nianji_list 的年级顺序排列
     */
    static List<ClassEntity> toClassList(String data) {
        // Flattens {"nianji_list": [...], "list": {grade: [classes]}}; for example, nianji_list
        // ["a","b"] with two classes under "a" and one under "b" gives three entries with a's
        // classes first. Grades that appear in "list" but not in nianji_list are skipped.
        List<ClassEntity> classes = new ArrayList<>();
        // Any parse failure ends the loop silently and returns the classes collected up to that
        // point.
        try {
            JSONObject json = new JSONObject(data);
            JSONObject list = json.getJSONObject("list");
            for (String nianji : GsonHelper.convertEntities(json.getString("nianji_list"), String.class)) {
                classes.addAll(GsonHelper.convertEntities(list.getString(nianji), ClassEntity.class));
            }
        } catch (Exception e) {
        }
        return classes;
    }

    public void onViewClicked() {
        // No class extras are passed, so the publish screen starts with no selection and opens the
        // picker on the first send; its result is not awaited here.
        goActivity(PublishMsgActivity.class);
    }

    @Override
    protected void onResume() {
        super.onResume();
        bannerView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        bannerView.pause();
    }
}

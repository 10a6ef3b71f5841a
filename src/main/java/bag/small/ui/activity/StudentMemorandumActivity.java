/*
 * Shows the student's memo subjects, fetched once in initData, and opens a subject's memo list
 * when it is tapped. The server's order is kept in subjects, and each display builds a fresh copy
 * that is left in that order or sorted newest first. Tapping the sort control flips byTime,
 * updates the heading, and rebuilds the list from subjects without another request.
 */
package bag.small.ui.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import bag.small.R;
import bag.small.activities.memo.StudentMemoListActivity;
import bag.small.adapter.BannerDataAdapter;
import bag.small.base.BaseActivity;
import bag.small.entity.MemorandumItemBean;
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
 * 学生备忘录的科目，点科目看该科目的备忘录；右上角切换按科目 / 按时间排列
 */
public class StudentMemorandumActivity extends BaseActivity {

    @BindView(R.id.banner_view)
    BannerView bannerView;
    @BindView(R.id.memorandum_recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.toolbar_right_iv)
    ImageView toolbarRightIv;
    @BindView(R.id.memorandum_subject_title_tv)
    TextView subjectTitle;

    /**
     * Its data is always a copy of subjects, never subjects itself.
     */
    private CommonAdapter<MemorandumItemBean> mAdapter;
    // 服务器给出的科目顺序
    private List<MemorandumItemBean> subjects = new ArrayList<>();
    // false：按科目 true：按时间（最近的在前）
    private boolean byTime;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_student_memorandum;
    }

    @Override
    public void initView() {
        setToolTitle("备忘录", true);
        toolbarRightIv.setImageResource(R.mipmap.memo_sort);
        // The heading starts as "按科目" to match byTime's starting value of false.
        subjectTitle.setText("按科目");
    }

    @Override
    public void initData() {
        mRecyclerView.setAdapter(mAdapter = new CommonAdapter<MemorandumItemBean>() {
            @Override
            protected int getLayoutId(int viewType) {
                return R.layout.item_memo_subject;
            }

            @Override
            protected void onBindItemData(CommonViewHolder holder, int position, int viewType) {
                MemorandumItemBean bean = getData().get(position);
                holder.setText(R.id.tvSubject, bean.getName());
                holder.setText(R.id.tvDate, bean.getPublishdate());
            }
        });
        mAdapter.setOnItemClickListener((view, position) ->
                goActivity(new Intent(this, StudentMemoListActivity.class).putExtra("bean", mAdapter.getData().get(position))));
        bannerView.bannerData(new BannerDataAdapter());
        Client.loadBannerData(bannerView);
        Client.getMemoService().getMemoSubject(UserUtil.getRoleId(), UserUtil.getLoginId(), UserUtil.getSchoolId())
                .compose(Transformer.switchSchedulers())
                .subscribe(new ResponseHelper() {
                    @Override
                    public void onSuccess(String data, String message) {
                        // Replaces the stored order, which later toggles read from; no request is
                        // made when toggling.
                        subjects = GsonHelper.convertEntities(data, MemorandumItemBean.class);
                        showList();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        showMessage(msg);
                    }
                });
    }

    private void showList() {
        // Sorting a copy leaves subjects in server order, so switching back to by subject restores
        // the original sequence.
        List<MemorandumItemBean> list = new ArrayList<>(subjects);
        if (byTime) {
            // Comparing b to a gives descending string order, which matches newest first only when
            // every publishdate uses the same zero-padded year-month-day layout.
            Collections.sort(list, (a, b) -> b.getPublishdate().compareTo(a.getPublishdate()));
        }
        mAdapter.setData(list);
    }

    public void onViewClicked() {
        // A toggle before the response arrives sorts an empty list, and the response later shows
        // the list in whichever mode is then set.
        byTime = !byTime;
        subjectTitle.setText(byTime ? "按时间" : "按科目");
        showList();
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

/*
 * Composes a memo and sends it to one or more classes. The selected classes are the adapter's
 * data: one preset class when launched with "banji_id" and "class" extras, otherwise empty until
 * CheckClassActivity returns a JSON list in "classes". The send click checks the content, then
 * either opens the class picker or publishes. A returned pick re-runs the send path automatically.
 * A successful publish sets RESULT_OK and finishes, which ClassMemorandumActivity uses to reload.
 */
package bag.small.ui.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import bag.small.R;
import bag.small.base.BaseActivity;
import bag.small.entitys.ClassEntity;
import bag.small.net.Client;
import bag.small.net.GsonHelper;
import bag.small.net.ResponseHelper;
import bag.small.net.Transformer;
import bag.small.utils.UserUtil;
import butterknife.BindView;
import small.bag.lib_common.recyclerutils.CommonAdapter;
import small.bag.lib_common.recyclerutils.CommonViewHolder;

/**
 * 发布备忘录：填写内容，选择发送的班级后发送（从班级进入时已选该班级）
 */
public class PublishMsgActivity extends BaseActivity {

    /**
     * Request code for the class picker; only this code with RESULT_OK and non-null data updates
     * the selection.
     */
    private static final int REQUEST_CHECK_CLASS = 1;

    /**
     * Despite its name this is the send button; onActivityResult passes it to onViewClicked so the
     * call goes through the send branch, not the cancel branch.
     */
    @BindView(R.id.create_memorandum_send_tv)
    TextView toolbarRightTv;
    @BindView(R.id.ac_publish_edt)
    EditText acPublishEdt;
    @BindView(R.id.ac_publish_recycler)
    RecyclerView acPublishRecycler;
    @BindView(R.id.toolbar_title_tv)
    TextView toolbarTitleTv;
    @BindView(R.id.create_memorandum_cancel_tv)
    TextView cancel;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    private CommonAdapter<ClassEntity> mAdapter;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_publish_msg;
    }

    @Override
    public void initView() {
        toolbarTitleTv.setText("发布备忘录");
    }

    @Override
    public void initData() {
        acPublishRecycler.setAdapter(mAdapter = new CommonAdapter<ClassEntity>() {
            @Override
            protected int getLayoutId(int viewType) {
                return R.layout.item_memo_class;
            }

            @Override
            protected void onBindItemData(CommonViewHolder holder, int position, int viewType) {
                holder.setText(R.id.tvClassName, getData().get(position).name);
            }
        });
        // 点已选的班级重新选择
        mAdapter.setOnItemClickListener((view, position) -> checkClass());
        List<ClassEntity> classes = new ArrayList<>();
        // TextUtils.isEmpty is true for a missing extra too, so without a class id the selection
        // starts empty.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("banji_id"))) {
            ClassEntity entity = new ClassEntity();
            entity.banji_id = getIntent().getStringExtra("banji_id");
            entity.name = getIntent().getStringExtra("class");
            classes.add(entity);
        }
        // With no preset class the list starts empty, so the first send opens the picker instead
        // of publishing.
        mAdapter.setData(classes);
    }

    public void onViewClicked(View view) {
        if (view.getId() == R.id.create_memorandum_cancel_tv) {
            // Finishing without setResult leaves the result as RESULT_CANCELED, so the calling
            // class screen does not reload.
            finish();
            return;
        }
        // Trimmed, so content made only of spaces or newlines counts as empty.
        String content = acPublishEdt.getText().toString().trim();
        // Content is checked before classes, so the picker never opens while the memo text is
        // still empty.
        if (TextUtils.isEmpty(content)) {
            showMessage("请输入备忘录内容");
        } else if (mAdapter.getData().isEmpty()) {
            checkClass();
        } else {
            publish(content);
        }
    }

    private void checkClass() {
        startActivityForResult(new Intent(this, CheckClassActivity.class), REQUEST_CHECK_CLASS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker closed without a result leaves the current selection unchanged.
        if (requestCode == REQUEST_CHECK_CLASS && resultCode == RESULT_OK && data != null) {
            // 选好班级即发送
            mAdapter.setData(GsonHelper.convertEntities(data.getStringExtra("classes"), ClassEntity.class));
            // Re-runs the send checks: if the text is still filled in and the pick is non-empty,
            // the memo is published right away; an empty pick opens the picker again.
            onViewClicked(toolbarRightTv);
        }
    }

    private void publish(String content) {
        // Joins the class ids with commas only between entries; for example, ids 3 and 7 give
        // "3,7", and a single class gives just its id.
        StringBuilder ids = new StringBuilder();
        for (ClassEntity entity : mAdapter.getData()) {
            ids.append(ids.length() > 0 ? "," : "").append(entity.banji_id);
        }
        // The progress indicator is hidden on both the success and the error paths.
        showProgress();
        Client.getMemoService().publishMemo(UserUtil.getRoleId(), UserUtil.getLoginId(), UserUtil.getSchoolId(), ids.toString(), content)
                .compose(Transformer.switchSchedulers())
                .subscribe(new ResponseHelper() {
                    @Override
                    public void onSuccess(String data, String message) {
                        hideProgress();
                        showMessage(message);
                        // RESULT_OK is what the REQUEST_PUBLISH check in ClassMemorandumActivity
                        // waits for.
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        hideProgress();
                        showMessage(msg);
                    }
                });
    }
}

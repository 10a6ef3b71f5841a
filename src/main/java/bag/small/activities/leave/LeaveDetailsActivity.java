/*
 * Shows one leave request, fetched by the id passed in the launching Intent, and lets the reviewer
 * approve or reject it. initData sets up the toolbar and an image grid adapter and wires the two
 * action rows, then calls requestData. The success callback of requestData hands the parsed entity
 * to setData, which fills the text views and picks which action rows show. Approving calls
 * updateStatus at once with status "2". Rejecting first opens InputActivity for a reason and calls
 * updateStatus with "3" only when that screen returns code 200 with non-empty text. A successful
 * update closes this screen.
 */
package bag.small.activities.leave;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import bag.small.R;
import bag.small.activities.BaseActivity;
import bag.small.activities.InputActivity;
import bag.small.entitys.LeaveDetailsEntity;
import bag.small.net.Client;
import bag.small.net.GsonHelper;
import bag.small.net.ResponseHelper;
import bag.small.net.Transformer;
import bag.small.utils.UserUtil;

import butterknife.BindView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import small.bag.lib_common.imagebrowser.MNImageBrowser;
import small.bag.lib_common.recyclerutils.CommonAdapter;
import small.bag.lib_common.recyclerutils.CommonViewHolder;
import small.bag.lib_common.utils.ProgressDialogUtil;
import small.bag.lib_core.AppManager;

public class LeaveDetailsActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.grade_class)
    TextView gradeClass;
    @BindView(R.id.student_name)
    TextView studentName;
    @BindView(R.id.type)
    TextView type;
    @BindView(R.id.date)
    TextView date;
    @BindView(R.id.days)
    TextView days;
    @BindView(R.id.proposer)
    TextView proposer;
    @BindView(R.id.telephone)
    TextView telephone;
    @BindView(R.id.reason)
    TextView reason;
    @BindView(R.id.tv_agree)
    TextView tvAgree;
    @BindView(R.id.tv_repulse)
    TextView tvRepulse;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.rl_agree)
    LinearLayout rlAgree;
    @BindView(R.id.rl_repulse)
    LinearLayout rlRepulse;

    /**
     * Read once in initData from the "leave_id" extra and sent by both the details request and the
     * status update; getStringExtra gives null when the extra is absent.
     */
    private String leaveId;
    private CommonAdapter<String> adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_leave_details;
    }

    @Override
    protected void initData() {
        toolbarTitle.setText("事/病假申请列表");
        toolbar.setNavigationIcon(R.mipmap.turn_left);
        toolbar.setNavigationOnClickListener(v -> AppManager.finishActivity());
        leaveId = getIntent().getStringExtra("leave_id");
        // Items are image URLs; each cell loads its picture with Glide and hides the delete
        // control, because images here are only viewed.
        adapter = new CommonAdapter<String>() {
            @Override
            protected void onBindItemData(CommonViewHolder holder, int position, int type) {
                String url = getData().get(position);
                ImageView imageView = holder.getView(R.id.item_ac_check_content_iv);
                View delMore = holder.getView(R.id.item_ac_check_del);
                delMore.setVisibility(View.GONE);
                Glide.with(holder.itemView.getContext()).load(url).into(imageView);
                imageView.setOnClickListener((v) -> {
                    // MNImageBrowser takes an ArrayList, so the adapter's list is cast to one; the
                    // browser opens on the tapped position within the full list.
                    ArrayList<String> list = (ArrayList<String>) getData();
                    MNImageBrowser.showImageBrowser(v.getContext(), v, position, list);
                });
            }

            @Override
            protected int getLayoutId(int viewType) {
                return R.layout.item_leave_image;
            }
        };
        recyclerView.setAdapter(adapter);
        initListener();
        // Runs last because its callback fills the adapter and changes the visibility of the
        // action rows, so both must already exist.
        requestData();
    }

    private void requestData() {
        ProgressDialogUtil.show(this);
        Client.getLeaveService().leaveDetails(UserUtil.getLoginId(), UserUtil.getRoleId(), leaveId)
                .compose(Transformer.switchSchedulers())
                .subscribe(new ResponseHelper() {
                    @Override
                    public void onSuccess(String data, String message) {
                        // Each callback dismisses the progress dialog, so it closes whether the
                        // request succeeds or fails.
                        ProgressDialogUtil.dismiss();
                        LeaveDetailsEntity entity = GsonHelper.convertEntity(data, LeaveDetailsEntity.class);
                        setData(entity);
                    }

                    @Override
                    public void onError(int code, String message) {
                        ProgressDialogUtil.dismiss();
                        showMessage(message);
                    }
                });
    }

    private void setData(LeaveDetailsEntity entity) {
        if (entity != null) {
            gradeClass.setText(entity.getBanji_info());
            studentName.setText(entity.getStudent_name());
            type.setText(entity.getType());
            date.setText(entity.getLeave_date());
            // Days and hours are joined into one label: 2 days and 3 hours gives "2天又3小时", while 0
            // days and 3 hours drops the day part and gives "3小时".
            days.setText((entity.getLeave_days() < 1 ? "" : entity.getLeave_days() + "天又") +
                    (entity.getLeave_hours() < 0 ? "" : entity.getLeave_hours() + "小时"));
            proposer.setText(entity.getApplicant_name());
            telephone.setText(entity.getApplicant_phone());
            reason.setText(entity.getReason());
            // The grid shows only for a list with at least one image; a null or empty list hides
            // it.
            if (entity.getImages() != null && entity.getImages().size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                adapter.setData(entity.getImages());
            } else {
                recyclerView.setVisibility(View.GONE);
            }

            // A pending request shows both action rows. Any other status hides both, then shows
            // again only the row matching the outcome, disabled and relabelled, so a decided
            // request cannot be acted on a second time. A status containing neither keyword leaves
            // both rows hidden.
            if ("待审核".equals(entity.getStatus())) {
                rlAgree.setVisibility(View.VISIBLE);
                rlRepulse.setVisibility(View.VISIBLE);
            } else {
                rlAgree.setVisibility(View.GONE);
                rlRepulse.setVisibility(View.GONE);
                if (entity.getStatus().contains("通过")) {
                    rlAgree.setEnabled(false);
                    rlAgree.setVisibility(View.VISIBLE);
                    tvAgree.setText("已通过");
                } else if (entity.getStatus().contains("驳回")) {
                    rlRepulse.setEnabled(false);
                    rlRepulse.setVisibility(View.VISIBLE);
                    tvRepulse.setText("已驳回");
                }
            }
        }
    }

    private void initListener() {
        rlAgree.setOnClickListener(v -> {
            // Approval needs no remark, so an empty string is sent.
            updateStatus("2", "");
        });

        rlRepulse.setOnClickListener(v -> {
            Intent intent = new Intent(this, InputActivity.class);
            intent.putExtra("appTitle", "驳回理由");
            // Request code 200 is the value onActivityResult checks for.
            startActivityForResult(intent, 200);
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must be 200; any other result from InputActivity is ignored and the status
        // stays unchanged.
        if (requestCode == 200 && resultCode == 200) {
            String inputContent = data.getStringExtra("data");
            // An empty reason shows a toast and sends nothing, so the user must tap reject again.
            if (TextUtils.isEmpty(inputContent)) {
                Toast.makeText(this, "请输入驳回理由", Toast.LENGTH_SHORT).show();
            } else {
                updateStatus("3", inputContent);
            }
        }
    }

    /**
     * On success it shows the server message and closes the screen; on error it shows the message
     * and keeps the screen open so the action can be retried.
     */
    private void updateStatus(String status, String remark) {
        ProgressDialogUtil.show(this, "正在提交...");
        Client.getLeaveService().updateLeaveStatus(UserUtil.getLoginId(), UserUtil.getRoleId(),
                leaveId, status, remark)
                .compose(Transformer.switchSchedulers())
                .subscribe(new ResponseHelper() {
                    @Override
                    public void onSuccess(String data, String message) {
                        ProgressDialogUtil.dismiss();
                        showMessage(message);
                        AppManager.finishActivity();
                    }

                    @Override
                    public void onError(int code, String message) {
                        ProgressDialogUtil.dismiss();
                        showMessage(message);
                    }
                });
    }
}

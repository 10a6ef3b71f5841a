/*
 * Shows one diary message with its images, like names and replies, loaded by the "msgId" intent
 * extra, and lets the user like or unlike it, comment, reply to or delete a reply, and delete the
 * message itself. initData sets up the two list adapters and the emoji menu, then messageDetails
 * fetches the message and handleCallData stores it in the details field and fills the views. Later
 * actions read and update that details field, so the click handlers rely on the load having
 * succeeded first. The reviewId field carries state from a reply picked in the bottom dialog to
 * the next send. Deleting the message either calls the server at once or first collects a reason
 * through InputActivity and finishes in onActivityResult.
 */
package bag.small.activities.dynamic;

import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import bag.small.R;
import bag.small.activities.BaseActivity;
import bag.small.activities.InputActivity;
import bag.small.net.Client;
import bag.small.net.GsonHelper;
import bag.small.net.ResponseHelper;
import bag.small.net.Transformer;
import bag.small.utils.UserUtil;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.hyphenate.easeui.domain.EaseEmojicon;
import com.hyphenate.easeui.domain.EaseEmojiconGroupEntity;
import com.hyphenate.easeui.model.EaseDefaultEmojiconDatas;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.hyphenate.easeui.widget.emojicon.EaseEmojiconMenu;
import com.hyphenate.easeui.widget.emojicon.EaseEmojiconMenuBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import small.bag.lib_common.bean.DiaryMessageDetails;
import small.bag.lib_common.dialog.CenterTipsDialog;
import small.bag.lib_common.dialog.DiaryBottomDialog;
import small.bag.lib_common.imagebrowser.MNImageBrowser;
import small.bag.lib_common.recyclerutils.CommonAdapter;
import small.bag.lib_common.recyclerutils.CommonViewHolder;
import small.bag.lib_core.AppManager;
import small.bag.lib_core.SPUtil;

public class DiaryMessageDetailsActivity extends BaseActivity {
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.user_header)
    ImageView userHeader;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.content)
    TextView content;
    @BindView(R.id.imageListView)
    RecyclerView imageListView;
    @BindView(R.id.date_time)
    TextView dateTime;
    @BindView(R.id.delete)
    TextView delete;
    @BindView(R.id.dian_zan)
    ImageView dianZan;
    @BindView(R.id.dian_zan_list)
    TextView dianZanList;
    @BindView(R.id.reviewListView)
    RecyclerView reviewListView;
    @BindView(R.id.ivFaceNormal)
    ImageView ivFaceNormal;
    @BindView(R.id.ivFaceChecked)
    ImageView ivFaceChecked;
    @BindView(R.id.mFaceMenu)
    EaseEmojiconMenu mFaceMenu;
    @BindView(R.id.editContent)
    EditText editContent;
    /**
     * Message id taken from the "msgId" extra; it is sent with every request this screen makes.
     */
    private String msgId;
    private CommonAdapter<DiaryMessageDetails.RepayBean> reviewListAdapter;
    private CommonAdapter<String> imageAdapter;
    private String roleId;
    private String loginId;
    private String schoolId;
    /**
     * Last loaded message, null until handleCallData runs; the like, send and reply-delete
     * callbacks update its like flag, like names and reply list in place.
     */
    private DiaryMessageDetails details;
    /**
     * "0" makes the next send a top-level comment; the reply action in showDialog sets it to a
     * reply's review_id, and both send callbacks set it back to "0".
     */
    private String reviewId = "0";
    /**
     * Created on first use and then reused; showDialog replaces its listener each time so the
     * actions apply to the reply just tapped.
     */
    private DiaryBottomDialog bottomDialog;
    /**
     * Kept in a field so the confirm lambda can dismiss it; showTipsDialog builds a new one on
     * each call.
     */
    private CenterTipsDialog dialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_diarymessage_details;
    }

    @Override
    protected void initData() {
        toolbarTitle.setText("小书包");
        mToolbar.setNavigationIcon(R.mipmap.turn_left);
        mToolbar.setNavigationOnClickListener(view -> AppManager.finishActivity());

        // The message id and the three user ids are read once here and passed to every request
        // below.
        msgId = getIntent().getStringExtra("msgId");
        roleId = UserUtil.getRoleId();
        loginId = UserUtil.getLoginId();
        schoolId = UserUtil.getSchoolId();

        // Each item is an image URL string that Glide loads into the row's ImageView;
        // handleCallData replaces the list.
        imageListView.setAdapter(imageAdapter = new CommonAdapter<String>() {
            @Override
            protected void onBindItemData(CommonViewHolder holder, int position, int viewType) {
                ImageView view = holder.getView(R.id.imageView);
                Glide.with(DiaryMessageDetailsActivity.this).load(getData().get(position)).into(view);
            }

            @Override
            protected int getLayoutId(int position) {
                return R.layout.item_image_list;
            }
        });
        reviewListView.setAdapter(reviewListAdapter = new CommonAdapter<DiaryMessageDetails.RepayBean>() {
            @Override
            protected void onBindItemData(CommonViewHolder holder, int position, int viewType) {
                DiaryMessageDetails.RepayBean bean = getData().get(position);
                holder.setText(R.id.user_name, bean.getTitle());
                // Reply text goes through EaseSmileUtils so emoji codes show as icons, the same as
                // the message body in handleCallData.
                holder.setText(R.id.content, EaseSmileUtils.getSmiledText(holder.itemView.getContext(), bean.getContent()));
                holder.setText(R.id.date_time, bean.getCreate_at());
            }

            @Override
            protected int getLayoutId(int position) {
                return R.layout.item_review_list;
            }
        });
        // The menu gets a single group built from the default emoji set, with ee_1 as the group's
        // icon.
        List<EaseEmojiconGroupEntity> list = new ArrayList<>();
        list.add(new EaseEmojiconGroupEntity(R.drawable.ee_1, Arrays.asList(EaseDefaultEmojiconDatas.getData())));
        mFaceMenu.init(list);

        mFaceMenu.setEmojiconMenuListener(new EaseEmojiconMenuBase.EaseEmojiconMenuListener() {
            @Override
            public void onExpressionClicked(EaseEmojicon emojicon) {
                // Big expressions are ignored; other emojis are appended as smiley text only when
                // they carry emoji text.
                if (emojicon.getType() != EaseEmojicon.Type.BIG_EXPRESSION) {
                    if (emojicon.getEmojiText() != null) {
                        editContent.append(EaseSmileUtils.getSmiledText(DiaryMessageDetailsActivity.this, emojicon.getEmojiText()));
                    }
                }
            }

            @Override
            public void onDeleteImageClicked() {
                // On empty input nothing is dispatched.
                if (!TextUtils.isEmpty(editContent.getText())) {
                    // simulate a soft-keyboard backspace
                    KeyEvent event = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
                            KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
                    editContent.dispatchKeyEvent(event);
                }
            }
        });
        imageAdapter.setOnItemClickListener((view, position) -> {
            // The cast relies on the adapter's data being an ArrayList; the browser opens at the
            // tapped position.
            ArrayList<String> data = (ArrayList<String>) imageAdapter.getData();
            MNImageBrowser.showImageBrowser(view.getContext(), view, position, data);
        });
        reviewListAdapter.setOnItemClickListener((view, position) -> showDialog(reviewListAdapter.getData().get(position)));
        // Called last because handleCallData pushes data into the adapters created above.
        messageDetails();
    }

    private void messageDetails() {
        // On success the body is parsed and shown; on error the server's message is shown and the
        // views keep their current content.
        Client.getDynamicService().getMessageDetails(roleId, loginId, msgId).compose(Transformer.switchSchedulers()).subscribe(new ResponseHelper() {
            @Override
            public void onSuccess(String data, String message) {
                try {
                    // This local shadows the field; handleCallData assigns the field. A parse or
                    // binding exception is caught here, the screen stays as it was and says so.
                    DiaryMessageDetails details = GsonHelper.convertEntity(data, DiaryMessageDetails.class);
                    handleCallData(details);
                } catch (Exception e) {
                    showMessage("解析错误");
                }
            }

            @Override
            public void onError(int code, String message) {
                showMessage(message);
            }
        });
    }

    /**
     * The delete control is visible only when can_delete is true; the like icon is zan_nomal when
     * can_dianzan is true and zan_star otherwise, the same mapping the like callback uses.
     */
    private void handleCallData(DiaryMessageDetails data) {
        details = data;
        Glide.with(this).load(details.getIcon()).into(userHeader);
        userName.setText(details.getTitle());
        content.setText(EaseSmileUtils.getSmiledText(this, details.getContent()));
        dateTime.setText(details.getCreate_at());
        imageAdapter.setData(details.getImages());
        if (details.isCan_delete()) {
            delete.setVisibility(View.VISIBLE);
        } else {
            delete.setVisibility(View.GONE);
        }
        if (details.isCan_dianzan()) {
            dianZan.setImageResource(R.mipmap.zan_nomal);
        } else {
            dianZan.setImageResource(R.mipmap.zan_star);
        }
        dianZanList.setText(getNameListsString(details.getDianzan_list_names()));
        reviewListAdapter.setData(details.getRepay());
    }

    @OnClick({R.id.delete, R.id.review, R.id.dian_zan, R.id.send, R.id.rlFace})
    public void viewOnClick(View view) {
        // Delete, review and like hide the emoji menu first; rlFace toggles it and send leaves it
        // as it is.
        switch (view.getId()) {
            case R.id.delete:
                mFaceMenu.setVisibility(View.GONE);
                showTipsDialog();
                break;
            case R.id.review:
                mFaceMenu.setVisibility(View.GONE);
                // The keyboard is requested 200 ms after the menu is hidden.
                new Handler().postDelayed(() -> {
                    InputMethodManager imm = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
                    imm.showSoftInput(editContent, 0);
                }, 200);
                break;
            case R.id.dian_zan:
                mFaceMenu.setVisibility(View.GONE);
                // The action string follows the flag before the request: "upmsg" when can_dianzan
                // is true, "downmsg" when false; on success the flag is flipped and the like names
                // are replaced by the list in the response.
                Client.getDynamicService().likeOrUnLikeEvaluateMsg(details.isCan_dianzan() ? "upmsg" : "downmsg", roleId, loginId, schoolId, msgId).compose(Transformer.switchSchedulers()).subscribe(new ResponseHelper() {
                    @Override
                    public void onSuccess(String data, String message) {
                        // The flag still holds its value from before the request: false means an
                        // unlike was sent, so the unlike message is shown and the flag becomes
                        // true; true means a like was sent and the flag becomes false.
                        if (!details.isCan_dianzan()) {
                            showMessage("取消点赞成功");
                            details.setCan_dianzan(true);
                        } else {
                            showMessage("点赞成功");
                            details.setCan_dianzan(false);
                        }
                        if (details.isCan_dianzan()) {
                            dianZan.setImageResource(R.mipmap.zan_nomal);
                        } else {
                            dianZan.setImageResource(R.mipmap.zan_star);
                        }

                        List<String> list = GsonHelper.convertEntities(data, String.class);
                        details.setDianzan_list_names(list);
                        dianZanList.setText(getNameListsString(details.getDianzan_list_names()));
                    }

                    @Override
                    public void onError(int code, String message) {
                        // The flag was not flipped, so its value picks the failure message for the
                        // action that was sent.
                        if (!details.isCan_dianzan()) {
                            showMessage("取消点赞失败");
                        } else {
                            showMessage("点赞失败");
                        }
                    }
                });
                break;
            case R.id.rlFace:
                // The normal face icon being visible means the emoji menu is closed, so this
                // branch opens it and the else branch closes it.
                if (ivFaceNormal.getVisibility() == View.VISIBLE) {
                    //需要显示  显示前隐藏键盘
                    ivFaceChecked.setVisibility(View.VISIBLE);
                    ivFaceNormal.setVisibility(View.GONE);
                    InputMethodManager imm = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(editContent.getWindowToken(), 0);
                    }

                    // The menu appears 200 ms after the keyboard is asked to hide.
                    new Handler().postDelayed(() -> mFaceMenu.setVisibility(View.VISIBLE), 200);
                } else {
                    //不需要显示
                    ivFaceNormal.setVisibility(View.VISIBLE);
                    ivFaceChecked.setVisibility(View.GONE);
                    mFaceMenu.setVisibility(View.GONE);
                    InputMethodManager imm = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
                    imm.showSoftInput(editContent, 0);
                }
                break;
            case R.id.send:
                // The text is captured here because the input is cleared right after the request
                // is made, before any response arrives.
                String text = editContent.getText().toString();
                // reviewId chooses between a new comment and a reply; on success the whole reply
                // list is replaced by the list the server returns.
                Client.getDynamicService().getEvaluateMsg(roleId, loginId, schoolId, 1, text, reviewId, msgId).compose(Transformer.switchSchedulers()).subscribe(new ResponseHelper() {
                    @Override
                    public void onSuccess(String data, String message) {
                        if ("0".equals(reviewId)) {
                            showMessage("评论成功");
                        } else {
                            showMessage("回复成功");
                        }
                        List<DiaryMessageDetails.RepayBean> replies = GsonHelper.convertEntities(data, DiaryMessageDetails.RepayBean.class);

                        details.setRepay(replies);
                        reviewListAdapter.setData(details.getRepay());

                        // Reset so the next send is a top-level comment unless another reply is
                        // picked in the dialog.
                        reviewId = "0";
                    }

                    @Override
                    public void onError(int code, String message) {
                        if ("0".equals(reviewId)) {
                            showMessage("评论失败");
                        } else {
                            showMessage("回复失败");
                        }
                        reviewId = "0";
                    }
                });
                // Input and hint are reset at once, whatever the outcome of the request.
                editContent.setText("");
                editContent.setHint("输入评论内容");
                break;
            default:
                break;
        }
    }

    private void showDialog(final DiaryMessageDetails.RepayBean bean) {
        String name = SPUtil.read("name");
        if (bottomDialog == null) {
            bottomDialog = new DiaryBottomDialog(this);
        }
        // Action 0 deletes the tapped reply and shows the list returned by the server; action 1
        // stores its review_id for the next send, sets the reply hint and opens the keyboard after
        // 200 ms; any other action only closes the dialog.
        bottomDialog.setListener((position, action) -> {
            bottomDialog.dismiss();

            if (action == 0) {
                Client.getDynamicService().deleteRepayMsg(bean.getReview_id(), roleId, loginId, schoolId, msgId).compose(Transformer.switchSchedulers()).subscribe(new ResponseHelper() {
                    @Override
                    public void onSuccess(String data, String message) {
                        List<DiaryMessageDetails.RepayBean> list = GsonHelper.convertEntities(data, DiaryMessageDetails.RepayBean.class);

                        details.setRepay(list);
                        reviewListAdapter.setData(details.getRepay());
                    }

                    @Override
                    public void onError(int code, String message) {
                        showMessage("删除失败");
                    }
                });
            } else if (action == 1) {
                reviewId = bean.getReview_id();
                editContent.setHint("回复" + (bean.getTitle()) + "的评论");
                new Handler().postDelayed(() -> {
                    InputMethodManager imm = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
                    imm.showSoftInput(editContent, 0);
                }, 200);
            }
        });
        // Tells the dialog whether the reply's title begins with the user name read from SPUtil
        // above.
        bottomDialog.setReply(bean.getTitle().startsWith(name));
        bottomDialog.show();
    }

    private void showTipsDialog() {
        dialog = new CenterTipsDialog(this, view -> {
            dialog.dismiss();
            // When the creator id matches the stored "target_id", the message is deleted at once
            // with an empty reason; otherwise InputActivity is opened with request code 200 to
            // collect a reason first.
            if (details.getCreater_id().equals(SPUtil.read("target_id", ""))) {
                Client.getDynamicService().deleteEvaluateMsg(roleId, loginId, schoolId, "", 1, msgId).compose(Transformer.switchSchedulers()).subscribe(new ResponseHelper() {
                    @Override
                    public void onSuccess(String data, String message) {
                        showMessage("删除成功");
                        AppManager.finishActivity();
                    }

                    @Override
                    public void onError(int code, String message) {
                        showMessage("删除失败");
                    }
                });
            } else {
                // The result comes back in onActivityResult, which matches on this same request
                // code.
                startActivityForResult(new Intent(this, InputActivity.class).putExtra("appTitle", "删除原因"), 200);
            }
        });
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 200 returning result code 200 triggers the delete; the reason is read
        // from the "data" extra, and on success the screen closes just as in the direct path.
        if (requestCode == 200 && resultCode == 200) {
            String reason = data.getStringExtra("data");

            Client.getDynamicService().deleteEvaluateMsg(roleId, loginId, schoolId, reason, 1, msgId).compose(Transformer.switchSchedulers()).subscribe(new ResponseHelper() {
                @Override
                public void onSuccess(String data, String message) {
                    showMessage("删除成功");
                    AppManager.finishActivity();
                }

                @Override
                public void onError(int code, String message) {
                    showMessage("删除失败");
                }
            });
        }
    }

    /**
     * Joins names with "、" between items and none after the last: ["A","B","C"] gives "A、B、C",
     * ["A"] gives "A", and null or empty gives "".
     */
    private String getNameListsString(List<String> list) {
        StringBuilder builder = new StringBuilder();
        int n = list == null ? 0 : list.size();
        for (int i = 0; i < n; i++) {
            builder.append(list.get(i));
            if (i < n - 1) {
                builder.append("、");
            }
        }
        return builder.toString();
    }
}

/*
 * Shows either the names of students who have not read a memo or just a memo's text, depending on
 * the extras it was started with. With both classId and bwid present it fetches the names and
 * fills a one-line text list, hiding the empty text when at least one name comes back. Otherwise
 * it puts the content extra into the empty text view and makes no request. A title extra, when
 * present, replaces the default heading.
 */
package bag.small.activities.memo;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import bag.small.R;
import bag.small.activities.BaseActivity;
import bag.small.entitys.NameLabelEntity;
import bag.small.net.Client;
import bag.small.net.GsonHelper;
import bag.small.net.ResponseHelper;
import bag.small.net.Transformer;
import bag.small.utils.UserUtil;

import butterknife.BindView;

import java.util.List;

import small.bag.lib_common.recyclerutils.CommonAdapter;
import small.bag.lib_common.recyclerutils.CommonViewHolder;
import small.bag.lib_core.AppManager;

/** 未阅读  名单*/
public class UnReadMemoActivity extends BaseActivity {

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.tvEmptyText)
    TextView tvEmptyText;


    private CommonAdapter<NameLabelEntity> adapter;
    private String classId;
    private String bwid;

    private String title;
    private String content;

    @Override
    protected void initData() {

        // classId and bwid must both be non-empty to take the request path;
        // StudentMemoListActivity starts this screen with title and content only.
        classId = getIntent().getStringExtra("classId");
        bwid = getIntent().getStringExtra("bwid");


        title = getIntent().getStringExtra("title");
        content = getIntent().getStringExtra("content");

        // A missing or empty title falls back to the fixed heading.
        toolbarTitle.setText(TextUtils.isEmpty(title) ? "以下学生还未阅读此信息" : title);

        mToolbar.setNavigationIcon(R.mipmap.turn_left);
        mToolbar.setNavigationOnClickListener(v -> AppManager.finishActivity());

        mRecyclerView.setAdapter(adapter = new CommonAdapter<NameLabelEntity>() {
            @Override
            protected int getLayoutId(int viewType) {
                return R.layout.item_text_view;
            }

            @Override
            protected void onBindItemData(CommonViewHolder holder, int position, int itemType) {
                NameLabelEntity entity = getData().get(position);
                holder.setText(R.id.tvName, entity.getName());
            }
        });
        if (!TextUtils.isEmpty(classId) && !TextUtils.isEmpty(bwid)) {
            requestData();
        } else {
            // In this mode the empty text view doubles as the body that shows the memo content.
            tvEmptyText.setText(content);
            tvEmptyText.setVisibility(View.VISIBLE);
        }

    }

    private void requestData() {
        Client.getMemoService().getUnReadStudent(UserUtil.getLoginId(), UserUtil.getRoleId(), UserUtil.getSchoolId(), classId, bwid)
                .compose(Transformer.switchSchedulers())
                .subscribe(new ResponseHelper() {
                    @Override
                    public void onSuccess(String data, String message) {
                        // The response data is parsed directly as an array of name entries.
                        List<NameLabelEntity> nameLabelEntities = GsonHelper.convertEntities(data, NameLabelEntity.class);
                        adapter.setData(nameLabelEntities);
                        // The empty text stays visible when the server returns no names.
                        if (nameLabelEntities.size() > 0) {
                            tvEmptyText.setVisibility(View.GONE);
                        } else {
                            tvEmptyText.setVisibility(View.VISIBLE);
                        }

                    }

                    @Override
                    public void onError(int code, String msg) {
                        showMessage(msg);
                    }
                });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_memo_unread;
    }
}

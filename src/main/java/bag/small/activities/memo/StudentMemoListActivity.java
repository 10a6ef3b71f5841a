/*
 * Lists the memos of one subject or date for a student, split into date tabs, with a banner on
 * top. The MemorandumItemBean extra is required; without it the activity closes at once. One
 * request fetches a date_list array and a list object keyed by those dates, and the raw list
 * object is kept so that each tab selection parses only its own date's entries into the shared
 * adapter. Tapping a memo opens its text in UnReadMemoActivity and marks it read on the server.
 */
package bag.small.activities.memo;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.TextView;

import bag.small.R;
import bag.small.activities.BaseActivity;
import bag.small.adapter.BannerDataAdapter;
import bag.small.dialog.NoticeDialogSnap;
import bag.small.entity.MemorandumItemBean;
import bag.small.entitys.MemoListEntity;
import bag.small.net.Client;
import bag.small.net.GsonHelper;
import bag.small.net.ResponseHelper;
import bag.small.net.Transformer;
import bag.small.utils.StringUtil;
import bag.small.utils.UserUtil;

import butterknife.BindView;

import java.util.List;

import org.json.JSONObject;

import small.bag.lib_common.banner.BannerView;
import small.bag.lib_common.recyclerutils.CommonAdapter;
import small.bag.lib_common.recyclerutils.CommonViewHolder;
import small.bag.lib_common.utils.ProgressDialogUtil;
import small.bag.lib_core.AppManager;

public class StudentMemoListActivity extends BaseActivity {


    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.mBannerView)
    BannerView mBannerView;
    @BindView(R.id.mTabLayout)
    TabLayout mTabLayout;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    private NoticeDialogSnap noticeDialogSnap;
    private MemorandumItemBean bean;
    boolean isByTime;////false// :按科目 true:按天
    private CommonAdapter<MemoListEntity> mAdapter;
    /**
     * Date keys in tab order: tab position i reads the entries stored under tablesList.get(i) in
     * listData.
     */
    private List<String> tablesList;
    /**
     * Raw list object from the last response; entries are parsed per tab on demand rather than all
     * at once.
     */
    private JSONObject listData;


    @Override
    public void initData() {
        mToolbar.setNavigationIcon(R.mipmap.turn_left);
        mToolbar.setNavigationOnClickListener(v -> AppManager.finishActivity());
        noticeDialogSnap = new NoticeDialogSnap(this);

        bean = getIntent().getParcelableExtra("bean");


        if (bean == null) {
            AppManager.finishActivity();
            return;
        }
        // A bean with an empty name is titled by its publish date and sets isByTime; otherwise the
        // name is shown.
        if (TextUtils.isEmpty(bean.getName())) {
            toolbarTitle.setText("备忘录-" + bean.getPublishdate());
            isByTime = true;
        } else {
            toolbarTitle.setText("备忘录-" + bean.getName());
        }


        mBannerView.bannerData(new BannerDataAdapter());
        Client.loadBannerData(mBannerView);

        mRecyclerView.setAdapter(mAdapter = new CommonAdapter<MemoListEntity>() {
            @Override
            protected int getLayoutId(int viewType) {
                return R.layout.memo_list_item;
            }

            @Override
            protected void onBindItemData(CommonViewHolder holder, int position, int itemType) {
                Context context = holder.itemView.getContext();
                MemoListEntity entity = getData().get(position);
                holder.setText(R.id.memoTitle, entity.title);
                holder.setText(R.id.memoContent, entity.content);
                holder.setText(R.id.memoTime, entity.publish_date);
                holder.itemView.setOnClickListener((v) -> {
                    // Only title and content are passed, with no classId or bwid, so
                    // UnReadMemoActivity shows the content text instead of fetching an unread
                    // list.
                    context.startActivity(new Intent(context, UnReadMemoActivity.class).putExtra("title", entity.title).putExtra("content", entity.content));
                    // The read mark is sent when the item is tapped, alongside opening the detail
                    // screen.
                    updateMemoRead(entity);
                });
                TextView itemTypeView = holder.getView(R.id.itemType);
                // Clearing the text when no subject is given keeps a recycled holder from showing
                // the previous item's subject.
                if (!TextUtils.isEmpty(entity.kemu)) {
                    itemTypeView.setText(entity.kemu);
                } else {
                    itemTypeView.setText("");
                }

            }
        });


        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                try {
                    int position = tab.getPosition();
                    // Any lookup or parse failure, such as a date key absent from listData, is
                    // caught and reported as a parse error instead of crashing.
                    List<MemoListEntity> listEntities = GsonHelper.convertEntities(listData.getString(tablesList.get(position)), MemoListEntity.class);
                    mAdapter.setData(listEntities);
                } catch (Exception e) {
                    showMessage("解析错误");
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        requestHTTP();
    }


    private void requestHTTP() {
        // The progress dialog is dismissed on both the success and the error path below.
        ProgressDialogUtil.show(this);
        Client.getMemoService()
                .getMemoBySubject(UserUtil.getRoleId(), UserUtil.getLoginId(), UserUtil.getSchoolId(), bean.getKemu_id())
                .compose(Transformer.switchSchedulers())
                .subscribe(new ResponseHelper() {
                    @Override
                    public void onSuccess(String data, String message) {
                        ProgressDialogUtil.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            List<String> dateList = GsonHelper.convertEntities(jsonObject.getString("date_list"), String.class);

                            // listData has to be assigned before initTables, because adding the
                            // first tab fires onTabSelected, which reads it.
                            listData = new JSONObject(jsonObject.getString("list"));
                            initTables(dateList);
                        } catch (Exception e) {
                            showMessage("解析错误");
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        ProgressDialogUtil.dismiss();
                        showMessage(msg);
                    }
                });
    }


    private void initTables(List<String> dateList) {
        // A null or empty date list leaves the tabs and the adapter empty.
        if (dateList == null) {
            return;
        }
        if (dateList.size() == 0) {
            return;
        }
        // tablesList is set before any tab is added, since TabLayout selects the first tab added
        // and the listener then looks up tablesList immediately.
        tablesList = dateList;
        for (String day : dateList) {
            TabLayout.Tab tab = mTabLayout.newTab();
            tab.setText(StringUtil.dateHandel(day));
            mTabLayout.addTab(tab);
        }

        try {
            // The first date's entries are also loaded explicitly here, so the list shows day 0 as
            // soon as the tabs are built.
            List<MemoListEntity> listEntities = GsonHelper.convertEntities(listData.getString(dateList.get(0)), MemoListEntity.class);
            mAdapter.setData(listEntities);
        } catch (Exception e) {
            showMessage("解析错误");
        }
    }

    private void updateMemoRead(@NonNull MemoListEntity entity) {
        Client.getMemoService()
                .updateMemoRead(UserUtil.getRoleId(), UserUtil.getLoginId(), UserUtil.getSchoolId(), entity.bwid)
                .compose(Transformer.switchSchedulers())
                .subscribe(new ResponseHelper() {
                    @Override
                    public void onSuccess(String data, String message) {
                        // The entity is marked read only after the server confirms; on error it
                        // stays unread and the message is shown.
                        entity.isread = true;
                    }

                    @Override
                    public void onError(int code, String msg) {
                        showMessage(msg);
                    }
                });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_student_memo_list;
    }


    @Override
    public void onResume() {
        super.onResume();
        // The banner runs only while the activity is in the foreground and is paused in onPause.
        mBannerView.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        mBannerView.pause();
    }

}

/*
 * Builds the home screen: a banner at the top and a grid of nine function tiles whose icons depend
 * on whether the user is a teacher or a student. One request with the code "all" sets whether each
 * tile is open, and closed tiles are covered by an overlay. Tapping a tile asks the server again
 * about that one function and, if it is open, starts a screen chosen by tile id and role. A second
 * request fills the badge counts on the notice and interest tiles. Long-press dragging reorders
 * listData in place, but every lookup (icons, setData, navigation) goes by item id, so the tiles
 * keep working after a move.
 */
package bag.small.fragments;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import bag.small.R;
import bag.small.activities.BaseFragment;
import bag.small.activities.HomeActivity;
import bag.small.activities.leave.StudentLeaveActivity;
import bag.small.activities.leave.TeacherLeaveListActivity;
import bag.small.activities.seat.SeatTableClassListActivity;
import bag.small.activities.seat.SeatTableDetailsActivity;
import bag.small.adapter.BannerDataAdapter;
import bag.small.entity.AllOpenEntity;
import bag.small.entity.MassOrgBean;
import bag.small.entitys.NoticeCountEntity;
import bag.small.entitys.ui.HomeItemEntity;
import bag.small.net.Client;
import bag.small.net.GsonHelper;
import bag.small.net.ResponseHelper;
import bag.small.net.Transformer;
import bag.small.ui.activity.ChoiceInterestClassActivity;
import bag.small.ui.activity.ClassChatActivity;
import bag.small.ui.activity.ClassScheduleActivity;
import bag.small.ui.activity.EducationalNoticeActivity;
import bag.small.ui.activity.InterestClassByTeacherActivity;
import bag.small.ui.activity.StudentMemorandumActivity;
import bag.small.ui.activity.TeacherMemorandumActivity;
import bag.small.utils.UserUtil;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

import small.bag.lib_common.banner.BannerView;
import small.bag.lib_common.bean.FunctionOpenEntity;
import small.bag.lib_common.recyclerutils.CommonAdapter;
import small.bag.lib_common.recyclerutils.CommonViewHolder;
import small.bag.lib_common.utils.ScreenUtil;
import small.bag.lib_core.DensityUtil;

public class HomeFragment extends BaseFragment {
    public static final String TAG = "HomeFragment";
    @BindView(R.id.mBannerView)
    BannerView mBannerView;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    private ItemTouchHelper mItemTouchHelper;
    /**
     * Indexed by item id minus one, so the nine entries line up with tile ids 1 to 9. An id
     * outside that range would throw ArrayIndexOutOfBoundsException in changeRoleData. teacherRes
     * must keep the same order as this array.
     */
    private int[] studentRes = new int[]{R.mipmap.memo_yellow, R.mipmap.notice_yellow, R.mipmap.holiday_yellow, R.mipmap.subject_yellow, R.mipmap.grow_up_yellow, R.mipmap.homework_yellow, R.mipmap.club_yellow, R.mipmap.interest_yellow, R.mipmap.online_yellow};
    private int[] teacherRes = new int[]{R.mipmap.memo_green, R.mipmap.notice_green, R.mipmap.holiday_green, R.mipmap.subject_green, R.mipmap.grow_up_green, R.mipmap.homework_green, R.mipmap.club_green, R.mipmap.interest_green, R.mipmap.online_green};
    /**
     * Backing list for the grid. onMove reorders it in place while each entity keeps its id, so
     * code must find a tile by id and not by index.
     */
    private List<HomeItemEntity> listData = new ArrayList<>();
    private CommonAdapter<HomeItemEntity> mAdapter;
    /**
     * Direct references to two tiles, so requestNoticeCount can set their badge counts wherever
     * dragging has moved them.
     */
    private HomeItemEntity noticeEntity;
    private HomeItemEntity interestEntity;

    public static HomeFragment getInstance() {
        return new HomeFragment();
    }

    @Override
    protected void initData() {

        // Vertical space left for the grid: screen height minus navigation bar, status bar and
        // 280dp for the rest of the layout. For example, on a 1920px screen with a 126px
        // navigation bar, a 72px status bar and 280dp equal to 840px, this gives 882px, and each
        // row gets 294px.
        int gridHeight = ScreenUtil.getScreenHeight(getActivity()) - (ScreenUtil.getDaoHangHeight(getActivity()) + ScreenUtil.getStatusBarHeight(getActivity()) + DensityUtil.dp2px(280));
        // Adds a 1px-density gap between cells. See SpaceItemDecoration for which sides get it.
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtil.dp2px(1)));
        mRecyclerView.setAdapter(mAdapter = new CommonAdapter<HomeItemEntity>() {

            @Override
            protected int getLayoutId(int viewType) {
                return R.layout.item_connection_grid_layout;
            }

            @Override
            protected void onBindItemData(CommonViewHolder holder, int position, int type) {
                HomeItemEntity entity = getData().get(position);
                TextView view = holder.getView(R.id.item_connection_count_iv);
                // The holder is reused for other tiles, so the badge is hidden and cleared before
                // this tile's count is applied.
                view.setVisibility(View.GONE);
                view.setText("");
                // A closed tile shows the disable overlay on top; an open one hides it.
                holder.getView(R.id.disableView).setVisibility(entity.isOpen ? View.GONE : View.VISIBLE);
                // Counts of zero or less hide the badge, so the error path in requestNoticeCount,
                // which sets 0, also hides it.
                if (entity.count < 1) {
                    view.setVisibility(View.GONE);
                } else {
                    view.setVisibility(View.VISIBLE);
                    view.setText(String.valueOf(entity.count));
                }
                LinearLayout mLinearLayout = holder.getView(R.id.rl_item);
                // Row height is a third of gridHeight, so three rows of tiles fill the space
                // worked out above.
                mLinearLayout.getLayoutParams().height = gridHeight / 3;
                holder.setText(R.id.item_connection_title_iv, entity.title);
                ImageView imageView = holder.getView(R.id.item_connection_icon_iv);
                imageView.setImageResource(entity.resImage);
            }
        });
        // Both helpers use mAdapter and mRecyclerView, so they must run after setAdapter.
        setTouch();
        setListener();

        // Each tile takes its id, a starting open state, a title and a code that is sent to the
        // server. Ids 1 to 9 must match the icon arrays and the cases in startActivity(int).
        listData.add(new HomeItemEntity(1, true, "备忘录", "memorandum"));
        listData.add(noticeEntity = new HomeItemEntity(2, true, "教务通知", "notice"));
        listData.add(new HomeItemEntity(3, true, "事/病假", "leave"));
        listData.add(new HomeItemEntity(4, true, "课程表", "class_schedule"));
        listData.add(new HomeItemEntity(5, true, "排座位", "seats"));
        listData.add(new HomeItemEntity(6, true, "作业本", "worksheet"));
        listData.add(new HomeItemEntity(7, true, "扫码入校", "enterschool"));
        listData.add(interestEntity = new HomeItemEntity(8, true, "兴趣课", "interest"));
        listData.add(new HomeItemEntity(9, true, "班级群", "im"));

        // Updates the open flags that were all set to true just above.
        functionIsOpen();
    }

    /**
     * Fetches the open state of every function at once with the code "all" and applies it by item
     * id.
     */
    private void functionIsOpen() {
        Client.getAppService().functionIsOPen(UserUtil.getRoleId(), UserUtil.getLoginId(), "all")
                .compose(Transformer.switchSchedulers())
                .subscribe(new ResponseHelper() {
                    @Override
                    public void onSuccess(String data, String msg) {
                        AllOpenEntity entity = GsonHelper.convertEntity(data, AllOpenEntity.class);

                        // Only functions present in the reply are changed; a missing one keeps its
                        // current flag. Status 1 means open, and any other value, such as 0,
                        // closes the tile.
                        if(entity.memorandum != null)
                            setData(1, 1 == entity.memorandum.status);
                        if(entity.notice != null)
                            setData(2, 1 == entity.notice.status);
                        if(entity.leave != null)
                            setData(3, 1 == entity.leave.status);
                        if(entity.class_schedule != null)
                            setData(4, 1 == entity.class_schedule.status);
                        if(entity.seats != null)
                            setData(5, 1 == entity.seats.status);
                        if(entity.worksheet != null)
                            setData(6, 1 == entity.worksheet.status);
                        if(entity.enterschool != null)
                            setData(7, 1 == entity.enterschool.status);
                        if(entity.interest != null)
                            setData(8, 1 == entity.interest.status);
                        if(entity.im != null)
                            setData(9, 1 == entity.im.status);

                        // setData only changes the entities, so the grid must be redrawn for the
                        // overlays to update.
                        mAdapter.notifyDataSetChanged();

                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        // If the request fails, every tile is marked open so the grid is not
                        // locked. The tap handler still checks each function before it navigates.
                        setData(1, true);
                        setData(2, true);
                        setData(3, true);
                        setData(4, true);
                        setData(5, true);
                        setData(6, true);
                        setData(7, true);
                        setData(8, true);
                        setData(9, true);
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner runs only while the fragment is resumed, and onPause stops it again.
        mBannerView.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        mBannerView.pause();
    }

    @Override
    public void onVisible() {
        changeRoleData();
    }

    /**
     * Refreshes everything that depends on the current user and role: tile icons, banner, badge
     * counts and open flags. It uses mAdapter, so it needs initData to have run first.
     */
    public void changeRoleData() {
        for (int i = 0; i < listData.size(); i++) {
            // icons follow the item id, since items can be reordered by dragging
            int resIndex = listData.get(i).id - 1;
            if (UserUtil.isTeacher()) {
                listData.get(i).resImage = teacherRes[resIndex];
            } else {
                listData.get(i).resImage = studentRes[resIndex];
            }
        }
        // Gives the adapter the list again after the icons have changed, so the grid draws them.
        mAdapter.setData(listData);
        // Pauses the banner and gives it a new data adapter before loading banner content for the
        // current user.
        mBannerView.pause();
        mBannerView.bannerData(new BannerDataAdapter());
        Client.loadBannerData(mBannerView);
        requestNoticeCount();
        functionIsOpen();
    }

    private void setListener() {
        // Reads the entity from the adapter's data at the clicked position, so the tile's current
        // place after any drag is used. Its id and code go to the per-function check.
        mAdapter.setOnItemClickListener((v, position) -> {
            HomeItemEntity entity = mAdapter.getData().get(position);
            functionIsOPen(entity.id, entity.code);
        });
    }

    /**
     * Loads unread counts for the two badge tiles through the entity references, so the grid order
     * does not matter.
     */
    private void requestNoticeCount() {
        Client.getAppService().getNoticeCount(UserUtil.getLoginId(), UserUtil.getRoleId(), UserUtil.getSchoolId())
                .compose(Transformer.switchSchedulers())
                .subscribe(new ResponseHelper() {
                    @Override
                    public void onSuccess(String data, String msg) {
                        NoticeCountEntity entity = GsonHelper.convertEntity(data, NoticeCountEntity.class);
                        noticeEntity.count = entity.teach_notice;
                        interestEntity.count = entity.interest_notice;
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        // On failure both counts go to 0, which hides both badges in
                        // onBindItemData.
                        noticeEntity.count = 0;
                        interestEntity.count = 0;
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }

    private void getClassInfo() {
        Client.getImService().getUserGroup(UserUtil.getRoleId(), UserUtil.getLoginId(), UserUtil.getSchoolId())
                .compose(Transformer.switchSchedulers())
                .subscribe(new ResponseHelper() {
                    @Override
                    public void onSuccess(String data, String msg) {
                        try {
                            JSONObject object = new JSONObject(data);
                            List<String> nianjiList = GsonHelper.convertEntities(object.getString("nianji_list"), String.class);
                            JSONObject objectList = new JSONObject(object.getString("list"));
                            List<MassOrgBean> allList = new ArrayList<>();
                            for (String s : nianjiList) {
                                allList.addAll(GsonHelper.convertEntities(objectList.getString(s), MassOrgBean.class));
                            }
                            if (allList.size() > 0) {
                                MassOrgBean bean = allList.get(0);
                                Intent intent = new Intent();
                                intent.putExtra("banjiId", bean.getBanji_id());
                                intent.putExtra("groupId", bean.getGroup_id());
                                intent.putExtra("name", bean.getName());
                                intent.setClass(getActivity(), ClassChatActivity.class);
                                getActivity().startActivity(intent);
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                    }
                });
    }

    /**
     * id is the item id, which startActivity(int) and setData match against, not the adapter
     * index.
     */
    private void functionIsOPen(int id, String code) {
        // Asks the server about this one code when a tile is tapped, rather than relying on the
        // flag cached in the entity.
        Client.getAppService().functionIsOPen(UserUtil.getRoleId(), UserUtil.getLoginId(), code)
                .compose(Transformer.switchSchedulers())
                .subscribe(new ResponseHelper() {
                    @Override
                    public void onSuccess(String data, String msg) {
                        FunctionOpenEntity entity = GsonHelper.convertEntity(data, FunctionOpenEntity.class);

                        // Only status 1 opens the screen. Any other status shows the same
                        // placeholder message used elsewhere in this class.
                        if (1 == entity.status) {
                            startActivity(id);
                        } else {
                            showMessage("敬请期待");
                        }

                        // The tile's flag is updated from the same reply, so a function closed
                        // since the last check gets its overlay at once.
                        setData(id, 1 == entity.status);

                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        // A failed check only shows the message and leaves the tile's flag
                        // unchanged.
                        showMessage("敬请期待");
                    }
                });
    }

    /**
     * Sets the flag on every entity with a matching id. An unknown id changes nothing, and it does
     * not redraw the grid.
     */
    public void setData(int id, boolean isOpen) {
        for (HomeItemEntity entity : listData) {
            if (entity.id == id) {
                entity.isOpen = isOpen;
            }
        }
    }

    /**
     * Maps a tile id to a screen, picking the teacher or student screen by role. This is an int
     * overload, separate from Fragment.startActivity(Intent), which it calls.
     */
    private void startActivity(int id) {
        switch (id) {
            case 1:
                if(UserUtil.isTeacher())
                    startActivity(new Intent(getContext(), TeacherMemorandumActivity.class));
                else
                    startActivity(new Intent(getContext(), StudentMemorandumActivity.class));

                break;
            case 2:
                startActivity(new Intent(getContext(), EducationalNoticeActivity.class));
                break;
            case 3:
                if (UserUtil.isTeacher()) {
                    startActivity(new Intent(getContext(), TeacherLeaveListActivity.class));
                } else {
                    startActivity(new Intent(getContext(), StudentLeaveActivity.class));
                }
                break;
            case 4:
                // For teachers, the schedule tile opens the memorandum screen with the isClass
                // extra set to true; students get the schedule screen.
                if (UserUtil.isTeacher())
                    startActivity(new Intent(getContext(), TeacherMemorandumActivity.class).putExtra("isClass", true));
                else
                    startActivity(new Intent(getContext(), ClassScheduleActivity.class));
                break;
            case 5:
                if (UserUtil.isTeacher()) {
                    startActivity(new Intent(getContext(), SeatTableClassListActivity.class));
                } else {
                    startActivity(new Intent(getContext(), SeatTableDetailsActivity.class));
                }
                break;
            // Even when the server reports this function as open, the tap only shows the
            // placeholder message.
            case 6:
                showMessage("敬请期待");
                break;
            case 7:
                ((HomeActivity) activity).startPermissionActivity(0, Manifest.permission.CAMERA);
                break;
            case 8:
                if (UserUtil.isTeacher()) {
                    startActivity(new Intent(getContext(), InterestClassByTeacherActivity.class));
                } else {
                    startActivity(new Intent(getContext(), ChoiceInterestClassActivity.class));
                }
                break;
            // As with id 6, this tile only shows the placeholder message, whatever the server
            // reports.
            case 9:
                showMessage("敬请期待");
                break;
            default:
                break;
        }
    }

    /**
     * Turns on long-press drag to rearrange tiles. Swiping is turned off.
     */
    private void setTouch() {
        mItemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                int itemFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT | ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                // Drag is allowed in all four directions, which fits a grid; swipe flags are 0, so
                // onSwiped is never reached.
                return makeMovementFlags(itemFlags, 0);
            }

            @Override
            public boolean isLongPressDragEnabled() {
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // Moves the dragged item one step at a time so the items between keep their order.
                // For example, dragging from 0 to 3 swaps (0,1), (1,2), (2,3): item A lands at 3
                // and B, C, D each move up one place.
                int fromPosition = viewHolder.getAdapterPosition();
                int toPosition = target.getAdapterPosition();
                if (fromPosition < toPosition) {
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(listData, i, i + 1);
                    }
                } else {
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(listData, i, i - 1);
                    }
                }
                // Animates only the moved item; clearView redraws the whole grid when the drag
                // ends.
                mAdapter.notifyItemMoved(fromPosition, toPosition);
                return true;
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                // When a drag begins, the held tile turns light grey and grows to 110% over 300ms.
                // The idle state is left to clearView.
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                    viewHolder.itemView.setBackgroundColor(Color.LTGRAY);
                    viewHolder.itemView.animate()
                            .scaleX(1.1f)
                            .scaleY(1.1f)
                            .setDuration(300)
                            .start();
                }
                super.onSelectedChanged(viewHolder, actionState);
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                // Puts back the white background and normal scale once the tile is dropped.
                viewHolder.itemView.setBackgroundResource(R.color.white);
                viewHolder.itemView.animate()
                        .scaleX(1.0f)
                        .scaleY(1.0f)
                        .setDuration(300)
                        .start();
                // Rebinds every tile after the drop so the positions shown match listData.
                recyclerView.getAdapter().notifyDataSetChanged();
            }

        });

        mItemTouchHelper.attachToRecyclerView(mRecyclerView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    /**
     * Sets cell gaps by position modulo 3, treating the items as rows of three.
     */
    private class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Every item starts with space on the left, right and bottom. The switch below then
            // zeroes left in all three cases, so no item keeps left space.
            outRect.left = space;
            outRect.right = space;
            outRect.bottom = space;
            // Examples: positions 0 and 1 give 0 and 1, keeping right and bottom gaps. Position 5
            // gives 2, so it keeps only the bottom gap and the last column has no outer right
            // edge.
            switch (parent.getChildLayoutPosition(view) % 3) {
                case 0:
                    outRect.left = 0;
                    break;
                case 1:
                    outRect.left = 0;
                    break;
                case 2:
                    outRect.right = 0;
                    outRect.left = 0;
                    break;
            }
        }
    }
}

/*
 * Runs the student interest-class screen in two modes chosen by the server response: if it already
 * holds an assigned class only that class is shown, otherwise a list is offered for picking into
 * three ranked slots. The slots live in choices, and current names the slot the next pick fills.
 * choose, onViewClicked and firstFree keep current on a tapped or the first empty slot, and
 * showChoices redraws all three slot views after each change. commit joins the chosen ids in slot
 * order and, on success, switches to the assigned-class view with the class returned.
 */
package bag.small.ui.activity;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import bag.small.R;
import bag.small.adapter.BannerDataAdapter;
import bag.small.base.BaseActivity;
import bag.small.entitys.InterestClassEntity;
import bag.small.net.Client;
import bag.small.net.GsonHelper;
import bag.small.net.ResponseHelper;
import bag.small.net.Transformer;
import bag.small.utils.UserUtil;

import butterknife.BindView;

import com.google.gson.JsonObject;

import java.util.Arrays;

import small.bag.lib_common.banner.BannerView;
import small.bag.lib_common.recyclerutils.CommonAdapter;
import small.bag.lib_common.recyclerutils.CommonViewHolder;

/**
 * 兴趣课（学生）：按志愿选择最多三门兴趣课并提交；分配后只显示所在的兴趣课
 */
public class ChoiceInterestClassActivity extends BaseActivity {
    @BindView(R.id.banner_view) BannerView bannerView;
    @BindView(R.id.activity_interest_class_one_content_tv) TextView iOneContentTv;
    @BindView(R.id.activity_interest_class_one_del_ll) LinearLayout iOneDelLl;
    @BindView(R.id.activity_interest_class_two_content_tv) TextView iTwoContentTv;
    @BindView(R.id.activity_interest_class_two_del_ll) LinearLayout iTwoDelLl;
    @BindView(R.id.activity_interest_class_three_content_tv) TextView iThreeContentTv;
    @BindView(R.id.activity_interest_class_three_del_ll) LinearLayout iThreeDelLl;
    @BindView(R.id.activity_interest_class_commit_btn) TextView iCommitBtn;
    @BindView(R.id.activity_interest_class_list_recycler) RecyclerView iListRecycler;
    @BindView(R.id.activity_interest_student_class_tv) TextView mClassTv;
    @BindView(R.id.activity_interest_student_teacher_tv) TextView mTeacherTv;
    @BindView(R.id.activity_interest_student_time_tv) TextView mTimeTv;
    @BindView(R.id.activity_interest_student_classroom_tv) TextView mClassroomTv;
    @BindView(R.id.activity_student_show_class_ll) LinearLayout activityStudentShowClassLl;
    @BindView(R.id.activity_student_choice_ll) LinearLayout activityStudentChoiceLl;
    @BindView(R.id.interest_class_one_ll) LinearLayout interestClassOneLl;
    @BindView(R.id.interest_class_two_ll) LinearLayout interestClassTwoLl;
    @BindView(R.id.interest_class_three_ll) LinearLayout interestClassThreeLl;
    @BindView(R.id.interest_class_one_cv) CardView interestClassOneCv;
    @BindView(R.id.interest_class_two_cv) CardView interestClassTwoCv;
    @BindView(R.id.interest_class_three_cv) CardView interestClassThreeCv;
    @BindView(R.id.toolbar_right_tv) TextView toolbarRightTv;
    /**
     * The three view arrays are indexed like choices, so slot i maps to contentTvs[i], delLls[i]
     * and cardViews[i].
     */
    private TextView[] contentTvs;
    private LinearLayout[] delLls;
    private CardView[] cardViews;
    // 三个志愿，未选为 null
    private final InterestClassEntity[] choices = new InterestClassEntity[3];
    // 下一门兴趣课放入的志愿，-1 表示三个志愿都已选
    private int current;
    private CommonAdapter<InterestClassEntity> mAdapter;

    @Override public int getLayoutResId() {
        return R.layout.activity_interest_choice;
    }

    @Override public void initView() {
        setToolTitle("兴趣课", true);
        // The arrays must be filled before showChoices runs, because it indexes all three for
        // every slot.
        contentTvs = new TextView[]{iOneContentTv, iTwoContentTv, iThreeContentTv};
        delLls = new LinearLayout[]{iOneDelLl, iTwoDelLl, iThreeDelLl};
        cardViews = new CardView[]{interestClassOneCv, interestClassTwoCv, interestClassThreeCv};
        iCommitBtn.setOnClickListener(v -> commit());
        // First draw: all slots empty and current at its default 0, so the first card is
        // highlighted.
        showChoices();
    }

    @Override public void initData() {
        bannerView.bannerData(new BannerDataAdapter());
        Client.loadBannerData(bannerView);
        iListRecycler.setAdapter(mAdapter = new CommonAdapter<InterestClassEntity>() {
            @Override protected int getLayoutId(int viewType) {
                return R.layout.item_interest_class;
            }

            @Override protected void onBindItemData(CommonViewHolder holder, int position, int viewType) {
                InterestClassEntity entity = getData().get(position);
                holder.setText(R.id.item_interest_class_name_tv, entity.name);
                holder.setText(R.id.item_interest_class_teacher_tv, entity.teacher);
                holder.setText(R.id.item_interest_class_time_tv, entity.time);
            }
        });
        // A list tap does not pick a slot itself; choose puts the class into whatever slot current
        // names.
        mAdapter.setOnItemClickListener((view, position) -> choose(mAdapter.getData().get(position)));
        Client.getInterestService()
                .getInterestsForStudent(UserUtil.getRoleId(), UserUtil.getLoginId(), UserUtil.getSchoolId())
                .compose(Transformer.switchSchedulers())
                .subscribe(new ResponseHelper() {
                    @Override public void onSuccess(String data, String msg) {
                        // The payload is a JSON object: an "interest" key means a class is already
                        // assigned, and otherwise its "list" array feeds the picker.
                        JsonObject object = GsonHelper.convertEntity(data, JsonObject.class);
                        if (object.has("interest")) {
                            showClass(GsonHelper.convertEntity(object.get("interest").toString(), InterestClassEntity.class));
                        } else {
                            // The picker and the toolbar clear text are shown only in picking
                            // mode.
                            activityStudentChoiceLl.setVisibility(View.VISIBLE);
                            toolbarRightTv.setText("清空");
                            mAdapter.setData(GsonHelper.convertEntities(object.get("list").toString(), InterestClassEntity.class));
                        }
                    }

                    @Override public void onError(int errorCode, String msg) {
                        showMessage(msg);
                    }
                });
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.activity_interest_class_one_content_tv:
            case R.id.interest_class_one_ll:
                // Tapping a slot only moves current there, even if it is filled, so the next pick
                // replaces that slot's class.
                current = 0;
                break;
            case R.id.activity_interest_class_two_content_tv:
            case R.id.interest_class_two_ll:
                current = 1;
                break;
            case R.id.activity_interest_class_three_content_tv:
            case R.id.interest_class_three_ll:
                current = 2;
                break;
            case R.id.activity_interest_class_one_del_ll:
                // Deleting a slot empties it and moves current to the lowest empty slot, e.g. with
                // [A, B, C] and current -1, deleting the second gives [A, null, C] and current 1.
                choices[0] = null;
                current = firstFree();
                break;
            case R.id.activity_interest_class_two_del_ll:
                choices[1] = null;
                current = firstFree();
                break;
            case R.id.activity_interest_class_three_del_ll:
                choices[2] = null;
                current = firstFree();
                break;
            case R.id.toolbar_right_tv:
                // Clear empties all three slots and returns current to the first.
                Arrays.fill(choices, null);
                current = 0;
                break;
        }
        // Every path ends in a full redraw; ids not listed fall through and leave the state
        // unchanged.
        showChoices();
    }

    // 点击的兴趣课放入当前志愿（点过的志愿，否则第一个空志愿）
    private void choose(InterestClassEntity entity) {
        // Duplicates are rejected by interest_id across all slots, before the full-slots check.
        for (InterestClassEntity choice : choices) {
            if (choice != null && choice.interest_id.equals(entity.interest_id)) {
                showMessage("已选择该兴趣课");
                return;
            }
        }
        // current is -1 only after firstFree found no empty slot; tapping a filled slot card sets
        // it back to that slot, so a class can be replaced even when all three are full.
        if (current < 0) {
            showMessage("最多只能选择三门兴趣课");
            return;
        }
        // current then jumps to the first empty slot rather than the next index: with [null, B,
        // null] and current 0, picking A gives [A, B, null] and current 2.
        choices[current] = entity;
        current = firstFree();
        showChoices();
    }

    /**
     * Returns the lowest empty slot index, 0 to 2, or -1 when all three are filled.
     */
    private int firstFree() {
        for (int i = 0; i < choices.length; i++) {
            if (choices[i] == null) return i;
        }
        return -1;
    }

    private void showChoices() {
        for (int i = 0; i < choices.length; i++) {
            contentTvs[i].setText(choices[i] == null ? "" : choices[i].name);
            // INVISIBLE rather than GONE keeps each slot's layout space while its delete control
            // is hidden.
            delLls[i].setVisibility(choices[i] == null ? View.INVISIBLE : View.VISIBLE);
            // Only the slot named by current gets the selected color, so with current -1 no card
            // is highlighted.
            cardViews[i].setCardBackgroundColor(ContextCompat.getColor(this,
                    i == current ? R.color.interest_slot_selected : R.color.interest_slot_normal));
        }
    }

    private void commit() {
        // Ids are joined with commas in slot order, skipping empty slots, e.g. ids 3 and 7 in
        // slots one and three send "3,7".
        StringBuilder ids = new StringBuilder();
        for (InterestClassEntity choice : choices) {
            if (choice != null) ids.append(ids.length() > 0 ? "," : "").append(choice.interest_id);
        }
        // Nothing is sent while all slots are empty.
        if (ids.length() == 0) {
            showMessage("请选择兴趣课");
            return;
        }
        Client.getInterestService()
                .chooseInterests(UserUtil.getRoleId(), UserUtil.getLoginId(), UserUtil.getSchoolId(), ids.toString())
                .compose(Transformer.switchSchedulers())
                .subscribe(new ResponseHelper() {
                    @Override public void onSuccess(String data, String msg) {
                        showMessage(msg);
                        // The success payload is parsed as the assigned class, so the screen
                        // switches straight to showing it.
                        showClass(GsonHelper.convertEntity(data, InterestClassEntity.class));
                    }

                    @Override public void onError(int errorCode, String msg) {
                        showMessage(msg);
                    }
                });
    }

    // 已分配的兴趣课
    private void showClass(InterestClassEntity entity) {
        // Used both for a class already assigned at load and for the one returned by commit, so
        // both paths end in the same view.
        activityStudentChoiceLl.setVisibility(View.GONE);
        toolbarRightTv.setVisibility(View.GONE);
        activityStudentShowClassLl.setVisibility(View.VISIBLE);
        mClassTv.setText(entity.name);
        mTeacherTv.setText(entity.teacher);
        mTimeTv.setText(entity.time);
        mClassroomTv.setText(entity.classroom);
    }
}

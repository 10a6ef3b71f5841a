/*
 * Shows a person's details passed in by the previous screen, switching labels and fields by role.
 * initData reads roleType and a serialized CreatorInfo from the launching intent. The teacher
 * branch shows getGangwei and getKemu and hides rl4. The other branch shows getSex, getMingzu and
 * getBanji and shows rl4.
 */
package bag.small.activities.user;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import bag.small.R;
import bag.small.activities.BaseActivity;

import butterknife.BindView;

import small.bag.lib_common.bean.CreatorInfo;
import small.bag.lib_core.AppManager;

/**
 * 个人信息界面
 */
public class UerInfoActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.user_header)
    ImageView userHeader;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.user_sex)
    TextView userSex;
    @BindView(R.id.school_tag)
    TextView schoolTag;
    @BindView(R.id.school_name)
    TextView schoolName;
    @BindView(R.id.class_name)
    TextView className;
    @BindView(R.id.rl4)
    View rl4;

    /**
     * Both values come from intent extras, so the caller must put "roleType" and "createInfo" into
     * the Intent that starts this screen.
     */
    private String roleType;
    public CreatorInfo createInfo;


    @Override
    protected void initData() {
        //获取上一界面传递过来的个人信息
        roleType = getIntent().getStringExtra("roleType");
        createInfo = (CreatorInfo) getIntent().getSerializableExtra("createInfo");
        toolbarTitle.setText("个人信息");
        toolbar.setNavigationIcon(R.mipmap.turn_left);
        toolbar.setNavigationOnClickListener(view -> AppManager.finishActivity());
        // Holds when roleType is "teacher" or any ending of that word, such as "er"; every other
        // value takes the else branch.
        if ("teacher".endsWith(roleType)){
            tvSex.setText("职位:");
            userSex.setText(createInfo.getGangwei());
            schoolTag.setText("科目：");
            schoolName.setText(createInfo.getKemu());
            // Visibility is set in both branches rather than relying on the layout default.
            rl4.setVisibility(View.GONE);
        }else {
            tvSex.setText("性别:");
            userSex.setText(createInfo.getSex());
            schoolTag.setText("民族：");
            schoolName.setText(createInfo.getMingzu());
            rl4.setVisibility(View.VISIBLE);
            className.setText(createInfo.getBanji());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_uerinfo;
    }
}

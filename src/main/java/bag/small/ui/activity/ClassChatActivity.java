/*
 * Class group screen titled by the "name" extra, with a toolbar text that opens
 * TeacherMsgHistoryActivity for this class.
 */
package bag.small.ui.activity;

import android.content.Intent;
import android.widget.TextView;

import bag.small.R;
import bag.small.activities.im.TeacherMsgHistoryActivity;
import bag.small.base.BaseActivity;

import butterknife.BindView;

/**
 * 班级群：标题为群名称，右上角查看老师在本班的历史消息
 */
public class ClassChatActivity extends BaseActivity {
    @BindView(R.id.toolbar_right_tv) TextView toolbarRightTv;

    @Override public int getLayoutResId() {
        return R.layout.activity_class_chat;
    }

    @Override public void initView() {
        setToolTitle(getIntent().getStringExtra("name"), true);
    }

    @Override public void initData() {
        toolbarRightTv.setText("老师消息");
    }

    public void onViewClicked() {
        // TeacherMsgHistoryActivity 读取的键是 "banJiId"
        Intent intent = new Intent(this, TeacherMsgHistoryActivity.class);
        // The class id arrives under "banjiId" and is sent on under "banJiId"; the keys differ
        // only in case, so renaming either one breaks the hand-off.
        intent.putExtra("banJiId", getIntent().getStringExtra("banjiId"));
        startActivity(intent);
    }
}

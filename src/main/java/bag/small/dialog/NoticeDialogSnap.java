/*
 * Notice dialog that inflates its layout and binds the title, content, list and close views in the
 * constructor, so they are usable as soon as it is created; onViewClicked dismisses it.
 */
package bag.small.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import bag.small.R;
import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * 通知弹窗：标题、内容和列表，点关闭收起
 */
public class NoticeDialogSnap extends Dialog {

    @BindView(R.id.notice_snap_title_tv)
    TextView noticeSnapTitleTv;
    @BindView(R.id.notice_snap_content_tv)
    TextView noticeSnapContentTv;
    @BindView(R.id.notice_snap_recycler)
    RecyclerView noticeSnapRecycler;
    @BindView(R.id.notice_snap_close_tv)
    TextView noticeSnapCloseTv;

    public NoticeDialogSnap(Context context) {
        super(context, R.style.AppTheme_Dialog_Style);
        // Must come before ButterKnife.bind, which looks the views up in the content set here.
        setContentView(R.layout.dialog_notice_snap);
        ButterKnife.bind(this);
    }

    void onViewClicked() {
        dismiss();
    }
}

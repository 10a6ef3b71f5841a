/*
 * Pinned to the bottom at full width with a slide animation. Delete and reply share one
 * OnItemClickListener and differ only by index, while cancel just dismisses.
 */
package small.bag.lib_common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;

import small.bag.lib_common.R;
import small.bag.lib_common.recyclerutils.RecyclerControler;

/**
 * 日记评论的操作框：0 删除（只对自己的评论显示），1 回复
 */
public class DiaryBottomDialog extends Dialog {
    private RecyclerControler.OnItemClickListener listener;

    public DiaryBottomDialog(Context context) {
        super(context, R.style.AppTheme_Dialog_Style);
        setContentView(R.layout.dialog_diary_bottom);
        getWindow().setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL);
        getWindow().setWindowAnimations(R.style.bottom_animation);
        // setListener must be called before any tap, or listener is null at click time. Neither
        // delete nor reply dismisses the dialog, so the listener must do that.
        findViewById(R.id.diary_delete).setOnClickListener(v -> listener.onItemClick(v, 0));
        findViewById(R.id.diary_reply).setOnClickListener(v -> listener.onItemClick(v, 1));
        findViewById(R.id.diary_cancel).setOnClickListener(v -> dismiss());
    }

    public void setListener(RecyclerControler.OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * 是自己的评论时才能删除
     */
    public void setReply(boolean mine) {
        // GONE takes the delete row out of the layout, so it occupies no space, unlike INVISIBLE.
        findViewById(R.id.diary_delete).setVisibility(mine ? View.VISIBLE : View.GONE);
    }
}

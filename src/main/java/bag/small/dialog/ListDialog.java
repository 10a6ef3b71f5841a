/*
 * Callers set the item strings and an IListDialog, then call show(anchor). That places the window
 * at the anchor's bottom-left corner in screen coordinates. onCreate wraps the same list in an
 * ArrayAdapter. A tap passes the position and its text to the listener, then dismisses.
 */
package bag.small.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import bag.small.R;
import bag.small.interfaze.IListDialog;

/**
 * 选项列表，显示在点击的控件下方，选中后回调并关闭
 */
public class ListDialog extends Dialog {
    /**
     * Starts empty, so a dialog shown without setListData displays no rows.
     */
    private List<String> listData = new ArrayList<>();
    private IListDialog listener;

    public ListDialog(@NonNull Context context) {
        super(context, R.style.AppTheme_Dialog_Style);
    }

    public void setListData(List<String> listData) {
        // The list is kept by reference, not copied, and is what the adapter wraps once onCreate
        // runs.
        this.listData = listData;
    }

    public void setListDialog(IListDialog listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_list);
        ListView listView = findViewById(R.id.dialog_list_view);
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, listData));
        // 回调在点击时取，调用者可在 show 之后再设置
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (listener != null) {
                listener.callListener(position, listData.get(position));
            }
            dismiss();
        });
    }

    /**
     * 显示在 anchor 下方
     */
    public void show(View anchor) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        Window window = getWindow();
        // TOP|START makes params.x and params.y offsets from the screen's top-left corner.
        window.setGravity(Gravity.TOP | Gravity.START);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = location[0];
        // Example: an anchor at screen (40, 300) that is 60 px tall puts the dialog's top-left at
        // (40, 360).
        params.y = location[1] + anchor.getHeight();
        window.setAttributes(params);
        show();
    }
}

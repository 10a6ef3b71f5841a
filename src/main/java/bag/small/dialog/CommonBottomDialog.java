/*
 * Shows a full-width dialog anchored to the bottom of the screen with an entry animation; it holds
 * two action buttons and a cancel button that all report to one listener passed in by the caller.
 */
package bag.small.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import bag.small.R;

public class CommonBottomDialog extends Dialog {
    private View.OnClickListener listener;

    public CommonBottomDialog(@NonNull Context context, View.OnClickListener listener) {

        super(context, R.style.AppTheme_Dialog_Style);
        this.listener = listener;
        Window dialogWindow = this.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL);
        dialogWindow.setWindowAnimations(R.style.bottom_animation); //添加动画
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common_bottom);
        // The content view must be set before these lookups; because all three buttons share one
        // listener, it has to tell them apart by view id.
        findViewById(R.id.btn1).setOnClickListener(listener);
        findViewById(R.id.btn2).setOnClickListener(listener);
        findViewById(R.id.btnCancel).setOnClickListener(listener);
    }
}

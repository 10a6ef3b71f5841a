// Stand-in for Android-PickerView (com.bigkoo.pickerview 3.x): the common part of its pickers, shown in a Dialog.
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

/**
 * Shows a row of wheels in a dialog; "确定" hands the wheels to {@link #onConfirm}.
 */
abstract class BasePickerView {
    final Context context;
    String title;
    int dividerColor = 0xFFD5D5D5;
    int textSize = 18;

    BasePickerView(Context context) {
        this.context = context;
    }

    /** Adds the wheels to the row. */
    abstract void addWheels(LinearLayout row);

    /** Reads the chosen values from the wheels and reports them. */
    abstract void onConfirm(View v);

    public void show() {
        LinearLayout row = new LinearLayout(context) {
            private final Paint paint = new Paint();

            @Override
            protected void dispatchDraw(Canvas canvas) {
                super.dispatchDraw(canvas);
                // Lines above and below the selected row (the middle one of three).
                paint.setColor(dividerColor);
                float half = 24 * getResources().getDisplayMetrics().density;
                float line = getResources().getDisplayMetrics().density;
                float center = getHeight() / 2f;
                canvas.drawRect(0, center - half - line, getWidth(), center - half, paint);
                canvas.drawRect(0, center + half, getWidth(), center + half + line, paint);
            }
        };
        row.setWillNotDraw(false);
        row.setGravity(Gravity.CENTER);
        addWheels(row);
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(row)
                .setPositiveButton("确定", (dialog, which) -> onConfirm(row))
                .setNegativeButton("取消", null)
                .show();
    }

    /** Adds one wheel over the values, at the given position, with its label after it. */
    NumberPicker addWheel(LinearLayout row, String[] values, int min, int value, String label) {
        NumberPicker wheel = new NumberPicker(context);
        wheel.setMinValue(min);
        wheel.setMaxValue(min + values.length - 1);
        wheel.setDisplayedValues(values);
        wheel.setValue(value);
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        if (Build.VERSION.SDK_INT >= 29) {
            wheel.setSelectionDividerHeight(0);
            wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize,
                    context.getResources().getDisplayMetrics()));
        }
        row.addView(wheel);
        if (label != null && !label.isEmpty()) {
            TextView tv = new TextView(context);
            tv.setText(label);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            tv.setPadding(8, 0, 16, 0);
            row.addView(tv);
        }
        return wheel;
    }
}

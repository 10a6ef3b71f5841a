// Stand-in for Android-PickerView (com.bigkoo.pickerview 3.x) OptionsPickerView: up to three independent wheels.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.List;

public class OptionsPickerView extends BasePickerView {
    private final OnOptionsSelectListener listener;
    private final String[] labels = new String[3];
    private final List<?>[] options = new List<?>[3];
    private final int[] selected = new int[3];
    private final NumberPicker[] wheels = new NumberPicker[3];

    private OptionsPickerView(Builder builder) {
        super(builder.context);
        listener = builder.listener;
        title = builder.title;
        if (builder.dividerColor != null) dividerColor = builder.dividerColor;
        if (builder.textSize != null) textSize = builder.textSize;
        System.arraycopy(builder.labels, 0, labels, 0, 3);
    }

    /** Sets the wheels' items (null: no such wheel); the choice starts again at the first items. */
    public void setNPicker(List<?> options1, List<?> options2, List<?> options3) {
        options[0] = options1;
        options[1] = options2;
        options[2] = options3;
        // After every setNPicker call, the wheels open at their first items; after a confirm, they
        // reopen where that confirm left them. This stub's builder has no setSelectOptions, so the
        // starting items can't be chosen, unlike the library's builder, where that method sets
        // them.
        selected[0] = selected[1] = selected[2] = 0;
    }

    @Override
    void addWheels(LinearLayout row) {
        for (int i = 0; i < 3; i++) {
            wheels[i] = null;
            if (options[i] == null || options[i].isEmpty()) continue;
            String[] values = new String[options[i].size()];
            for (int j = 0; j < values.length; j++) {
                values[j] = String.valueOf(options[i].get(j));
            }
            wheels[i] = addWheel(row, values, 0, selected[i], labels[i]);
        }
    }

    @Override
    void onConfirm(View v) {
        for (int i = 0; i < 3; i++) {
            if (wheels[i] != null) selected[i] = wheels[i].getValue();
        }
        listener.onOptionsSelect(selected[0], selected[1], selected[2], v);
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private final String[] labels = new String[3];
        private String title;
        private Integer dividerColor;
        private Integer textSize;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setLabels(String label1, String label2, String label3) {
            labels[0] = label1;
            labels[1] = label2;
            labels[2] = label3;
            return this;
        }

        public Builder setTitleText(String title) {
            this.title = title;
            return this;
        }

        public Builder setDividerColor(int dividerColor) {
            this.dividerColor = dividerColor;
            return this;
        }

        public Builder setContentTextSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }
}

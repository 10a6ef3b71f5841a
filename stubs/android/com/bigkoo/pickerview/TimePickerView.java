// Stand-in for Android-PickerView (com.bigkoo.pickerview 3.x) TimePickerView: wheels for the date and time fields.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView extends BasePickerView {
    /**
     * The years always run from 1900 to 2100, which are the library's defaults too. This stub's
     * builder has no setRange or setRangDate, so the range can't be narrowed, unlike the library's
     * builder.
     */
    private static final int START_YEAR = 1900;
    private static final int END_YEAR = 2100;
    // Year, month, day, hour, minute, second, in the order of the type and label arrays.
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final OnTimeSelectListener listener;
    private final boolean[] type;
    private final String[] labels;
    private final NumberPicker[] wheels = new NumberPicker[6];
    private Calendar date;

    private TimePickerView(Builder builder) {
        super(builder.context);
        listener = builder.listener;
        type = builder.type;
        labels = builder.labels;
        if (builder.dividerColor != null) dividerColor = builder.dividerColor;
        if (builder.textSize != null) textSize = builder.textSize;
        setDate(builder.date);
    }

    /** Sets the date the wheels open at. */
    public void setDate(Calendar date) {
        this.date = (Calendar) (date != null ? date : Calendar.getInstance()).clone();
    }

    @Override
    void addWheels(LinearLayout row) {
        int[] min = {START_YEAR, 1, 1, 0, 0, 0};
        int[] max = {END_YEAR, 12, 31, 23, 59, 59};
        for (int i = 0; i < 6; i++) {
            wheels[i] = null;
            if (!type[i]) continue;
            String[] values = new String[max[i] - min[i] + 1];
            for (int j = 0; j < values.length; j++) {
                values[j] = i == 0 ? String.valueOf(min[i] + j) : String.format("%02d", min[i] + j);
            }
            int value = date.get(FIELDS[i]) + (i == 1 ? 1 : 0);
            wheels[i] = addWheel(row, values, min[i], Math.max(min[i], Math.min(max[i], value)), labels[i]);
        }
        if (wheels[2] != null) {
            NumberPicker.OnValueChangeListener fitDays = (picker, oldVal, newVal) -> fitDays();
            if (wheels[0] != null) wheels[0].setOnValueChangedListener(fitDays);
            if (wheels[1] != null) wheels[1].setOnValueChangedListener(fitDays);
            fitDays();
        }
    }

    /** Limits the day wheel to the days of the chosen month. */
    private void fitDays() {
        Calendar month = monthChosen();
        int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        NumberPicker day = wheels[2];
        if (day.getMaxValue() == days) return;
        String[] values = new String[days];
        for (int j = 0; j < days; j++) {
            values[j] = String.format("%02d", j + 1);
        }
        int value = Math.min(day.getValue(), days);
        day.setDisplayedValues(null);
        day.setMaxValue(days);
        day.setDisplayedValues(values);
        day.setValue(value);
    }

    /** The first day of the month the year and month wheels show. */
    private Calendar monthChosen() {
        Calendar month = (Calendar) date.clone();
        month.set(Calendar.DAY_OF_MONTH, 1);
        if (wheels[0] != null) month.set(Calendar.YEAR, wheels[0].getValue());
        if (wheels[1] != null) month.set(Calendar.MONTH, wheels[1].getValue() - 1);
        return month;
    }

    @Override
    void onConfirm(View v) {
        Calendar chosen = monthChosen();
        int day = wheels[2] != null ? wheels[2].getValue() : date.get(Calendar.DAY_OF_MONTH);
        chosen.set(Calendar.DAY_OF_MONTH, Math.min(day, chosen.getActualMaximum(Calendar.DAY_OF_MONTH)));
        for (int i = 3; i < 6; i++) {
            if (wheels[i] != null) chosen.set(FIELDS[i], wheels[i].getValue());
        }
        date = chosen;
        listener.onTimeSelect(chosen.getTime(), v);
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private boolean[] type = {true, true, true, true, true, true};
        private String[] labels = {"年", "月", "日", "时", "分", "秒"};
        private Integer dividerColor;
        private Integer textSize;
        private Calendar date;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /** Which of year, month, day, hour, minute and second get a wheel. */
        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            labels = new String[]{year, month, day, hours, mins, seconds};
            return this;
        }

        public Builder setDividerColor(int dividerColor) {
            this.dividerColor = dividerColor;
            return this;
        }

        public Builder setContentSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}

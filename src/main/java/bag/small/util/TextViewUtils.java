/*
 * Turns strike-through or underline on and off for a TextView by setting the flags of its paint.
 * Each call replaces the whole flag set, so the two decorations never combine: underLine after
 * centerLine drops the strike-through.
 */
package bag.small.util;

import android.graphics.Paint;
import android.text.TextPaint;
import android.widget.TextView;

/**
 * 类的功能描述    TextView 工具
 */

public final class TextViewUtils {

    public static void centerLine(TextView textView){
        TextPaint textPaint = textView.getPaint();
        textPaint.setAntiAlias(true);
        // setFlags overwrites every flag, so anti-aliasing is named again here or the setAntiAlias
        // call just above would be undone.
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    public static void underLine(TextView textView){
        TextPaint textPaint = textView.getPaint();
        textPaint.setAntiAlias(true);
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.UNDERLINE_TEXT_FLAG);
    }
    public static void cancelLine(TextView textView){
        // Setting zero clears every paint flag, anti-aliasing included, not only the line
        // decoration.
        textView.getPaint().setFlags(0);
    }
}

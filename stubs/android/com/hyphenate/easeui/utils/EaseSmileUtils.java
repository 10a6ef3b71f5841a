// Stand-in for the Hyphenate EaseUI kit (com.hyphenate.easeui.utils) EaseSmileUtils: shows emoji codes as emojis.
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.style.ReplacementSpan;

import com.hyphenate.easeui.domain.EaseEmojicon;
import com.hyphenate.easeui.model.EaseDefaultEmojiconDatas;

public class EaseSmileUtils {

    /**
     * The text with each emoji code drawn as its emoji. The code stays in the text, so the text
     * reads (and is sent) unchanged, and a backspace removes the whole code. Null gives "".
     */
    public static Spannable getSmiledText(Context context, CharSequence text) {
        Spannable spannable = Spannable.Factory.getInstance().newSpannable(text == null ? "" : text);
        String plain = spannable.toString();
        for (EaseEmojicon emojicon : EaseDefaultEmojiconDatas.getData()) {
            String code = emojicon.getEmojiText();
            for (int i = plain.indexOf(code); i >= 0; i = plain.indexOf(code, i + code.length())) {
                if (spannable.getSpans(i, i + code.length(), EmojiSpan.class).length == 0) {
                    spannable.setSpan(new EmojiSpan(emojicon.getEmoji()), i, i + code.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return spannable;
    }

    /** Draws an emoji in place of the code it covers. */
    private static class EmojiSpan extends ReplacementSpan {
        private final String emoji;

        EmojiSpan(String emoji) {
            this.emoji = emoji;
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            if (fm != null) paint.getFontMetricsInt(fm);
            return (int) Math.ceil(paint.measureText(emoji));
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                         int bottom, Paint paint) {
            // Emojis are pictures: drawn opaque, not faded like grey text.
            int alpha = paint.getAlpha();
            paint.setAlpha(255);
            canvas.drawText(emoji, x, y, paint);
            paint.setAlpha(alpha);
        }
    }
}

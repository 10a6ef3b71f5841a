// Stand-in for SmartRefreshHeader 1.x (com.scwang.smartrefresh.header) MaterialHeader: a spinning arc, optionally under a wave.
package com.scwang.smartrefresh.header;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class MaterialHeader extends View implements RefreshHeader {
    /**
     * The wave and the arc always use this one fixed colour, unlike the real header, whose colours
     * can be changed with setColorSchemeColors.
     */
    private static final int COLOR = 0xFF2196F3;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path wave = new Path();
    private final RectF arc = new RectF();
    private boolean showBezierWave;
    private float percent;
    private float rotation;
    private ValueAnimator spinner;

    public MaterialHeader(Context context) {
        super(context);
    }

    /** Fills the pulled space with a wave behind the arc. */
    public MaterialHeader setShowBezierWave(boolean show) {
        showBezierWave = show;
        invalidate();
        return this;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Scale;
    }

    @Override
    public void onPulling(float percent) {
        this.percent = Math.min(percent, 1f);
        rotation = percent * 180;
        invalidate();
    }

    @Override
    public void onStartAnimator() {
        percent = 1f;
        spinner = ValueAnimator.ofFloat(0, 360).setDuration(1000);
        spinner.setRepeatCount(ValueAnimator.INFINITE);
        spinner.setInterpolator(new LinearInterpolator());
        spinner.addUpdateListener(a -> {
            rotation = (float) a.getAnimatedValue();
            invalidate();
        });
        spinner.start();
    }

    @Override
    public void onFinish() {
        if (spinner != null) spinner.cancel();
        spinner = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        if (h <= 0) return;
        float dp = getResources().getDisplayMetrics().density;
        if (showBezierWave) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(COLOR);
            wave.reset();
            wave.moveTo(0, 0);
            wave.lineTo(0, h / 2);
            wave.quadTo(w / 2, h, w, h / 2);
            wave.lineTo(w, 0);
            wave.close();
            canvas.drawPath(wave, paint);
        }
        float cx = w / 2;
        float cy = h / 2;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFFFFFFFF);
        canvas.drawCircle(cx, cy, 18 * dp * percent, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * dp);
        paint.setColor(COLOR);
        float r = 10 * dp;
        arc.set(cx - r, cy - r, cx + r, cy + r);
        canvas.drawArc(arc, rotation - 90, 270 * percent, false, paint);
    }

    @Override
    protected void onDetachedFromWindow() {
        onFinish();
        super.onDetachedFromWindow();
    }
}

// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh) BallPulseFooter: three balls that pulse while loading.
package com.scwang.smartrefresh.layout.footer;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class BallPulseFooter extends View implements RefreshFooter {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private SpinnerStyle spinnerStyle = SpinnerStyle.Translate;
    private float percent;
    private float phase;
    private ValueAnimator pulse;

    public BallPulseFooter(Context context) {
        super(context);
        // All three balls keep this one fixed grey while pulling and while loading, unlike the
        // real footer, whose colours can be set, for example with setAnimatingColor.
        paint.setColor(0xFF999999);
    }

    public BallPulseFooter setSpinnerStyle(SpinnerStyle style) {
        spinnerStyle = style;
        return this;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return spinnerStyle;
    }

    @Override
    public void onPulling(float percent) {
        this.percent = Math.min(percent, 1f);
        invalidate();
    }

    @Override
    public void onStartAnimator() {
        pulse = ValueAnimator.ofFloat(0, 1).setDuration(750);
        pulse.setRepeatCount(ValueAnimator.INFINITE);
        pulse.setInterpolator(new LinearInterpolator());
        pulse.addUpdateListener(a -> {
            phase = (float) a.getAnimatedValue();
            invalidate();
        });
        pulse.start();
    }

    @Override
    public void onFinish() {
        if (pulse != null) pulse.cancel();
        pulse = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = 4 * getResources().getDisplayMetrics().density;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        for (int i = 0; i < 3; i++) {
            // While loading each ball pulses a third of a beat after the one before it.
            float scale = pulse != null ? 0.4f + 0.6f * (float) Math.abs(Math.sin(Math.PI * (phase + i / 3f))) : percent;
            canvas.drawCircle(cx + (i - 1) * 3 * r, cy, r * scale, paint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        onFinish();
        super.onDetachedFromWindow();
    }
}

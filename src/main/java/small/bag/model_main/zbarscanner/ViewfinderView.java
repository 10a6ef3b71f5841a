/*
 * Draws the scanning overlay: a centered square frame three fifths of the shorter side, a
 * translucent mask around it, blue corner marks and a moving scan line. Each draw moves the line
 * down and schedules a redraw of the frame area 20 ms later. The animation therefore keeps running
 * for as long as the view is drawn.
 */
package small.bag.model_main.zbarscanner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

/**
 * 描述:  扫描框：框外半透明遮罩、四个框角和上下移动的扫描线
 */
public class ViewfinderView extends View {
    private static final long ANIMATION_DELAY = 20L;
    private static final int MASK_COLOR = 0x60000000;
    private static final int FRAME_COLOR = 0xFF3F9CF2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect frame = new Rect();
    private final float density;
    private int scanLineTop;

    public ViewfinderView(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // The frame is recomputed on every draw, so it follows size changes. For a 1080×1920 view,
        // size is 648 and the frame spans 216,636 to 864,1284.
        int size = Math.min(width, height) * 3 / 5;
        frame.set((width - size) / 2, (height - size) / 2, (width + size) / 2, (height + size) / 2);

        paint.setColor(MASK_COLOR);
        // Four strips above, left of, right of and below the frame cover everything outside it and
        // leave the inside unmasked.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);

        //框角
        paint.setColor(FRAME_COLOR);
        // For a 648 frame at density 3, each corner arm is 64 px long and 9 px thick.
        int corner = size / 10;
        int thickness = (int) (3 * density);
        canvas.drawRect(frame.left, frame.top, frame.left + corner, frame.top + thickness, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + thickness, frame.top + corner, paint);
        canvas.drawRect(frame.right - corner, frame.top, frame.right, frame.top + thickness, paint);
        canvas.drawRect(frame.right - thickness, frame.top, frame.right, frame.top + corner, paint);
        canvas.drawRect(frame.left, frame.bottom - thickness, frame.left + corner, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - corner, frame.left + thickness, frame.bottom, paint);
        canvas.drawRect(frame.right - corner, frame.bottom - thickness, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.right - thickness, frame.bottom - corner, frame.right, frame.bottom, paint);

        //扫描线，到底后回到顶部
        if (scanLineTop < frame.top || scanLineTop >= frame.bottom - thickness) {
            scanLineTop = frame.top;
        }
        // Inset by the corner thickness on both sides, the line is 2 dp tall in the frame color.
        canvas.drawRect(frame.left + thickness, scanLineTop, frame.right - thickness, scanLineTop + density * 2, paint);
        // At density 3 the line moves 7 px per frame.
        scanLineTop += (int) (2 * density) + 1;
        // Only the frame rectangle is invalidated, since the mask and corners do not change
        // between frames.
        postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
    }
}

/*
 * Robolectric tests of the model_connect SeatTable chart at 480 x 800 px. A chart set up before
 * layout must draw all its seats inside the view. A pinch must enlarge the chart while keeping the
 * seat under the fingers. Re-initialising to a larger grid must drop the old data. drawnSeats
 * records the filled rectangles of a draw() pass and ignores bitmaps.
 */
package small.bag.model_connect.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import small.bag.model_connect.bean.SeatData;

import static bag.small.TestSupport.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The other-version seat chart (model_connect), drawn into a 480 x 800 canvas.
 */
@RunWith(RobolectricTestRunner.class)
public class SeatTableTwinTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void chartSetUpBeforeLayoutDrawsAllSeatsInView() {
        // The four-argument constructor with null attributes.
        SeatTable table = new SeatTable(activity, null, 0, 0);
        // Set up before any layout, as the edit screen does: screen and door at the bottom, default seat location.
        table.initRoomSeat(3, 2, false, false, false);
        layout(table);
        List<RectF> seats = drawnSeats(table);
        // 3 x 2 = 6 rectangles, one for each single seat.
        assertEquals(6, seats.size());
        for (RectF seat : seats) {
            // Each seat must have positive width and lie inside the 480 x 800 view.
            assertTrue(seat.toString(), seat.width() > 0 && seat.left >= 0 && seat.right <= 480
                    && seat.top >= 0 && seat.bottom <= 800);
        }
    }

    @Test
    public void pinchZoomsAroundTheFingers() {
        SeatTable table = new SeatTable(activity);
        layout(table);
        // Set up after layout this time, with 9 per column and one seat per desk.
        table.initRoomSeat(9, 4, true, false, false);
        // Index 2 * 9 + 6 = 24 is column 2, row 6, since each column holds 9 rectangles.
        RectF seat = drawnSeats(table).get(2 * 9 + 6);
        float x = seat.centerX();
        float y = seat.centerY();
        long t = SystemClock.uptimeMillis();
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        // The fingers spread from 280 to 390 px apart, centred on the seat.
        float[] halfSpans = {140, 150, 165, 195};
        touch(table, t, MotionEvent.ACTION_DOWN, x - 140, y);
        touch(table, t, MotionEvent.ACTION_POINTER_DOWN | second, x - 140, y, x + 140, y);
        // Moves come every 20 ms, at t+20, t+40 and t+60, with the fingers 300, 330 and 390 px
        // apart.
        for (int i = 1; i < halfSpans.length; i++) {
            touch(table, t + 20 * i, MotionEvent.ACTION_MOVE, x - halfSpans[i], y, x + halfSpans[i], y);
        }
        // Both fingers lift at t+80 from 390 px apart.
        touch(table, t + 80, MotionEvent.ACTION_POINTER_UP | second, x - 195, y, x + 195, y);
        touch(table, t + 80, MotionEvent.ACTION_UP, x - 195, y);

        RectF zoomed = drawnSeats(table).get(2 * 9 + 6);
        // Only a lower bound of 1.1 is checked, since no looper idling follows the gesture.
        assertTrue(zoomed.toString(), zoomed.height() > seat.height() * 1.1f);
        // The pinch point must still fall inside the same seat after zooming.
        assertTrue(zoomed + " under " + x + "," + y, zoomed.contains(x, y));
    }

    @Test
    public void largerGridDropsTheDataOfTheSmallerOne() {
        SeatTable table = new SeatTable(activity);
        layout(table);
        table.initRoomSeat(2, 2, true, false, false);
        ArrayList<ArrayList<ArrayList<SeatData>>> data = new ArrayList<>();
        for (int column = 0; column < 2; column++) {
            ArrayList<ArrayList<SeatData>> desks = new ArrayList<>();
            // One null entry per desk, a single seat.
            for (int row = 0; row < 2; row++) desks.add(new ArrayList<>(Collections.singletonList(null)));
            data.add(desks);
        }
        table.setListData(data);
        table.initRoomSeat(3, 3, true, false, false);
        // 3 x 3 = 9 seats, all from the new grid.
        assertEquals(3 * 3, drawnSeats(table).size());
    }

    private static void layout(SeatTable table) {
        table.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        table.layout(0, 0, 480, 800);
    }

    /** The seat rectangles the chart fills, column by column, row by row. */
    private static List<RectF> drawnSeats(SeatTable table) {
        List<RectF> seats = new ArrayList<>();
        table.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawRect(RectF rect, Paint paint) {
                // Copied so later changes to the passed object leave the recorded rectangle
                // intact.
                if (paint.getStyle() == Paint.Style.FILL) seats.add(new RectF(rect));
            }

            @Override
            public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
                // The door: the host's canvas cannot draw a bitmap that sticks out on the left.
            }
        });
        return seats;
    }
}

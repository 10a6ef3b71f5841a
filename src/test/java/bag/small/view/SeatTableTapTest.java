/*
 * Robolectric tests for the SeatTable chart view at 480 x 800 px. setUp lays the table out first,
 * then sets it up with initRoomSeat(9, 4, ...); the assertions expect 4 columns of 9 rows with two
 * seats each. Seat positions are read back by replaying draw() on a Canvas that records filled
 * rectangles. Synthetic touches go through TestSupport.touch, and the click listener records each
 * hit as "column,row,seat" in the shared taps list. The tests check that taps pick the seat under
 * them, that pinch zoom stays anchored between the fingers, that setup before layout draws the
 * same chart, and that a larger grid replaces a smaller one's data.
 */
package bag.small.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import bag.small.TestSupport;
import bag.small.entitys.SeatEntity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SeatTableTapTest {

    /**
     * The table under test; tableSetUpBeforeItsFirstLayoutIsDrawnToItsSize swaps in other
     * instances so drawnSeats and touch act on them.
     */
    private SeatTable table;
    /**
     * Seat rectangles from the first tapSeatsNearTheirEdges call, taken at zoom 1 and used later
     * as the baseline for measuring zoom.
     */
    private List<RectF> zoom1;
    /**
     * Filled by the click listener in the order taps land, and compared whole against the expected
     * list.
     */
    private final List<String> taps = new ArrayList<>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        table = new SeatTable(activity);
        // Exact specs of 480 x 800 match the bitmap size used in drawnSeats, so the recorded
        // rectangles use the view's own coordinates.
        table.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        table.layout(0, 0, 480, 800);
        table.setSeatLocation(2);
        table.initRoomSeat(9, 4, false, true, true);
        table.setSeatType(2);
        // Each reported hit becomes one entry, e.g. column 1, row 5, seat 0 gives "1,5,0".
        table.setOnItemClickListener((column, row, seat) -> taps.add(column + "," + row + "," + seat));
    }

    @Test
    public void tapPicksTheSeatDrawnUnderIt() {
        // The first pass runs at zoom 1 and also fills zoom1.
        tapSeatsNearTheirEdges();
        // Pinch the chart open by 290/240 ≈ 1.21 (kept: only zooms outside 1..1.3 snap back).
        long t = SystemClock.uptimeMillis();
        // Pointer index 1 goes into the action's index bits, so POINTER_DOWN and POINTER_UP refer
        // to the second finger.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        touch(t, MotionEvent.ACTION_DOWN, 100, 400);
        touch(t, MotionEvent.ACTION_POINTER_DOWN | second, 100, 400, 300, 400);
        touch(t + 20, MotionEvent.ACTION_MOVE, 100, 400, 340, 400);
        touch(t + 40, MotionEvent.ACTION_MOVE, 100, 400, 390, 400);
        touch(t + 60, MotionEvent.ACTION_POINTER_UP | second, 100, 400, 390, 400);
        touch(t + 60, MotionEvent.ACTION_UP, 100, 400);
        // Runs 1 s of queued main-looper work, so any snap-back settles before the sizes are
        // measured.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The zoom is the height of seat 0 now divided by its height at zoom 1; a 290/240 pinch
        // gives about 1.208.
        float zoom = drawnSeats().get(0).height() / zoom1.get(0).height();
        assertTrue(String.valueOf(zoom), zoom > 1.15f && zoom < 1.3f);
        // Cleared so the second pass is compared only against its own taps.
        taps.clear();
        tapSeatsNearTheirEdges();
    }

    @Test
    public void pinchZoomsAboutThePointBetweenTheFingers() {
        // Index 18 + 4 * 2 = 26 is column 1, row 4, seat 0, since each column holds 18 rectangles.
        RectF seat = drawnSeats().get(18 + 4 * 2);
        float x = seat.centerX();
        float y = seat.centerY();
        // Both fingers spread evenly about the seat's centre; the zoom counts from 240 apart, so it is 290/240.
        long t = SystemClock.uptimeMillis();
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        touch(t, MotionEvent.ACTION_DOWN, x - 100, y);
        touch(t, MotionEvent.ACTION_POINTER_DOWN | second, x - 100, y, x + 100, y);
        touch(t + 20, MotionEvent.ACTION_MOVE, x - 120, y, x + 120, y);
        touch(t + 40, MotionEvent.ACTION_MOVE, x - 145, y, x + 145, y);
        touch(t + 60, MotionEvent.ACTION_POINTER_UP | second, x - 145, y, x + 145, y);
        touch(t + 60, MotionEvent.ACTION_UP, x - 145, y);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RectF zoomed = drawnSeats().get(18 + 4 * 2);
        // 290/240 is about 1.208; the tolerance of 0.05 allows for rounding in the move steps.
        assertEquals(290f / 240, zoomed.height() / seat.height(), 0.05f);
        // The seat centre sits at the fingers' midpoint, so it stays within 2 px only if the zoom
        // is anchored there.
        assertEquals(x, zoomed.centerX(), 2);
        assertEquals(y, zoomed.centerY(), 2);
    }

    @Test
    public void tableSetUpBeforeItsFirstLayoutIsDrawnToItsSize() {
        // Reference drawing from the setUp table, which was laid out before it was set up.
        List<RectF> laidOutFirst = drawnSeats();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Both the one-argument constructor and the four-argument one with null attributes must
        // behave alike.
        for (SeatTable early : new SeatTable[]{new SeatTable(activity), new SeatTable(activity, null, 0, 0)}) {
            early.setSeatLocation(2);
            early.initRoomSeat(9, 4, false, true, true);
            early.setSeatType(2);
            early.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            early.layout(0, 0, 480, 800);
            // drawnSeats reads the field, so the instance under test is assigned to it.
            table = early;
            // RectF equality compares the four edges, so every seat must match the reference
            // position exactly.
            assertEquals(laidOutFirst, drawnSeats());
        }
    }

    @Test
    public void largerGridDropsTheDataOfTheSmallerOne() {
        table.initRoomSeat(2, 2, false, true, true);
        ArrayList<ArrayList<ArrayList<SeatEntity>>> data = new ArrayList<>();
        for (int column = 0; column < 2; column++) {
            ArrayList<ArrayList<SeatEntity>> desks = new ArrayList<>();
            // Two null entries per desk, one for each seat of a two-seat desk.
            for (int row = 0; row < 2; row++) desks.add(new ArrayList<>(Arrays.asList(null, null)));
            data.add(desks);
        }
        table.setListData(data);
        // The count 3 * 3 * 2 = 18 is every seat of the new grid; leftover 2 x 2 data would change
        // the drawing.
        table.initRoomSeat(3, 3, false, true, true);
        assertEquals(3 * 3 * 2, drawnSeats().size());
    }

    /**
     * Taps 1 px inside the top and the bottom edge of both seats of every row (in column row % 4); each tap must
     * report that seat alone.
     */
    private void tapSeatsNearTheirEdges() {
        List<RectF> seats = drawnSeats();
        if (zoom1 == null) zoom1 = seats;
        // 4 columns x 9 rows x 2 seats = 72 rectangles.
        assertEquals(4 * 9 * 2, seats.size());
        List<String> expected = new ArrayList<>();
        for (int row = 0; row < 9; row++) {
            for (int seat = 0; seat < 2; seat++) {
                // Row r is tested in column r % 4; for row 5 that is column 1, index 1 * 18 + 5 *
                // 2 + seat = 28 + seat.
                RectF drawn = seats.get(row % 4 * 18 + row * 2 + seat);
                // 1 px inside each edge catches a hit test that is offset or scaled differently
                // from the drawing.
                for (float y : new float[]{drawn.top + 1, drawn.bottom - 1}) {
                    tap(drawn.centerX(), y);
                    expected.add(row % 4 + "," + row + "," + seat);
                }
            }
        }
        // A missed tap, a neighbour's hit or a double report would all change the list.
        assertEquals(expected, taps);
    }

    /** The seat rectangles the chart draws (filled rects), column by column, row by row, left then right. */
    private List<RectF> drawnSeats() {
        List<RectF> seats = new ArrayList<>();
        table.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawRect(RectF rect, Paint paint) {
                // Only FILL paints count, so outlines and other stroked shapes are skipped; the
                // rectangle is copied so later changes to the passed object leave the record
                // intact.
                if (paint.getStyle() == Paint.Style.FILL) seats.add(new RectF(rect));
            }
        });
        return seats;
    }

    private void tap(float x, float y) {
        long t = SystemClock.uptimeMillis();
        touch(t, MotionEvent.ACTION_DOWN, x, y);
        // Up comes 10 ms after down at the same point, a plain tap with no movement.
        touch(t + 10, MotionEvent.ACTION_UP, x, y);
        // Runs 400 ms of posted main-looper work, so each tap's result is recorded before the next
        // tap starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    private void touch(long time, int action, float... xy) {
        // Always sends to the current value of table.
        TestSupport.touch(table, time, action, xy);
    }
}

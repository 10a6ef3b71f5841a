/*
 * Robolectric test of CustomItemDivider in a 3-column grid: 10 items of 20 px height with stroke
 * width 4 and bottom margin 10 are laid out, and each item's bottom decoration is read from the
 * layout manager. With 10 items in 3 columns the rows hold positions 0-2, 3-5, 6-8 and 9, so only
 * position 9 is in the last row. The test expects 10 px below that item and 2 px, half the stroke,
 * below every other one.
 */
package small.bag.lib_common.recyclerutils;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CustomItemDividerTest {

    @Test
    public void onlyTheLastRowOfAnUnevenGridTakesTheBottomMargin() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        GridLayoutManager grid = new GridLayoutManager(activity, 3);
        list.setLayoutManager(grid);
        list.addItemDecoration(CustomItemDivider.builder(activity).setStrokeWidth(4).setBottomMargin(10).builder());
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View cell = new View(parent.getContext());
                // A fixed 20 px height keeps the layout the same on any window size.
                cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 20));
                return new RecyclerView.ViewHolder(cell) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 10;
            }
        });
        activity.setContentView(list);
        // Runs the queued layout pass so that findViewByPosition finds the item views.
        shadowOf(Looper.getMainLooper()).idle();

        int[] bottoms = new int[10];
        for (int position = 0; position < 10; position++) {
            bottoms[position] = grid.getBottomDecorationHeight(grid.findViewByPosition(position));
        }
        assertEquals("[2, 2, 2, 2, 2, 2, 2, 2, 2, 10]", Arrays.toString(bottoms));
    }
}

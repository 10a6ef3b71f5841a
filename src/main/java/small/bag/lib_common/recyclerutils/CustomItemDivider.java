/*
 * RecyclerView decoration that spaces items and can paint divider bars, built through a Builder
 * that converts dp values to pixels. getItemOffsets gives each inner edge half the stroke width,
 * so two neighbours add up to one stroke, and gives outer edges the configured margins. Grid
 * layouts pick the edges by column and row, linear layouts by first or last position. onDraw
 * paints only when a drawable was set, across each visible child's bottom edge and, for grids,
 * also its right edge.
 */
package small.bag.lib_common.recyclerutils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

public class CustomItemDivider extends RecyclerView.ItemDecoration {

    /**
     * Null when the builder got no drawable; offsets still apply but nothing is drawn.
     */
    private final Drawable mDivider;

    /**
     * Scratch rectangle reused for each child's decorated bounds while drawing.
     */
    private final Rect mBounds = new Rect();

    private final int zero = 0;
    /**
     * Pixel values from the Builder. Inner edges use mStrokeWidth / 2, so an odd width such as 5
     * leaves 2 per side.
     */
    private final int mStrokeWidth;
    private final int mLeftMargin;
    private final int mRightMargin;
    private final int mTopMargin;
    private final int mBottomMargin;

    private CustomItemDivider(Drawable mDivider, int mStrokeWidth, int mLeftMargin, int mRightMargin, int mTopMargin, int mBottomMargin) {
        this.mDivider = mDivider;
        this.mStrokeWidth = mStrokeWidth;
        this.mLeftMargin = mLeftMargin;
        this.mRightMargin = mRightMargin;
        this.mTopMargin = mTopMargin;
        this.mBottomMargin = mBottomMargin;
    }

    public static Builder builder(@Nullable Context context) {
        return new Builder(context);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        int itemCount = layoutManager.getItemCount();
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        int viewLayoutPosition = layoutParams.getViewLayoutPosition();
        // Checked before LinearLayoutManager because GridLayoutManager extends it and would
        // otherwise take the linear branch.
        if (layoutManager instanceof GridLayoutManager) {
            int spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
            // The remainder is the column: with spanCount 3, position 7 gives 1, a middle column.
            int mod = viewLayoutPosition % spanCount;
            if (mod == 0) {
                // Positions below spanCount form the first row and take mTopMargin. The else-if
                // treats positions from the start of the last row on as the last row, e.g. 6, 7
                // and 8 for 9 items with spanCount 3, but only 9 for 10 items.
                if (viewLayoutPosition < spanCount) {
                    /**
                     * 左0上0右1下1
                     */
                    outRect.set(mLeftMargin, mTopMargin, mStrokeWidth / 2, mStrokeWidth / 2);
                } else if (viewLayoutPosition >= (itemCount - 1) / spanCount * spanCount) {
                    /**
                     * 左0上1右1下2
                     */
                    outRect.set(mLeftMargin, mStrokeWidth / 2, mStrokeWidth / 2, mBottomMargin);
                } else {
                    /**
                     * 左0上1右1下1
                     */
                    outRect.set(mLeftMargin, mStrokeWidth / 2, mStrokeWidth / 2, mStrokeWidth / 2);
                }

            } else if (mod == spanCount - 1) {
                // Last column: the right edge takes mRightMargin and the left edge half a stroke.
                // With spanCount 1 this branch is never reached, because mod 0 matches first.
                if (viewLayoutPosition < spanCount) {
                    /**
                     * 左1上0右2下1
                     */
                    outRect.set(mStrokeWidth / 2, mTopMargin, mRightMargin, mStrokeWidth / 2);
                } else if (viewLayoutPosition >= (itemCount - 1) / spanCount * spanCount) {
                    /**
                     * 左1上1右2下2
                     */
                    outRect.set(mStrokeWidth / 2, mStrokeWidth / 2, mRightMargin, mBottomMargin);
                } else {
                    /**
                     * 左1上1右2下1
                     */
                    outRect.set(mStrokeWidth / 2, mStrokeWidth / 2, mRightMargin, mStrokeWidth / 2);
                }
            } else {
                // Middle columns take half a stroke on both sides. For example, stroke 4 with 9
                // items in 3 columns gives position 4 offsets of 2 on all four edges.
                if (viewLayoutPosition < spanCount) {
                    /**
                     * 左1上0右1下1
                     */
                    outRect.set(mStrokeWidth / 2, mTopMargin, mStrokeWidth / 2, mStrokeWidth / 2);
                } else if (viewLayoutPosition >= (itemCount - 1) / spanCount * spanCount) {
                    /**
                     * 左1上1右1下2
                     */
                    outRect.set(mStrokeWidth / 2, mStrokeWidth / 2, mStrokeWidth / 2, mBottomMargin);
                } else {
                    /**
                     * 左1上1右1下1
                     */
                    outRect.set(mStrokeWidth / 2, mStrokeWidth / 2, mStrokeWidth / 2, mStrokeWidth / 2);
                }
            }
        } else if (layoutManager instanceof LinearLayoutManager) {
            // Every item takes the left and right margins; only the first and last take the top
            // and bottom margins. The --itemCount below turns the count into the last index.
            if (viewLayoutPosition == 0) {
                /**
                 * 左0上0右0下1
                 */
                outRect.set(mLeftMargin, mTopMargin, mRightMargin, itemCount == 1 ? mBottomMargin : mStrokeWidth / 2);
            } else if (viewLayoutPosition == --itemCount) {
                /**
                 * 左0上1右0下2
                 */
                outRect.set(mLeftMargin, mStrokeWidth / 2, mRightMargin, mBottomMargin);
            } else {
                /**
                 * 左0上1右0下1
                 */
                outRect.set(mLeftMargin, mStrokeWidth / 2, mRightMargin, mStrokeWidth / 2);
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            // Staggered grids get all four margins on every item and no stroke spacing.
            outRect.set(mLeftMargin, mTopMargin, mRightMargin, mBottomMargin);
        } else {
            outRect.set(zero, zero, zero, zero);
        }
    }


    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // Without a drawable, only the default decoration drawing runs.
        if (mDivider == null) {
            super.onDraw(canvas, parent, state);
            return;
        }
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // Grid is tested before linear for the same subclass reason as in getItemOffsets;
        // staggered grids and other managers get no bars.
        if (layoutManager instanceof GridLayoutManager) {
            drawHorizontalLine(canvas, parent);
            drawVerticalLine(canvas, parent);
        } else if (layoutManager instanceof LinearLayoutManager) {
            drawHorizontalLine(canvas, parent);
        }
    }

    private void drawHorizontalLine(Canvas c, RecyclerView parent) {
        c.save();
        final int childCount = parent.getChildCount();
        for (int i = zero; i < childCount; i++) {
            View child = parent.getChildAt(i);
            // Decorated bounds include the offsets from getItemOffsets, so mBounds.bottom is the
            // lower edge of the child's spacing.
            parent.getDecoratedBoundsWithMargins(child, mBounds);
            // The bar spans from one stroke above that edge to one stroke below it, so the local
            // named bottom is the upper y. With stroke 4 and the edge at 200, the bar covers 196
            // to 204.
            final int bottom = mBounds.bottom - mStrokeWidth;
            final int top = mBounds.bottom + mStrokeWidth;
            // The horizontal extent follows the parent, not the child, so in a grid each child in
            // a row paints the same full-width bar.
            final int left = parent.getPaddingLeft() + mLeftMargin;
            final int right = parent.getWidth() - parent.getPaddingRight() - mRightMargin;
            mDivider.setBounds(left, bottom, right, top);
            mDivider.draw(c);
        }
        c.restore();
    }

    private void drawVerticalLine(Canvas c, RecyclerView parent) {
        c.save();
        final int childCount = parent.getChildCount();
        for (int i = zero; i < childCount; i++) {
            View child = parent.getChildAt(i);
            // Vertical bars are centred on each child's right decorated edge, two strokes wide,
            // and run from the parent's top padding to its full height whatever the child's size.
            parent.getLayoutManager().getDecoratedBoundsWithMargins(child, mBounds);
            final int top = parent.getPaddingTop();
            final int bottom = parent.getHeight();
            final int left = mBounds.right - mStrokeWidth;
            final int right = mBounds.right + mStrokeWidth;
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
        c.restore();
    }

    /**
     * Collects divider settings in pixels. Each stroke setter overwrites the width, so whichever
     * of setStrokeColor, setStrokeDivider or setStrokeWidth runs last decides it.
     */
    public static class Builder {
        private Context context;
        private float density;
        private Drawable drawable;
        private int mStrokeWidth;
        private int mLeftMargin;
        private int mRightMargin;
        private int mTopMargin;
        private int mBottomMargin;

        private Builder(Context context) {
            // Density comes from the system display metrics, not from the given context, which is
            // used only for the color lookup.
            this.density = Resources.getSystem().getDisplayMetrics().density;
            this.context = context;
        }

        /**
         * Values never set stay 0 and an unset drawable stays null.
         */
        public CustomItemDivider builder() {
            return new CustomItemDivider(drawable, mStrokeWidth, mLeftMargin, mRightMargin, mTopMargin, mBottomMargin);
        }

        public Builder setStrokeColor(@ColorRes int stroke, float strokeWidth) {
            drawable = new ColorDrawable(ContextCompat.getColor(context, stroke));
            // Converts dp to px, rounded to nearest: 1dp at density 2.75 gives (int)(2.75 + 0.5) =
            // 3.
            this.mStrokeWidth = (int) (strokeWidth * this.density + 0.5F);
            return this;
        }

        public Builder setStrokeDivider(Drawable drawable) {
            this.drawable = drawable;
            // Uses the drawable's intrinsic height as the stroke width.
            mStrokeWidth = this.drawable.getIntrinsicHeight();
            return this;
        }

        public Builder setStrokeWidth(float strokeWidthdp) {
            int saveStrokeWidth = (int) (strokeWidthdp * this.density + 0.5F);
            // Rounds down to an even pixel count, so the two halves used as offsets add up to the
            // full width: 2.5dp at density 2 gives 5, stored as 4.
            this.mStrokeWidth = saveStrokeWidth / 2 * 2;
            return this;
        }

        public Builder setLeftMargin(int dp) {
            // Margins take whole dp and use the same rounding: 16dp at density 1.5 gives 24.
            this.mLeftMargin = (int) (dp * this.density + 0.5F);
            return this;
        }

        public Builder setRightMargin(int dp) {
            this.mRightMargin = (int) (dp * this.density + 0.5F);
            return this;
        }

        public Builder setTopMargin(int dp) {
            this.mTopMargin = (int) (dp * this.density + 0.5F);
            return this;
        }

        public Builder setBottomMargin(int dp) {
            this.mBottomMargin = (int) (dp * this.density + 0.5F);
            return this;
        }
    }
}

/*
 * Draws solid-color divider strips between items of a grid RecyclerView and reserves room for
 * them. getItemOffsets asks isLastRow and isLastColumn to decide whether each item gets space on
 * its right, its bottom or both. Those checks read the span count and orientation from the layout
 * manager. onDraw then paints one strip under and one strip to the right of every attached child,
 * reusing a single ColorDrawable whose bounds are reset before each draw. With any layout manager
 * other than GridLayoutManager or StaggeredGridLayoutManager, no item counts as last row or
 * column, so every item gets both offsets.
 */
package com.welbetec.kiki.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};
    /**
     * One ColorDrawable is shared by all strips, and each draw first moves it with setBounds.
     */
    private Drawable divider;
    /**
     * Pixel thickness of the strip to the right of an item (width) and below it (height), and also
     * the offsets reserved in getItemOffsets.
     */
    private int dividerWidth;
    private int dividerHeight;

    public GridDividerItemDecoration(Context context, int dividerSize, int colorId) {
        this(context, dividerSize, dividerSize, colorId);
    }

    public GridDividerItemDecoration(Context context, int dividerWidth, int dividerHeight, @ColorRes int colorId) {
        this.dividerWidth = dividerWidth;
        this.dividerHeight = dividerHeight;
        Resources resources = context.getResources();
        // The color id is resolved once to a color int, and no method changes it afterwards.
        divider = new ColorDrawable(resources.getColor
                (colorId));
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        drawVerticalDividers(c, parent);
        drawHorizontalDividers(c, parent);
    }

    private int getSpanCount(RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            return ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            return ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        // -1 marks an unsupported layout manager. The last-row and last-column checks use
        // spanCount only inside their grid branches, so -1 is never a divisor.
        return -1;
    }

    public void drawVerticalDividers(Canvas canvas, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getLeft() - params.leftMargin;
            // Extending right by dividerWidth lets this bottom strip also fill the corner where it
            // meets the same item's right-hand strip.
            final int right = child.getRight() + params.rightMargin + dividerWidth;
            // The strip sits just below the bottom margin and is dividerHeight tall; it is drawn
            // for every child, including those in the last row.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + dividerHeight;
            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
    }

    public void drawHorizontalDividers(Canvas canvas, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            final int top = child.getTop() - params.topMargin;
            final int bottom = child.getBottom() + params.bottomMargin;
            // The strip starts after the right margin, is dividerWidth wide and spans the child's
            // full height including vertical margins.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + dividerWidth;
            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
    }

    private boolean isLastColumn(RecyclerView parent, int pos, int spanCount, int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

        if (layoutManager instanceof GridLayoutManager) {
            // With 3 spans, positions 2, 5 and 8 give (pos + 1) % 3 == 0 and count as last column.
            if ((pos + 1) % spanCount == 0) {
                return true;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                if ((pos + 1) % spanCount == 0) {
                    return true;
                }
            } else {
                // In a horizontal staggered grid, positions at or past the last full group of
                // spanCount count as the final column; with 3 spans and 7 items the bound is 6.
                childCount = childCount - childCount % spanCount;
                if (pos >= childCount) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isLastRow(RecyclerView parent, int pos, int spanCount, int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            // The count is rounded down to whole rows. With 3 spans and 7 items, 7 - 7 % 3 = 6, so
            // only position 6 is last row. With 6 items the bound is 6 and no position qualifies.
            childCount = childCount - childCount % spanCount;
            if (pos >= childCount) {
                return true;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                childCount = childCount - childCount % spanCount;
                if (pos >= childCount) {
                    return true;
                }
            } else {
                if ((pos + 1) % spanCount == 0) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        int spanCount = getSpanCount(parent);
        // The adapter's full item count is used rather than the attached child count, so an
        // adapter must be set.
        int childCount = parent.getAdapter().getItemCount();
        // The last-row test runs first, so an item that is both last row and last column gets only
        // a right offset.
        if (isLastRow(parent, itemPosition, spanCount, childCount)) {
            outRect.set(0, 0, dividerWidth, 0);
        } else if (isLastColumn(parent, itemPosition, spanCount, childCount)) {

            outRect.set(0, 0, 0, dividerHeight);
        } else {
            outRect.set(0, 0, dividerWidth, dividerHeight);
        }
    }
}

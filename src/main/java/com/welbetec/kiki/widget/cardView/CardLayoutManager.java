package com.welbetec.kiki.widget.cardView;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

/**
 * Lays out the cards stacked on top of each other.
 */
public class CardLayoutManager extends RecyclerView.LayoutManager {

    /**
     * Fixed 60 px step; nothing in this layout pass reads it.
     */
    private final int stackOffset = 60;

    public CardLayoutManager() {

    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.WRAP_CONTENT
        );
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // With no cards left, the old card views are recycled so none stays on screen.
        if (getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
        }
        if (getItemCount() > 0 && !state.isPreLayout()) {
            detachAndScrapAttachedViews(recycler);

            Log.e("onLayoutChildren", "!!!!!");
            // Walks from the last position down to 0. Every card except position 0 gets 0.95,
            // which is the 1 - scaleStep scale SwipCardView gives the card just under the top one.
            for (int i = (getItemCount() - 1); i > -1; i--) {

                View child = recycler.getViewForPosition(i);
                measureChildWithMargins(child, 0, 0);

                addView(child);
                int w = getDecoratedMeasuredWidth(child);
                int h = getDecoratedMeasuredHeight(child);
                // Center each card horizontally at the top of the view
                layoutDecoratedWithMargins(child, (getWidth() - w) / 2, 0, (getWidth() - w) / 2 + w, h);

                // Clears any tilt left on the view by an earlier drag or swipe animation.
                child.setRotation(0);
                if (i > 0) {
                    child.setScaleX(0.95f);
                    child.setScaleY(0.95f);
                } else {
                    child.setScaleX(1.0f);
                    child.setScaleY(1.0f);
                }
            }
        }
    }
}

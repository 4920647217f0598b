package com.welbetec.kiki.widget.cardView;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

/**
 * Lays out the cards stacked on top of each other.
 */
public class CardLayoutManager extends RecyclerView.i {

    /**
     * Fixed 60 px step; nothing in this layout pass reads it.
     */
    private final int stackOffset = 60;

    public CardLayoutManager() {

    }

    @Override
    public RecyclerView.j a() {
        return new RecyclerView.j(
                RecyclerView.j.WRAP_CONTENT,
                RecyclerView.j.WRAP_CONTENT
        );
    }

    @Override
    public void c(RecyclerView.q recycler, RecyclerView.v state) {
        if (U() > 0 && !state.c()) {
            a(recycler);

            Log.e("onLayoutChildren", "!!!!!");
            // Walks from the last position down to 0. Every card except position 0 gets 0.95,
            // which is the 1 - scaleStep scale SwipCardView gives the card just under the top one.
            for (int i = (U() - 1); i > -1; i--) {

                View child = recycler.c(i);
                b(child, 0, 0);

                c(child);
                int w = m(child);
                int h = n(child);
                // Center each card horizontally at the top of the view
                a(child, (J() - w) / 2, 0, (J() - w) / 2 + w, h);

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

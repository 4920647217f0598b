package com.welbetec.kiki.widget.cardView;

import android.view.View;

/**
 * on card view swipe listener
 */
public interface CardSwipeListener {
    /**
     * SwipCardView's own swipe directions are the ints 1 to 4 of its DIRECTION_ constants.
     */
    void onCardSwiped(View view, int direction);
}

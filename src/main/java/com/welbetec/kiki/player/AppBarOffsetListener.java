/*
 * Turns AppBarLayout offset callbacks into three states and a scroll percentage. An offset of zero
 * counts as EXPANDED, one at or past the total scroll range as COLLAPSED, and anything between as
 * IDLE. onStateChanged fires only when the state changes, and setEnabled(false) makes callbacks
 * return early without updating any state.
 */
package com.welbetec.kiki.player;

import android.support.design.widget.AppBarLayout;

public abstract class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {

    public enum State {EXPANDED, COLLAPSED, IDLE}

    int offset = 0;
    boolean enabled = true;
    private State state = State.IDLE;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (!enabled) {
            return;
        }
        float maxScroll = appBarLayout.getTotalScrollRange();
        float absOffset = Math.abs(verticalOffset);
        if (verticalOffset == 0) {
            if (state != State.EXPANDED) {
                onStateChanged(appBarLayout, State.EXPANDED);
            }
            state = State.EXPANDED;
        } else if (absOffset >= maxScroll) {
            if (state != State.COLLAPSED) {
                onStateChanged(appBarLayout, State.COLLAPSED);
            }
            state = State.COLLAPSED;
        } else {
            if (state != State.IDLE) {
                onStateChanged(appBarLayout, State.IDLE);
            }
            state = State.IDLE;
            // This line is reached only when 0 < |offset| < range, so there is no division by
            // zero; e.g. range 200 and offset -50 give 25%, with direction 1 if the previous idle
            // offset was -20.
            onScroll(absOffset / maxScroll * 100, absOffset > Math.abs(offset) ? 1 : -1);
            offset = verticalOffset;
        }
    }

    public abstract void onStateChanged(AppBarLayout layout, State state);

    /**
     * 滚动
     *
     * @param percent   滚动百分比
     * @param direction 滚动方向
     */
    public abstract void onScroll(float percent, int direction);
}

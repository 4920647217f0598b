/*
 * Holds the header's pulled distance and measured height for a PtrFrame and derives the refresh
 * threshold from them; the frame writes both values and the comparison lives here.
 */
package com.welbetec.kiki.cptr.indicator;

/**
 * How far a PtrFrame's header is pulled down, and how far it must go to start a refresh.
 */
public class PtrIndicator {

    /**
     * A pull must reach this many header heights to start a refresh.
     */
    private static final float RATIO_OF_HEADER_TO_REFRESH = 1.2f;

    private int currentPosY;
    private int headerHeight;

    public int getCurrentPosY() {
        return currentPosY;
    }

    public void setCurrentPos(int posY) {
        currentPosY = posY;
    }

    public int getHeaderHeight() {
        return headerHeight;
    }

    public void setHeaderHeight(int height) {
        headerHeight = height;
    }

    /**
     * Truncated to int: a 100 px header gives 120, a 57 px header 68 (from 68.4). With height 0
     * the offset is 0, so any position counts as over it.
     */
    public int getOffsetToRefresh() {
        return (int) (headerHeight * RATIO_OF_HEADER_TO_REFRESH);
    }

    /**
     * Uses >=, so reaching the offset exactly already counts.
     */
    public boolean isOverOffsetToRefresh() {
        return currentPosY >= getOffsetToRefresh();
    }
}

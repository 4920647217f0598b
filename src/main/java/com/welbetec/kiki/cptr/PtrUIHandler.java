/*
 * Callback set a PtrFrame calls on each step of its pull-to-refresh cycle: prepare, position
 * changes, refresh begin, refresh complete and reset.
 */
package com.welbetec.kiki.cptr;

import com.welbetec.kiki.cptr.indicator.PtrIndicator;

/**
 * Follows the pull-to-refresh state of a PtrFrame, e.g. to update the header.
 */
public interface PtrUIHandler {

    /**
     * The header is back at the top and the frame is idle again.
     */
    void onUIReset(PtrFrame frame);

    /**
     * The header has just left the top.
     */
    void onUIRefreshPrepare(PtrFrame frame);

    /**
     * Called after the status becomes LOADING and before the PtrHandler's onRefreshBegin.
     */
    void onUIRefreshBegin(PtrFrame frame);

    /**
     * Called after the status becomes COMPLETE; the header may still be open and closes
     * afterwards.
     */
    void onUIRefreshComplete(PtrFrame frame);

    /**
     * The header moved; status is one of PtrFrame's PTR_STATUS_ values.
     */
    void onUIPositionChange(PtrFrame frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator);
}

package com.welbetec.kiki.cptr;

import android.view.View;

/**
 * Decides whether a pull may start a refresh, and runs the refresh.
 */
public interface PtrHandler {

    /**
     * Asked on every downward move while the header is closed; true lets the pull begin.
     */
    boolean checkCanDoRefresh(PtrFrame frame, View content, View header);

    /**
     * Called once per refresh; the work ends with frame.refreshComplete().
     */
    void onRefreshBegin(PtrFrame frame);
}

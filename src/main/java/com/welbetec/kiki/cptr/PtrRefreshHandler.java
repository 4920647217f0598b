/*
 * The static helpers decide from the content view alone whether a pull may start a refresh.
 * checkCanDoRefresh delegates to them, and other handlers can call them directly without
 * subclassing.
 */
package com.welbetec.kiki.cptr;

import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.widget.AbsListView;

/**
 * Allows a refresh only while the content view cannot scroll up any further.
 */
public abstract class PtrRefreshHandler implements PtrHandler {

    /**
     * Below API 14, an AbsListView counts as scrolled when its first visible item is past position
     * 0, or when the first child's top is above the top padding. For example, a top of 4 with
     * padding 10 counts as scrolled. An empty list counts as not scrolled. Other views there also
     * count a positive scrollY. From API 14 on, only ViewCompat.canScrollVertically with -1,
     * meaning upward, decides.
     */
    public static boolean canChildScrollUp(View mTarget) {
        if (Build.VERSION.SDK_INT < 14) {
            if (mTarget instanceof AbsListView) {
                final AbsListView absListView = (AbsListView) mTarget;
                return absListView.getChildCount() > 0
                        && (absListView.getFirstVisiblePosition() > 0 || absListView
                        .getChildAt(0).getTop() < absListView
                        .getPaddingTop());
            } else {
                return ViewCompat.canScrollVertically(mTarget, -1) || mTarget.getScrollY() > 0;
            }
        } else {
            return ViewCompat.canScrollVertically(mTarget, -1);
        }
    }

    /**
     * The result depends only on content; it is the inverse of canChildScrollUp.
     */
    public static boolean canDoRefresh(PtrFrame frame, View content, View header) {
        return !canChildScrollUp(content);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrame frame, View content, View header) {
        return canDoRefresh(frame, content, header);
    }


}

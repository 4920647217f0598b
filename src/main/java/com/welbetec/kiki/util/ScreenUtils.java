/*
 * Gives callers an int-in, int-out dp conversion by passing straight to dp2px.
 */
package com.welbetec.kiki.util;

/**
 * The screen helpers of {@link ScreenUtil}, plus a whole-dp conversion to whole px.
 */
public class ScreenUtils extends ScreenUtil {

    public static int dpToPx(int dp) {
        return dp2px(dp);
    }
}

/*
 * Contract for a dialog that can be shown, hidden and asked whether it is showing; BaseActivity
 * drives its loading dialog through it.
 */
package com.welbetec.kiki.analytics;

/**
 * Dialog回调
 */
public interface DialogController {
    boolean isShowing();
    void showDialog();
    void hide();
}

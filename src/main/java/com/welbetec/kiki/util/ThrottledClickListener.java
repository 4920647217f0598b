/*
 * Forwards a click only when more than CLICK_INTERVAL_MS has passed since the last forwarded
 * click, and dropped clicks do not move the window. After a forwarded click at 5000 ms, clicks at
 * 5600 and 6000 are dropped and one at 6001 passes.
 */
package com.welbetec.kiki.util;

import android.view.View;

import com.welbetec.kiki.model.OnLimitClickListener;

import java.util.Calendar;

public class ThrottledClickListener implements View.OnClickListener  {

    public final static int CLICK_INTERVAL_MS = 1000;

    private long lastClickTime = 0;
    private OnLimitClickListener listener = null;

    public ThrottledClickListener(OnLimitClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        Calendar cal = Calendar.getInstance();
        long currentTime = cal.getTimeInMillis();
        if (currentTime - lastClickTime > CLICK_INTERVAL_MS) {
            lastClickTime = currentTime;
            if (listener != null) {
                listener.onClick(view);
            }
        }
    }
}

/*
 * Counts presses from ACTION_DOWN and reports them 400 ms after each press. Each press posts a
 * delayed check, and the first check to run reads the count: one calls onSingleTap, two calls
 * onDoubleTap, and more calls nothing. That check then clears all pending checks and resets the
 * count, so later checks from the same burst never fire.
 */
package com.welbetec.kiki.widget;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

public class MultiTapTouchListener implements View.OnTouchListener {

    private static int clickWindow = 400;
    private TapCallback callback;
    private int tapCount = 0;
    private Handler handler;

    public MultiTapTouchListener(TapCallback callback) {
        this.callback = callback;
        this.handler = new Handler();
    }

    public interface TapCallback {
        void onSingleTap();

        void onDoubleTap();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            tapCount++;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (tapCount == 1) {
                        callback.onSingleTap();
                    } else if (tapCount == 2) {
                        callback.onDoubleTap();
                    }
                    handler.removeCallbacksAndMessages(null);
                    tapCount = 0;
                }
            }, clickWindow);
        }
        // 不消费事件，交给后续的处理
        return false;
    }
}

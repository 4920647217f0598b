/*
 * Tells a single tap from a double tap by counting ACTION_DOWN events. The first press posts a
 * check that runs clickInterval ms later. By then, any further presses within the interval have
 * raised the count, and the check reports a single or a double click to the listener. The Handler
 * binds to the looper of the thread that constructs this listener, and the delayed check runs
 * there.
 */
package com.welbetec.kiki.player;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

public class GestureTouchListener implements View.OnTouchListener {

    private static int clickInterval = 400;

    public interface OnItemTouchListener {
        void onItemSingleClick(int position, View view, MotionEvent event);

        void onItemDoubleClick(int position, View view, MotionEvent event);
    }

    public interface OnSingleOrDoubleClickListener {
        void onSingleClick(View view, MotionEvent event);

        void onDoubleClick(View view, MotionEvent event);
    }

    private Handler handler;
    private OnSingleOrDoubleClickListener listener;
    private int clickCount = 0;
    public long lastClickTime = 0;

    public GestureTouchListener(OnSingleOrDoubleClickListener listener) {
        this.listener = listener;
        this.handler = new Handler();
    }

    @Override
    public boolean onTouch(final View view, final MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            long sinceLastClick = System.currentTimeMillis() - this.lastClickTime;
            // A press more than clickInterval after the previous one starts a new sequence; e.g.
            // downs at 0 and 250 ms give a count of 2, so the check at 400 ms reports a double
            // click.
            if (sinceLastClick > clickInterval) {
                clickCount = 0;
            }
            this.lastClickTime = System.currentTimeMillis();
            clickCount++;
            // the first press schedules the decision; later presses within the interval only raise the count
            if (clickCount == 1) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (clickCount == 1) {
                            listener.onSingleClick(view, event);
                        } else if (clickCount >= 2) {
                            listener.onDoubleClick(view, event);
                        }
                        handler.removeCallbacksAndMessages(null);
                    }
                }, clickInterval);
            }
        }
        // Returning false leaves the touch unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}

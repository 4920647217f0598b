/*
 * Wraps one int position, set by the constructor and exposed read-only.
 */
package com.welbetec.kiki.event;

public class PositionEvent {

    private int position = 0;

    public PositionEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}

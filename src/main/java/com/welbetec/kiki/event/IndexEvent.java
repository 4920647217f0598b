/*
 * Wraps one int index in a public, reassignable field.
 */
package com.welbetec.kiki.event;

public class IndexEvent {
    public int index;

    public IndexEvent(int index) {
        this.index = index;
    }
}

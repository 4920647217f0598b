/*
 * Wraps one int size in a public, reassignable field.
 */
package com.welbetec.kiki.event;

public class SizeEvent {
    public int size;

    public SizeEvent(int size) {
        this.size = size;
    }
}

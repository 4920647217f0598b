/*
 * Wraps a single int count, set once at construction and read-only.
 */
package com.welbetec.kiki.event;

public class CountEvent {
    private int count;

    public CountEvent(int count) {this.count = count;}

    public int getCount() {return count;}
}

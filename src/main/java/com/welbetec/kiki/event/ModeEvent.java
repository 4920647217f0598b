/*
 * Carries a left and a right int that are fixed once built and read through getters, beside two
 * named mode constants, 1 and 2.
 */
package com.welbetec.kiki.event;

public class ModeEvent {

    public static final int MODE_ACTIVE = 1;
    public static final int MODE_RECORD = 2;

    private int leftValue;
    private int rightValue;

    public ModeEvent(int leftValue, int rightValue) {
        this.leftValue = leftValue;
        this.rightValue = rightValue;
    }

    public int getRightValue() {
        return rightValue;
    }

    public int getLeftValue() {
        return leftValue;
    }
}

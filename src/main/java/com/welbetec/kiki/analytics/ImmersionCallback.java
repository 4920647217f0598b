/*
 * Contract for setting up status bar styling and reporting whether immersion is enabled.
 */
package com.welbetec.kiki.analytics;

/**
 * 状态栏透明
 */
public interface ImmersionCallback {
    void initImmersionBar();
    boolean isImmersionEnabled();
}

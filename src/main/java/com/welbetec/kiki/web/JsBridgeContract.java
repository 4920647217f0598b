/*
 * Declares the two calls each bridge exposes to page script.
 */
package com.welbetec.kiki.web;

import android.webkit.JavascriptInterface;

public interface JsBridgeContract {

    @JavascriptInterface
    void openActivity(String id);

    @JavascriptInterface
    String initData();

}

/*
 * Default JsBridgeContract with a no-op openActivity and a blank initData, holding the context and
 * WebView for subclasses.
 */
package com.welbetec.kiki.web;

import android.content.Context;
import android.webkit.WebView;

public class BaseJsBridge implements JsBridgeContract {
    protected Context context;
    protected WebView webView;

    public BaseJsBridge(Context context, WebView webView) {
        this.context = context;
        this.webView = webView;
    }

    @Override
    public void openActivity(String msg) {

    }

    @Override
    public String initData(){
        return "";
    }


}

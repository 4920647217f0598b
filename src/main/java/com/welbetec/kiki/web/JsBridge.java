/*
 * Exposes app actions to page JavaScript in a WebView. These are opening the record-video screen,
 * returning stored user data from Prefs, and relaying video-pick and pick-state messages to a
 * KeyValueCallback as string pairs. Only @JavascriptInterface methods are reachable from script,
 * and they are invoked off the UI thread.
 */
package com.welbetec.kiki.web;

import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.welbetec.kiki.analytics.KeyValueCallback;
import com.welbetec.kiki.util.Prefs;
import com.welbetec.kiki.view.activity.RecordVideoActivity;

public class JsBridge extends BaseJsBridge {
    private KeyValueCallback keyValueCallback;

    public JsBridge(Context context, WebView webView, KeyValueCallback keyValueCallback) {
        super(context, webView);
        this.keyValueCallback = keyValueCallback;
    }

    @Override
    @JavascriptInterface
    public void openActivity(String msg) {
        startRecordActivity(msg);
    }

    private void startRecordActivity(String logId){
        // Any failure to start the activity is printed and swallowed, so the script call returns
        // normally.
        try {
            RecordVideoActivity.start(context,"qa_first");
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    @JavascriptInterface
    public String initData(){
        return Prefs.getAllUserData(context);
    }


    @JavascriptInterface
    public void openPickVideo(String data){
        Log.e("WebViewClient", "!!!!"+data.toString());
        keyValueCallback.onPair("play_video", data);
    }

    @JavascriptInterface
    public void changePickState(int state){
        Log.e("WebViewClient", "@@@");
            // The int is sent as its decimal text under the key onPickState; e.g. state 2 becomes
            // "2".
            keyValueCallback.onPair("onPickState", ""+state);
    }
}

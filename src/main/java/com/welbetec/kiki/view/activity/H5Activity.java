/*
 * Opens an activity's H5 page in the agreement page's web view and lets the page call back into
 * the app through a JS bridge that reports key-value pairs. start copies the popup's URL and title
 * into the intent, and onPair reacts to the pairs the bridge reports.
 */
package com.welbetec.kiki.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebView;

import com.welbetec.kiki.R;
import com.welbetec.kiki.analytics.KeyValueCallback;
import com.welbetec.kiki.bean.QueryPopupBean;
import com.welbetec.kiki.web.JsBridge;
import com.welbetec.kiki.web.JsBridgeName;

/**
 * An activity's H5 page: the agreement page's web view with the JS bridge, through which the page
 * opens recording and plays a picked video.
 */
public class H5Activity extends AgreementActivity implements KeyValueCallback {

    public static void start(Context context, QueryPopupBean popup) {
        Intent intent = new Intent(context, H5Activity.class);
        intent.putExtra("url", popup.getH5Url());
        intent.putExtra("title", popup.getTitle());
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = (WebView) findViewById(R.id.webView);
        // The bridge gets this activity both as its context and as its KeyValueCallback, so
        // reported pairs land in onPair; page scripts reach it under the ACTIVE name.
        webView.addJavascriptInterface(new JsBridge(this, webView, this), JsBridgeName.ACTIVE.getValue());
    }

    @Override
    public void onPair(String key, String value) {
        // Only "play_video" is handled, and its value is the path handed to the player; all other
        // keys are ignored.
        if ("play_video".equals(key)) {
            Intent intent = new Intent(this, ShortVideoPlayActivity.class);
            intent.putExtra("path", value);
            startActivity(intent);
        }
    }
}

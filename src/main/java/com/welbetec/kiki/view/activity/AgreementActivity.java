/*
 * Shows a web page whose URL and title arrive as intent extras, in a WebView under a custom title
 * bar, with a loading indicator until the page reports full progress. start writes the extras that
 * initViews reads back under the same keys "url" and "title", so the two must stay in step. Links
 * followed inside the page load in the same WebView, and a page with a certificate error is
 * cancelled rather than shown.
 */
package com.welbetec.kiki.view.activity;

import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welbetec.kiki.R;
import com.welbetec.kiki.base.BaseActivity;
import com.welbetec.kiki.widget.CustomTitleView;

public class AgreementActivity extends BaseActivity {

    private WebView webView;
    private CustomTitleView titleView;
    private String pageTitle;

    /**
     * The extras use the keys "url" and "title", which initViews reads; a null url is passed on to
     * loadUrl unchanged.
     */
    public static void start(Context context, String url, String title){
        Intent starter = new Intent(context, AgreementActivity.class);
        starter.putExtra("url", url);
        starter.putExtra("title", title);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        initViews();
    }


    private void initViews() {
        titleView = (CustomTitleView) findViewById(R.id.cust_title);
        webView = (WebView) findViewById(R.id.webView);
        String url = getIntent().getStringExtra("url");
        pageTitle = getIntent().getStringExtra("title");
        WebSettings settings = webView.getSettings();
        // A wide viewport together with overview mode zooms the page out to fit the screen width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new ProgressChromeClient());
        webView.setWebViewClient(new AgreementWebViewClient());
        // setMixedContentMode exists only from API 21 (Lollipop), so older versions skip this
        // call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webView.loadUrl(url);
        // The indicator is shown as soon as loading starts; ProgressChromeClient removes it when
        // progress reaches 100.
        showLoading(R.string.loading_default_text);
        titleView.setTitle(pageTitle);
    }

    @Override
    public void releaseResources() {

    }

    /**
     * Keeps every navigation inside this WebView instead of handing the URL to another app.
     */
    private class AgreementWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);   //不调用系统的浏览器打开
            // Returning true tells the WebView that the app has already handled the navigation
            // itself.
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书无效时不继续加载
            handler.cancel();
        }

    }

    private class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Only the final value 100 hides the indicator, so it stays up through all
            // intermediate progress values.
            if (newProgress == 100){
                dismissLoadingDelayed();
            }
        }
    }


}

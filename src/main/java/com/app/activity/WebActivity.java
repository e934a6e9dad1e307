package com.app.activity;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.app.controller.AppController;
import com.app.model.form.WebForm;

/**
 * A web page of the backend (the WebForm's url). Links to app:// addresses are handed to the
 * app's router; the page title becomes the screen title.
 */
public class WebActivity extends SimpleCoreActivity {

    private WebView webView;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("app://")) {
                    AppController.getInstance().notifyClientUrl(url);
                    return true;
                }
                return false;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                setTitle(title);
            }
        });
        setContentView(webView);
        WebForm form = (WebForm) getParam();
        if (form != null && form.getUrl() != null)
            webView.loadUrl(form.getUrl());
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack())
            webView.goBack();
        else
            super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (webView != null)
            webView.destroy();
        super.onDestroy();
    }
}

package com.sollatro.buyue;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the links of the contact page inside its own WebView.
 */
class ContactWebViewClient extends WebViewClient {

    final Activity activity;

    ContactWebViewClient(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}

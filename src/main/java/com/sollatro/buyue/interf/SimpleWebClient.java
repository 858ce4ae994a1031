package com.sollatro.buyue.interf;

import android.webkit.WebViewClient;

/**
 * A WebViewClient whose callbacks a screen overrides as it needs.
 */
public class SimpleWebClient extends WebViewClient {
}

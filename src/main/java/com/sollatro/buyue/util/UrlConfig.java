package com.sollatro.buyue.util;

import android.net.Uri;

/**
 * Web pages the app shows from its own server.
 */
public class UrlConfig {

    /** The host the session cookie is set for. */
    public static String getDomain() {
        return Uri.parse(ApiUtils.BASE_URL).getHost();
    }

    public static String getContactUrl() {
        return ApiUtils.BASE_URL + "/contact";
    }
}

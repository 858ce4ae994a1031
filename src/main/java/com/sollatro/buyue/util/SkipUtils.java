package com.sollatro.buyue.util;

import android.app.Activity;
import android.content.Intent;

import com.sollatro.buyue.R;
import com.sollatro.buyue.browser.BrowserActivity;
import com.sollatro.buyue.table.CloudItemWrap;
import com.sollatro.buyue.table.GPS;

/**
 * Opens links, posts and map markers in the in-app browser.
 */
public class SkipUtils {
    public static void openUrl(String url, Activity activity) {
        Intent intent = new Intent(activity, BrowserActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", activity.getString(R.string.title_loading));
        activity.startActivity(intent);
    }

    public static void openGPS(GPS gps, Activity activity) {
        openUrl(UrlUtils.resolveGpsUrl(gps), activity);
    }

    /** mode 0 opens a highlighted post, mode 1 a building; both open the marker's link. */
    public static void openCloudItem(CloudItemWrap wrap, Activity activity, int mode) {
        openUrl(wrap.getLink(), activity);
    }
}

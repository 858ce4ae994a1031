package com.sollatro.buyue.util;

import com.android.volley.Request;

/**
 * The map's names for the tagged-request helpers of signv1.data.VolleyUtils.
 */
public class VolleyUtils extends com.sollatro.buyue.signv1.data.VolleyUtils {

    /** Counts the replies the map's requests got. */
    public static int responseCount = 0;

    public static void addRequest(Request request, int tag) {
        addRequestWithTag(request, tag);
    }

    public static void cancelAll(int tag) {
        cancelAllByTag(tag);
    }

    public static void cancelRequests(int tag) {
        cancelAllByTag(tag);
    }
}

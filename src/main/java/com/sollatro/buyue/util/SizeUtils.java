package com.sollatro.buyue.util;

import android.content.Context;

/**
 * Screen sizes, and the height to width ratio of the profile header.
 */
public class SizeUtils {

    /** The profile header is 3/4 as tall as it is wide. */
    public static float getProfileRatio() {
        return 0.75f;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}

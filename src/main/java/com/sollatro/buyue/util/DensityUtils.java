package com.sollatro.buyue.util;

import com.sollatro.buyue.BuyueApp;

/**
 * dp to pixels at the app's screen density.
 */
public class DensityUtils {
    public static int dpToPx(float dp) {
        return DensityUtil.dip2px(BuyueApp.getInstance(), dp);
    }

    public static int dp2px(float dp) {
        return dpToPx(dp);
    }
}

package com.sollatro.buyue.util;

import com.sollatro.buyue.BuyueApp;

/**
 * dp to pixels at the app's screen density.
 */
public class DensityUtils {
    public static int dpToPx(float dp) {
        return (int) (dp * BuyueApp.getInstance().getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(float dp) {
        return dpToPx(dp);
    }
}

package com.sollatro.buyue.util;

import android.content.Context;

/**
 * dp to pixels at the context's screen density; the callers use four names for it.
 */
public class DensityUtil {
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dipToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dip2px(context, dp);
    }
    /**
     * A count for display: zero or no number gives the empty text, a count at or above max gives
     * (max - 1) + "+", so "1200" with max 1000 shows "999+".
     */
    public static String formatCount(String count, int max, String empty) {
        long value;
        try {
            value = Long.parseLong(count == null ? "" : count.trim());
        } catch (NumberFormatException e) {
            return empty;
        }
        if (value <= 0) {
            return empty;
        }
        return value >= max ? (max - 1) + "+" : String.valueOf(value);
    }
}

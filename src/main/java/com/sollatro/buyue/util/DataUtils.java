/*
 * Turns raw server strings into display values. A shared blank test treats null, "null", "", "0"
 * and "-" as missing, and the helpers swap such values for empty text, default coordinates or a
 * placeholder; it also converts dp to pixels.
 */
package com.sollatro.buyue.util;

import android.content.Context;

import com.sollatro.buyue.BuyueApp;

public class DataUtils {

    public static int dpToPx(Context context, float dps) {
        // Adding 0.5 before truncation rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5
        // + 0.5 = 5 px.
        return (int) (dps * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static String formatCappedCount(int count, int maxCount, String normal) {
        String label = normal;
        // Count 120 with max 99 gives "99+", 5 gives "5", and zero or negative counts return
        // normal.
        if (count > maxCount) {
            label = maxCount + "+";
        } else if (count > 0) {
            label = count + "";
        }

        return label;
    }

    public static String formatCappedCountString(String numberText, int maxCount, String normal) {
        // Non-numeric text makes parseInt throw, and nothing here catches it.
        int count = Integer.parseInt(numberText);

        return formatCappedCount(count, maxCount, normal);
    }

    public static boolean isBlankValue(String value) {
        // The matches are case-insensitive, so "NULL" is blank too, and a literal zero also counts
        // as missing.
        return null == value // 数据为null
                || "null".equalsIgnoreCase(value) // 数值为"null"
                || "".equalsIgnoreCase(value) // 数值为""
                || "0".equalsIgnoreCase(value) // 数值为"0"
                || "-".equalsIgnoreCase(value) // 数值为"-"
                ;
    }

    public static String emptyIfBlank(String data) {
        return isBlankValue(data) ? "" : data;
    }

    // 默认纬度
    public static String latOrDefault(String lat) {
        // Casting both branches to Object lets one String.valueOf call handle both the Double
        // fallback and the original text.
        return String.valueOf(isBlankValue(lat) ? (Object) Double.valueOf(30.256704) : (Object) lat);
    }

    // 默认经度
    public static String lngOrDefault(String lng) {
        return String.valueOf(isBlankValue(lng) ? (Object) Double.valueOf(120.207858) : (Object) lng);
    }

    public static boolean hasValue(String value) {
        return !(null == value // 数据为null
                || "null".equalsIgnoreCase(value) // 数值为"null"
                || "".equalsIgnoreCase(value) // 数值为""
                || "0".equalsIgnoreCase(value) // 数值为"0"
                || "-".equalsIgnoreCase(value) // 数值为"-"
                );
    }

    public static boolean isNotZeroValue(String value) {
        // Unlike hasValue, "-" passes here and is treated as a real value.
        return null != value // 数据不为null
                && !"".equalsIgnoreCase(value) // 数值不为""
                && !"null".equalsIgnoreCase(value) // 数值不为"null"
                && !"0".equalsIgnoreCase(value) // 数值不为"0"
                ;
    }

    public static String blankToEmpty(String origin) {
        return isBlankValue(origin) ? "" : origin;
    }

    /** The text itself, or "" for null. */
    public static String safeText(String origin) {
        return origin == null ? "" : origin;
    }

    public static double parseDoubleOrZero(String origin) {
        double result = 0d;

        try {
            // Malformed text such as "abc" yields 0.0.
            result = Double.parseDouble(origin);
        } catch (NumberFormatException e) {
            result = 0d;
        }

        return result;
    }

    public static String placeOrDefault(String place) {
        String result = "一个神秘的地方";
        if (isBlankValue(place)) {
            return result;
        }
        return place;
    }

    public static int dpToPxDefault(float dps) {
        return dpToPx(BuyueApp.getInstance(), dps);
    }

}

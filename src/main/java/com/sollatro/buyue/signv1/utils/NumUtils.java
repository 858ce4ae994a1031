/*
 * Number parsing that never throws for bad input. Each method returns 0 when the text is null,
 * malformed or out of range, logs the exception, and so makes 0 indistinguishable from a parsed
 * zero.
 */
package com.sollatro.buyue.signv1.utils;

import com.apkfuns.logutils.LogUtils;

/**
 * Description: 数字助手
 */
public class NumUtils {
    public static long parseLongOrZero(String str) {
        long result = 0;
        try {
            // Catching Exception also covers null input.
            result = Long.parseLong(str);
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return result;
    }

    public static double parseDoubleOrZero(String str) {
        double result = 0;
        try {
            result = Double.parseDouble(str);
        } catch (Exception e) {
            LogUtils.e(e);
        }

        return result;
    }

    public static float parseFloatOrZero(String str) {
        float result = 0;
        try {
            // Float.parseFloat(null) throws NullPointerException, which this catch handles as
            // well.
            result = Float.parseFloat(str);
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return result;
    }

    public static int parseIntOrZero(String str) {
        int result = 0;
        try {
            // Only NumberFormatException is caught here. Integer.parseInt reports null input and
            // values outside int range with that same exception, so both give 0.
            result = Integer.parseInt(str);
        } catch (NumberFormatException e) {
            LogUtils.e(e);
        }
        return result;
    }

    public static int parseBinaryInt(String str) {
        int result = 0;
        try {
            // Appending "" turns a null argument into the text "null", which fails base-2 parsing
            // and gives 0. "101" gives 5. A 1 followed by 31 zeros is past the int range and gives
            // 0.
            result = Integer.parseInt(str + "", 2);
        } catch (NumberFormatException e) {
            LogUtils.e(e);
        }

        return result;
    }

    public static long parseBinaryLong(String str) {
        long result = 0;
        try {
            // Same base-2 parsing for long values, where overflow starts at 64 binary digits.
            // "1111" gives 15.
            result = Long.parseLong(str, 2);
        } catch (Exception e) {
            LogUtils.e(e);
        }

        return result;
    }

}

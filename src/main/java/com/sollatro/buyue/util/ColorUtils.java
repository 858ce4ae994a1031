/*
 * Converts colours between ARGB ints and six-digit hex text, compares colours with the app's theme
 * resources and makes random opaque colours; hex that fails to parse falls back to DEFAULT_COLOR.
 */
package com.sollatro.buyue.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;

import com.sollatro.buyue.R;

import java.util.Random;

public class ColorUtils {

    /*
     * Color
     */
    public static final String LIGHT_COLOR_HEX = "e6ebf2";
    public static final String DARK_COLOR_HEX = "293850";
    /**
     * Same RGB as LIGHT_COLOR_HEX with full alpha; DARK_COLOR likewise matches DARK_COLOR_HEX.
     */
    public static final int DEFAULT_COLOR = 0xffe6ebf2;
    public static final int DARK_COLOR = 0xff293850;

    public static String toHexString(int color) {
        // Masking drops the alpha byte and %06X pads to six digits, so DARK_COLOR gives "293850".
        return String.format("%06X", 0xFFFFFF & color);
    }

    public static int parseColorOrDefault(String hex) {
        int result = DEFAULT_COLOR;

        try {
            // The input is expected without a leading '#', in the form of LIGHT_COLOR_HEX.
            result = Color.parseColor("#" + hex);
        } catch (IllegalArgumentException e) {
            result = DEFAULT_COLOR;
        }

        return result;
    }

    public static boolean matchesThemeColors(int color, int textColor, Context context) {
        Resources resources = context.getResources();
        int innerCardColor = resources.getColor(R.color.abg_color_0);
        int innerTextColor = resources.getColor(R.color.afont_color_0);

        boolean isTextColorSame = textColor == innerTextColor;
        boolean isViewColorSame = color == innerCardColor;

        return isTextColorSame && isViewColorSame;
    }

    public static int resolveColor(int resId, Context context) {
        return context.getResources().getColor(resId);
    }

    public static int randomColor() {
        // The nextInt bound excludes 0xFFFFFF itself; OR-ing in full alpha makes every result
        // opaque.
        return new Random().nextInt(0x00FFFFFF) | 0xFF000000;
    }

}

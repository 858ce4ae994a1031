package com.sollatro.buyue.util;

/**
 * A card's colours when it names none: hex "RRGGBB" without '#', the first pair of font_bgs and
 * font_colors; toHex writes a colour the same way.
 */
public class ColorDefaults {
    public static final String defaultBgColor = "FFFFFF";
    public static final String defaultFontColor = "333333";
    public static final String bgColor = defaultBgColor;
    public static final String fontColor = defaultFontColor;

    public static String toHex(int color) {
        return String.format("%06X", color & 0xFFFFFF);
    }
}

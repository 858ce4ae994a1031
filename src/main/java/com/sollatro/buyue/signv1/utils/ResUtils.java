/*
 * Reads colors, color state lists and strings from the resources of the application instance, so
 * no Context needs to be passed. Each call looks the value up again.
 */
package com.sollatro.buyue.signv1.utils;

import android.content.res.ColorStateList;

import com.sollatro.buyue.BuyueApp;

/**
 * Description: 资源助手
 */
public class ResUtils {
    public static int getColorValue(int colorId) {
        return BuyueApp.getInstance().getResources().getColor(colorId);
    }
    public static ColorStateList getColorStateListValue(int colorId) {
        return BuyueApp.getInstance().getResources().getColorStateList(colorId);
    }

    public static String getStringValue(int strId) {
        return BuyueApp.getInstance().getResources().getString(strId);
    }
}

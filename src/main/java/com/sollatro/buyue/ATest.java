/*
 * Two static helpers: one strips every "[]" pair from a string, and one computes a point on a
 * circle of radius 90 for a progress value.
 */
package com.sollatro.buyue;

import android.text.TextUtils;

import com.sollatro.buyue.entity.Cata;
import com.sollatro.buyue.util.GsonUtils;

import java.util.ArrayList;

public class ATest {


    /**
     * A null or empty input returns "". Otherwise every "[]" is removed, so "a[]b[]" becomes "ab",
     * while "[x]" stays unchanged.
     */
    public static String trimBrackets(String context) {

        if (TextUtils.isEmpty(context)) return "";
        context = context.replace("[]", "");
        return context;
    }

    public static void loadCatalogs(String[] args) {
        String catalog = "";
        try {
            ArrayList<Cata> entries = GsonUtils.buildDefaultGson().fromJson(catalog, new CataTypeToken().getType());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    private static void calcArc(float progress) {

        float csPI = (float) (Math.PI / 3);//60度

        float rtcircle = (float) (4 * Math.PI / 3);//240度

        // Progress 0 to 240 maps linearly onto a 240 degree sweep that starts at 60 degrees. For
        // example, progress 120 gives anglep 2π/3, curP π, ptY 0 and ptX 90.
        float anglep = progress / 240 * rtcircle;//当前角度

        float curP = csPI + anglep;

        float ptY = (float) (-90 * Math.sin(curP));//90是半径

        float ptX = (float) (-90 * Math.cos(curP));
    }

}

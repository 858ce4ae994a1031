package com.sollatro.buyue.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Log lines, toasts and small screen helpers of the older screens.
 */
public class LogUtil {
    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void log(String tag, String key, String value) {
        Log.d(tag, key + ": " + value);
    }

    public static void logValue(String tag, String key, String value) {
        log(tag, key, value);
    }

    public static void toast(String msg, Context context) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(String msg, Context context) {
        toast(msg, context);
    }

    public static void hideKeyboard(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** Today as the date template shows it, e.g. "12月18日 星期五". */
    public static String getDateText() {
        return new SimpleDateFormat("M月d日 EEEE", Locale.CHINA).format(new Date());
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
    public static void show(String msg, Context context) {
        toast(msg, context);
    }

    /** The date part of a card's "yyyy-MM-dd HH:mm:ss" time, as the time template shows it. */
    public static String formatDate(String created) {
        return reformat(created, "M月d日 EEEE");
    }

    /** The hour and minute of a card's "yyyy-MM-dd HH:mm:ss" time. */
    public static String formatTime(String created) {
        return reformat(created, "HH:mm");
    }

    private static String reformat(String created, String pattern) {
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(created);
            return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
        } catch (java.text.ParseException e) {
            return created;
        }
    }
}

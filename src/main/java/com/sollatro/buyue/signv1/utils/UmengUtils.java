/*
 * Sends a non-empty message to the Umeng error report for the application. Null or empty messages
 * are dropped.
 */
package com.sollatro.buyue.signv1.utils;

import android.text.TextUtils;

import com.sollatro.buyue.BuyueApp;
import com.umeng.analytics.MobclickAgent;

/**
 * Description: 友盟统计助手
 */
public class UmengUtils {
    public static void reportError(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            MobclickAgent.reportError(BuyueApp.getInstance(), msg);
        }
    }
}

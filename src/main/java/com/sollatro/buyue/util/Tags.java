/*
 * String tags that share the buyue prefix; THREAD_TAG is typed Object although it holds a String.
 */
package com.sollatro.buyue.util;

/**
 * 定义tag常量
 *
 */
public class Tags {
    public static final String CRASH_TAG = "buyue-crash";
    public static final String WEBVIEW_TAG = "buyue-webview";

    public static final String UMENG_TAG = "buyue-umeng";
    public static final String OFFSET_TAG = "buyue-offset";
    public static final String APP_TAG = "buyue";
    public static final Object THREAD_TAG = "buyue-thread";
}

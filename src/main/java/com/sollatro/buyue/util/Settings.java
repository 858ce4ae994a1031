/*
 * Holds app-wide switches, names, counts and timing values as public static final constants, with
 * no state and no methods. Each is a compile-time constant, so Java copies its value into every
 * class that reads it, and those classes must be recompiled after a value changes.
 */
package com.sollatro.buyue.util;

public class Settings {
    public static final boolean loggingEnabled = true;

    public static final boolean useMockData = false;

    public static final boolean showDebugPanel = false;

    public static final boolean skipSplash = false;

    public static final boolean enableAnalytics = false;

    public static final boolean enableCache = true;

    public static final boolean allowRotation = false;

    // 数据库文件名
    public static final String databaseName = "buyue.db";

    public static final int requestCode = 105;

    // app内置默认图片 url
    public static final String defaultImageUrl = "http://image.app.example/2015/05/b1432884801046.jpg";

    /**
     * Units follow the name suffix: 300 here means milliseconds, while refreshIntervalSeconds
     * below is 300 seconds, five minutes.
     */
    public static final long pollIntervalMillis = 300;
    public static final int maxRetryCount = 10;
    /**
     * 600 seconds is ten minutes, and longCacheSeconds at 900 is fifteen.
     */
    public static final long sessionTimeoutSeconds = 600L;
    public static final long refreshIntervalSeconds = 300L;
    public static final long longCacheSeconds = 900L;
    public static final int pageSize = 10;
    public static final long shortTimeoutMillis = 300L;
    public static final long splashDurationMillis = 3000;
    public static final long animationDurationMillis = 400;
    public static final long networkTimeoutMillis = 10_000;
    public static final long fadeDurationMillis = 700;
    public static final long toastDurationMillis = 600;
    public static final long retryDelayMillis = 1000;
    public static final long requestTimeoutMillis = 3000;
}

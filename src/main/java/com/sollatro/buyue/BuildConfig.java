package com.sollatro.buyue;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.sollatro.buyue";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "mi";
    public static final int VERSION_CODE = 1000168;
    public static final String VERSION_NAME = "1.5.9";
}

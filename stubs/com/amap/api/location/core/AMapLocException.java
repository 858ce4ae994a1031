package com.amap.api.location.core;

/**
 * Stand-in for AMap's location error: 0 means the fix is good.
 */
public class AMapLocException extends Exception {
    private final int errorCode;

    public AMapLocException(int errorCode) {
        super("location error " + errorCode);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}

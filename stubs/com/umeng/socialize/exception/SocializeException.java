/*
 * Stand-in for the Umeng social SDK's SocializeException (com.umeng.socialize.exception), which is
 * not served.
 */
package com.umeng.socialize.exception;

public class SocializeException extends RuntimeException {
    final int errorCode;

    public SocializeException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}

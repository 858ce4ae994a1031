/*
 * Stand-in for the Umeng social SDK's SocializeException (com.umeng.socialize.exception), which is
 * not served: a failed authorization (the stand-in reports none; it cancels instead).
 */
package com.umeng.socialize.exception;

public class SocializeException extends RuntimeException {

    public SocializeException(String message) {
        super(message);
    }
}

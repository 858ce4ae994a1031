/*
 * Stand-in for LogUtils (com.apkfuns.logutils), a logging library that is not served and that the
 * project has no logger to replace: e(Object) writes the object, or a Throwable's stack trace, to
 * the error log under the caller's class name.
 */
package com.apkfuns.logutils;

import android.util.Log;

public class LogUtils {

    public static void e(Object message) {
        String tag = new Throwable().getStackTrace()[1].getClassName();
        tag = tag.substring(tag.lastIndexOf('.') + 1);
        if (message instanceof Throwable) {
            Log.e(tag, "", (Throwable) message);
        } else {
            Log.e(tag, String.valueOf(message));
        }
    }
}

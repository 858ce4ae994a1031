/*
 * Writes log lines under one tag at debug, info or error level, each made by joining its parts
 * with spaces. log and logDebug write the same debug line, and logInfo and logMessage the same
 * info line. unescapeUnicode turns backslash-u escapes back into characters before logging at
 * info.
 */
package com.sollatro.buyue.util;

import android.util.Log;

/**
 * Log lines under the app's tag; each call joins its parts with spaces.
 */
public class SLog {

    public static void log(Object... parts) {
        Log.d(Tags.APP_TAG, join(parts));
    }

    public static void logDebug(Object... parts) {
        Log.d(Tags.APP_TAG, join(parts));
    }

    public static void logInfo(Object... parts) {
        Log.i(Tags.APP_TAG, join(parts));
    }

    public static void logMessage(Object... parts) {
        Log.i(Tags.APP_TAG, join(parts));
    }

    public static void logError(Object... parts) {
        Log.e(Tags.APP_TAG, join(parts));
    }

    /**
     * Logs the line with its \\uXXXX escapes turned back into the characters they stand for.
     */
    public static void unescapeUnicode(String msg) {
        StringBuilder sb = new StringBuilder();
        int i = 0;
        while (i < msg.length()) {
            // Needs a backslash, a u and four more characters; if those four are not hex, parsing
            // fails and the backslash is copied as is, and the scan goes on from the u.
            if (msg.startsWith("\\u", i) && i + 6 <= msg.length()) {
                try {
                    sb.append((char) Integer.parseInt(msg.substring(i + 2, i + 6), 16));
                    i += 6;
                    continue;
                } catch (NumberFormatException ignored) {
                }
            }
            sb.append(msg.charAt(i++));
        }
        Log.i(Tags.APP_TAG, sb.toString());
    }

    private static String join(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            // A Throwable part is written as its full stack trace, and a null part prints as
            // "null".
            sb.append(part instanceof Throwable ? Log.getStackTraceString((Throwable) part) : String.valueOf(part));
        }
        return sb.toString();
    }
}

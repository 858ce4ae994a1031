package com.sollatro.buyue.util;

import android.content.Intent;
import android.util.SparseArray;

/**
 * Reads from arrays, sparse arrays and intents that answer with a default instead of throwing.
 */
public class SafeUtils {
    public static <T> T getSafeElement(T[] array, int index) {
        return array != null && index >= 0 && index < array.length ? array[index] : null;
    }

    public static int getSafeInt(int[] array, int index) {
        return array != null && index >= 0 && index < array.length ? array[index] : 0;
    }

    /** The value stored under key, or "". */
    public static String getSafeSparseString(SparseArray<String> array, int key) {
        return array == null || array.get(key) == null ? "" : array.get(key);
    }

    /** The value at the index-th place, in key order, or "". */
    public static String getSafeStringFromList(SparseArray<String> array, int index) {
        return array == null || index < 0 || index >= array.size() || array.valueAt(index) == null
                ? "" : array.valueAt(index);
    }

    public static String getSafeExtraOrDefault(Intent intent, String key, String defaultValue) {
        String value = intent == null ? null : intent.getStringExtra(key);
        return value == null ? defaultValue : value;
    }
}

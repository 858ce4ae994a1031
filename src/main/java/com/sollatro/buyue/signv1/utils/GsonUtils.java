/*
 * Builds Gson instances with shared settings: null fields are written, dates use a fixed or
 * caller-given pattern, and protected fields are excluded. Each call creates a new instance.
 */
package com.sollatro.buyue.signv1.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Modifier;

/**
 * GSON助手
 */
public class GsonUtils {
    public static Gson createGson() {
        // Calling excludeFieldsWithModifiers replaces Gson's default of skipping transient and
        // static fields, so only protected fields are left out here and transient fields are
        // serialized.
        Gson gson = new GsonBuilder()
                .serializeNulls()
                .setDateFormat("yyyy-MM-dd HH:mm:ss")
                .excludeFieldsWithModifiers(Modifier.PROTECTED)
                .create();

        return gson;
    }

    public static Gson createGsonWithPattern(String pattern) {
        // Same settings as createGson, but dates are read and written with the pattern the caller
        // gives.
        Gson gson = new GsonBuilder()
                .serializeNulls()
                .setDateFormat(pattern)
                .excludeFieldsWithModifiers(Modifier.PROTECTED)
                .create();
        return gson;
    }

    public static Gson createGsonWithPatterns(String pattern1, String pattern2) {
        // Only pattern1 is given to Gson, as the date format.
        Gson gson = new GsonBuilder()
                .serializeNulls()
                .setDateFormat(pattern1)
                .excludeFieldsWithModifiers(Modifier.PROTECTED)
                .create();
        return gson;
    }
}

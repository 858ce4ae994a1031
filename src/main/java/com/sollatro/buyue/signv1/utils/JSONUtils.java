/*
 * Parses JSON text with org.json and with the Gson settings from GsonUtils. Failures are logged
 * and turned into a default result instead of thrown. Strings fall back to "", and parsed objects
 * and lists fall back to null, so callers must check for those values.
 */
package com.sollatro.buyue.signv1.utils;

import com.apkfuns.logutils.LogUtils;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtils {
    /**
     * Gives "" both when the text is not a JSON object and when the attribute is missing, so a
     * caller cannot tell those two cases apart.
     */
    public static String getJsonString(String result, String attr) {
        JSONObject jsonObject = parseJsonObject(result);
        String str = "";
        if (jsonObject == null) {
            return str;
        }
        try {
            str = jsonObject.getString(attr);
        } catch (JSONException e) {
            LogUtils.e(e);
        }
        return str;
    }

    public static JSONObject parseJsonObject(String result) {
        JSONObject jsonObject = null;
        // Invalid JSON is logged and gives null.
        try {
            jsonObject = new JSONObject(result);
        } catch (JSONException e) {
            LogUtils.e(e);
        }
        return jsonObject;
    }

    public static <T> T fromJson(String result, Class<T> klass) {
        T obj = null;
        // Only JsonSyntaxException is caught, so other Gson runtime exceptions still reach the
        // caller. Empty input gives null.
        try {
            obj = GsonUtils.createGson().fromJson(result, klass);
        } catch (JsonSyntaxException e) {
            LogUtils.e(e);
        }
        return obj;
    }

    public static <T> List<T> fromJsonList(String result, Type type) {
        List<T> obj = null;
        try {
            // The generic type comes from the caller's Type, so passing a list Type for a
            // different element class is not checked here.
            obj = GsonUtils.createGson().fromJson(result, type);
        } catch (JsonSyntaxException e) {
            LogUtils.e(e);
        }
        return obj;
    }

    public static <T> List<T> fromJsonListWithPattern(String result, Type type, String pattern) {
        List<T> obj = null;
        try {
            // Builds a new Gson on every call with the given date pattern. Parse errors give null.
            obj = GsonUtils.createGsonWithPattern(pattern).fromJson(result, type);
        } catch (JsonSyntaxException e) {
            LogUtils.e(e);
        }
        return obj;
    }

    public static <T> T fromJsonWithPattern(String result, Class<T> klass, String pattern) {
        T obj = null;
        try {
            // Same as fromJson, but dates are read with the caller's pattern.
            obj = GsonUtils.createGsonWithPattern(pattern).fromJson(result, klass);
        } catch (JsonSyntaxException e) {
            LogUtils.e(e);
        }
        return obj;
    }

    public static <T> String toJson(T target, Type type) {
        String json = "";
        // Catches every Throwable, so a failure gives "" instead of an exception.
        try {
            json = GsonUtils.createGson().toJson(target, type);
        } catch (Throwable e) {
            LogUtils.e(e);
        }
        return json;
    }
}

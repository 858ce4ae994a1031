/*
 * Keeps Volley requests flowing through the application's shared request queue, obtained through
 * BuyueApp each time a request is added or cancelled. Requests can be added with or without an int
 * tag, and each add raises a static counter that logStats prints. Cancelling by tag uses one
 * matching rule in two places. Integer tags match by value, String tags match ignoring case, and a
 * request with a tag of another type, or with no tag, is never cancelled.
 */
package com.sollatro.buyue.signv1.data;

import android.support.annotation.NonNull;

import com.sollatro.buyue.BuyueApp;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.apkfuns.logutils.LogUtils;

import org.json.JSONObject;

public class VolleyUtils {


    /**
     * Raised by both add methods and printed by logStats. It is a plain static int with no
     * synchronization, so it is only a rough count when requests are added from several threads.
     */
    public static int addCount = 0;
    public static int getCount = 0;

    /**
     * 打印请求统计数据
     */
    public static void logStats() {
        // Any failure while building or logging the JSON is swallowed, so a stats call can never
        // break its caller.
        try {
            JSONObject jo = new JSONObject();
            jo.put("buyue-print", "printNum");
            jo.put("addnum", addCount);
            jo.put("getnum", getCount);
            LogUtils.e(jo);
        } catch (Throwable e) {
        }
    }

    /**
     * Cancels matching requests in a queue the caller passes in, and not in the application queue.
     */
    public static void cancelAll2(RequestQueue queue, @NonNull final Object tag) {

        queue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                Object tag2 = request.getTag();

                boolean result = false;
                // A null on either side means no match, so a request that was added without a tag
                // is never cancelled here.
                if (tag != null && tag2 != null) {
                    if ((tag2 instanceof Integer) && (tag instanceof Integer)) {
                        result = ((Integer) tag2).intValue() == ((Integer) tag).intValue();
                    } else if ((tag2 instanceof String) && (tag instanceof String)) {
                        // Comparing strings ignoring case means "Home" cancels a request tagged
                        // "home". An Integer 5 never matches a String "5".
                        result = ((String) tag).equalsIgnoreCase((String) tag2);
                    }
                }
                return result;
            }
        });
    }

    /**
     * Same matching rule as cancelAll2, applied to the application queue. A tag given to
     * addRequestWithTag is boxed to Integer, so passing an Integer here matches it.
     */
    public static void cancelAllByTag(@NonNull final Object tag) {
        VolleyUtils.getRequestQueue().cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                Object tag2 = request.getTag();
                boolean result = false;
                if (tag != null && tag2 != null) {
                    if ((tag2 instanceof Integer) && (tag instanceof Integer)) {
                        result = ((Integer) tag2).intValue() == ((Integer) tag).intValue();
                    } else if ((tag2 instanceof String) && (tag instanceof String)) {
                        result = ((String) tag).equalsIgnoreCase((String) tag2);
                    }
                }
                return result;
            }
        });
    }

    private static RequestQueue getRequestQueue() {
        return BuyueApp.getInstance().getRequestQueue();
    }

    /**
     * 有TAG的请求
     *
     * @param request Volley 请求
     * @param itag    TAG
     */
    public static void addRequestWithTag(Request request, int itag) {
        addCount++;
        // The int is boxed to an Integer tag, which is the form cancelAllByTag compares by
        // intValue.
        request.setTag(itag);
        VolleyUtils.getRequestQueue().add(request);
    }

    /**
     * 没有TAG的请求
     *
     * @param request Volley 请求
     */
    public static void addRequest(Request request) {
        addCount++;
        VolleyUtils.getRequestQueue().add(request);
    }
}

/*
 * Helpers around network calls: building query strings that always carry the app build number,
 * reporting Volley failures, checking connectivity and reading server replies. appendParams and
 * appendBuildParam both add a "build" parameter taken from BuyueApp. The two report methods send a
 * "timeout" broadcast, log the error and forward details to the Umeng error report. parseResult
 * turns a reply holding "ret" and "data" fields into a ResultPair.
 */
package com.sollatro.buyue.signv1.utils;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sollatro.buyue.BuyueApp;
import com.sollatro.buyue.service.ParamPair;
import com.sollatro.buyue.signv1.modal.ResultPair;
import com.sollatro.buyue.util.SLog;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NetUtils {

    /**
     * Parameters are appended as given, without URL encoding. A null list returns the URL
     * unchanged with no build parameter. An empty list gives "url?build=N". Two pairs a=1 and b=2
     * give "url?a=1&b=2&build=N".
     */
    public static String appendParams(String url, List<ParamPair> params) {
        StringBuilder sb = new StringBuilder(url);

        if (params != null) {
            int len = params.size();
            if (len > 0) {
                for (int i = 0; i < len; i++) {
                    ParamPair param = params.get(i);
                    if (i == 0) {
                        sb.append("?");
                    } else {
                        sb.append("&");
                    }
                    sb.append(param.getName());
                    sb.append("=");
                    sb.append(param.getValue());
                }

                // The build parameter always comes last, after the caller's parameters.
                sb.append("&");
                sb.append("build");
                sb.append("=");
                sb.append(String.valueOf(BuyueApp.getInstance().buildNumber));

            } else {
                sb.append("?");
                sb.append("build");
                sb.append("=");
                sb.append(String.valueOf(BuyueApp.getInstance().buildNumber));
            }
        }
        return sb.toString();
    }

    public static String appendBuildParam(String url) {
        // Picks "&" when the URL already has a query and "?" otherwise. So "x?a=1" becomes
        // "x?a=1&build=N" and "x" becomes "x?build=N".
        boolean isContains = url.contains("?");

        StringBuilder sb = new StringBuilder(url);
        if (isContains) {
            sb.append("&");
            sb.append("build");
            sb.append("=");
            sb.append(String.valueOf(BuyueApp.getInstance().buildNumber));
        } else {
            sb.append("?");
            sb.append("build");
            sb.append("=");
            sb.append(String.valueOf(BuyueApp.getInstance().buildNumber));
        }

        return sb.toString();
    }

    public static void reportNetworkError(final VolleyError error, String uri) {

        if (error == null) {
            return;
        }
        // The "timeout" broadcast goes out for every non-null error, not only for timeouts.
        Intent timeOutIntent = new Intent();
        timeOutIntent.setAction("timeout");
        BuyueApp.getInstance().sendBroadcast(timeOutIntent);

        SLog.logError(error.getMessage(), error);

        // A reply from the server is reported with its status code and body. The body is decoded
        // with the platform's default charset.
        if (error.networkResponse != null) {
            byte[] error_data = error.networkResponse.data;
            SLog.logMessage("server_error", new String(error_data));

            MobclickAgent.reportError(BuyueApp.getInstance(), "error_url:\n" + uri + "\n"
                    + "error_code:\n" + String.valueOf(error.networkResponse.statusCode) + "\n"
                    + "error_msg:\n" + new String(error_data));
        } else {
            // With no server reply, only timeouts are reported to Umeng. Other errors without a
            // reply are only logged.
            if (error instanceof TimeoutError) {
                MobclickAgent.reportError(BuyueApp.getInstance(), "error_url:\n" + uri + "\n"
                        + "error_msg:\n" + "timeout");
            }
        }
    }

    public static void reportNetworkErrorWithParams(final VolleyError error, String uri, List<ParamPair> params) {

        if (error == null) {
            return;
        }

        // Follows the same steps as reportNetworkError: a broadcast, a log entry, then a Umeng
        // report built from the URI, the status code and the body.
        Intent timeOutIntent = new Intent();
        timeOutIntent.setAction("timeout");
        BuyueApp.getInstance().sendBroadcast(timeOutIntent);

        SLog.logError(error.getMessage(), error);

        if (error.networkResponse != null) {
            byte[] error_data = error.networkResponse.data;
            SLog.logMessage("server_error", new String(error_data));

            MobclickAgent.reportError(BuyueApp.getInstance(), "error_url:\n" + uri + "\n"
                    + "error_code:\n" + String.valueOf(error.networkResponse.statusCode) + "\n"
                    + "error_msg:\n" + new String(error_data));
        } else {
            if (error instanceof TimeoutError) {
                MobclickAgent.reportError(BuyueApp.getInstance(), "error_url:\n" + uri + "\n"
                        + "error_msg:\n" + "timeout");
            }
        }
    }

    public static void disableAppNetwork() {
        // Sets a flag on the application object, which this class never clears.
        BuyueApp.getInstance().setNetworkEnabled(false);
    }

    /**
     * Returns true when the connectivity service is missing, or when no network is both CONNECTED
     * and of mobile or wifi type.
     */
    public static boolean isNetworkUnavailable() {
        boolean result = false;
        ConnectivityManager connectivity = (ConnectivityManager) (BuyueApp.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE));

        if (connectivity == null) {
            result = true;
        } else  {
            NetworkInfo[] networkInfo = connectivity.getAllNetworkInfo();

            boolean network1 = false;
            boolean network2 = false;
            if (networkInfo != null) {
                for (int i = 0; i < networkInfo.length; i++) {
                    // The flags are reset for each connected network. The loop stops at the first
                    // mobile or wifi one, so a later connected network of another type cannot
                    // reset them.
                    if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {

                        network1 = networkInfo[i].getType() == ConnectivityManager.TYPE_MOBILE;
                        network2 = networkInfo[i].getType() == ConnectivityManager.TYPE_WIFI;

                        if (network1 || network2) {
                            break;
                        }
                    }
                }
            }
            result = !(network1 || network2);
        }
        return result;
    }

    public static boolean isNetworkAvailable() {
        return !isNetworkUnavailable();
    }

    public static ResultPair parseResult(JSONObject jsonObject) {
        // Starts as "FAIL", so a reply without a "ret" field is never treated as success.
        ResultPair resultPair = new ResultPair();
        resultPair.setName("FAIL");

        try {
            // A missing "data" field leaves the value at "".
            resultPair.setValue(jsonObject.getString("data"));
        } catch (JSONException e) {}

        try {
            // The "ret" text becomes the name, so isSuccess checks it against "SUCCESS" ignoring
            // case.
            resultPair.setName(jsonObject.getString("ret"));
        } catch (JSONException e) {}

        return resultPair;
    }
}

/*
 * Shared helpers for the network layer: JSON and Bundle key constants, "timeout" broadcasts,
 * EventBus BackEvent posting, Volley error reporting, parsing a reply into a result and message
 * pair, and access to the shared request queue. reportError is the common error path used by the
 * request classes' error listeners. It broadcasts "timeout" for any error, then logs the error and
 * reports its details depending on whether the server sent a response.
 */
package com.sollatro.buyue.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sollatro.buyue.BuyueApp;
import com.sollatro.buyue.R;
import com.sollatro.buyue.event.BackEvent;
import com.sollatro.buyue.util.SLog;
import com.sollatro.buyue.util.SystemUtils;
import com.sollatro.buyue.util.Utilities;
import com.android.volley.RequestQueue;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class DataCenter
{
    public static final String KEY_RET = "ret";
    public static final String KEY_DATA = "data";
    public static final String KEY_MSG = "msg";
    public static final String KEY_FORCE = "force";
    /**
     * Same values as KEY_RET and KEY_DATA, used only by parseResult.
     */
    private static final String RET_KEY = "ret";
    private static final String DATA_KEY = "data";
    public static final String SUCCESS = "SUCCESS";
    public static final String FAIL = "FAIL";
    public static final String KEY_END = "end";
    public static final String KEY_OFFSET = "offset";
    public static final String KEY_POSITION = "position";
    public static final String KEY_INTERVAL = "INTERVAL";
    /**
     * 24 * 60 * 60 * 1000 = 86400000 milliseconds.
     */
    public static final long ONE_DAY_MILLIS = 86400000L;

    public static boolean isNetworkUnavailable()
    {
        return SystemUtils.isNetworkUnavailable(BuyueApp.getInstance());
    }

    public static void sendTimeoutBroadcast(Context context)
    {
        Intent intent = new Intent();
        // Receivers must register for the plain action string "timeout"; the intent carries no
        // extras.
        intent.setAction("timeout");
        context.sendBroadcast(intent);
    }

    public static void postBackEvent(int key, Bundle data)
    {
        EventBus.getDefault().post(new BackEvent(key, data));
    }

    public static void postBackEventWithMessage(int key, String ret, String msg)
    {
        Bundle data = new Bundle();
        data.putString(KEY_RET, ret);
        data.putString(KEY_MSG, msg);
        EventBus.getDefault().post(new BackEvent(key, data));
    }

    protected static void broadcastTimeout()
    {
        sendTimeoutBroadcast(BuyueApp.getInstance());
    }

    public static void reportError(VolleyError error, String url)
    {
        // A null error is ignored completely, with no broadcast and no log.
        if (error == null) return;
        // Sent for every non-null error, not only timeouts, before the error type is checked.
        broadcastTimeout();
        SLog.logInfo(error.getMessage(), error);
        // When the server answered, the url, status code and body are reported; the body bytes are
        // decoded with the platform default charset.
        if (error.networkResponse != null)
        {
            byte[] response = error.networkResponse.data;
            SLog.logInfo("server_error", new String(response));
            MobclickAgent.reportError(BuyueApp.getInstance(), "error_url:"
                    + "\n" + url + "\n"
                    + "error_code:" + "\n" + String.valueOf(error.networkResponse.statusCode) + "\n"
                    + "error_msg:" + "\n" + new String(response)
            );
        }
        else if (error instanceof TimeoutError)
        {
            // A timeout with no server response is reported with only the url and "timeout"; other
            // errors without a response are only logged.
            MobclickAgent.reportError(BuyueApp.getInstance(), "error_url:"
                    + "\n" + url + "\n"
                    + "error_msg:" + "\n" + "timeout"
            );
        }
    }

    public static void sendBroadcast2(String key, Bundle data, Context context)
    {
        Intent intent = new Intent();
        intent.setAction(key);
        intent.putExtras(data);
        context.sendBroadcast(intent);
    }

    public static String[] parseResult(JSONObject response)
    {
        // Defaults are FAIL and the net-timeout message, so a missing key keeps its default; for
        // example {"ret":"SUCCESS"} with no data gives {"SUCCESS", timeout message}.
        String[] array = new String[]{FAIL, BuyueApp.getInstance().getString(R.string.msg_net_timeout)};
        try
        {
            // Each key is read in its own try, so a missing ret does not stop data from being
            // read.
            array[0] = response.getString(RET_KEY);
        }
        catch (JSONException e)
        {

        }
        try
        {
            array[1] = response.getString(DATA_KEY);
        }
        catch (JSONException e)
        {

        }
        return array;
    }

    public static RequestQueue getRequestQueue()
    {
        return Utilities.getSharedRequestQueue();
    }

    public static boolean isSuccess(String ret)
    {
        // Matches "SUCCESS" in any letter case; a null ret gives false.
        return SUCCESS.equalsIgnoreCase(ret);
    }
}

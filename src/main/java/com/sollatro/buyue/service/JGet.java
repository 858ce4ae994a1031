/*
 * Volley GET request that returns the reply body as a JSONObject. The constructors build the final
 * URL, appending query parameters and a build=versionCode parameter in two of them, set a
 * 20-second timeout with no retries, and log the start URL. parseNetworkResponse applies the
 * response headers to the app, reports HTML replies, and calls syncSign(false) when the body
 * contains "LOGIN", then parses JSON. getHeaders adds the app's auth headers each time Volley asks
 * for them. Errors go to DataCenter.reportError unless the caller supplies its own error listener.
 */
package com.sollatro.buyue.service;

import com.sollatro.buyue.BuyueApp;
import com.sollatro.buyue.util.SLog;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import com.android.volley.VolleyError;

public class JGet extends Request<JSONObject>
{
    /**
     * Given the parsed JSONObject when Volley delivers a successful result.
     */
    private final Response.Listener listener;

    private static final String TAG = "Get-Req";

    public JGet(String url, Response.Listener listener)
    {
        // This constructor sends the URL exactly as given, with no build parameter, and reports
        // errors with that URL.
        super(Request.Method.GET, url, new ReportErrorListener(url));
        SLog.logInfo(TAG, "start-url\n", url + "\n");
        this.listener = listener;
        // 20000 ms timeout with zero retries, so the backoff multiplier never comes into play.
        setRetryPolicy(new DefaultRetryPolicy(20000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    public JGet(String url, List params,
            Response.Listener listener)
    {
        // The error listener gets the URL without the appended parameters; buildUrlWithParams is
        // called again for the log and gives the same string.
        super(Method.GET, buildUrlWithParams(url, params),
                new ReportErrorListener(url));
        SLog.logInfo(TAG, "start-url\n", buildUrlWithParams(url, params) + "\n");

        this.listener = listener;
        setRetryPolicy(new DefaultRetryPolicy(20000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    public JGet(String url, Response.Listener listener,
            Response.ErrorListener errorListener)
    {
        // The caller's error listener replaces DataCenter reporting for this request.
        super(Request.Method.GET, appendBuildParam(url), errorListener);
        SLog.logInfo(TAG, "start-url\n", appendBuildParam(url) + "\n");
        this.listener = listener;
        setRetryPolicy(new DefaultRetryPolicy(20000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    private static String appendBuildParam(String url)
    {
        // A "?" anywhere in the URL selects "&" as the joiner; for example "a/b" becomes
        // "a/b?build=N" and "a/b?x=1" becomes "a/b?x=1&build=N".
        boolean haveParams = url.contains("?");
        StringBuilder builder = new StringBuilder(url);
        if (haveParams)
        {
            builder.append("&");
            builder.append("build");
            builder.append("=");
            builder.append(String.valueOf(BuyueApp.getInstance().versionCode));
        }
        else
        {
            builder.append("?");
            builder.append("build");
            builder.append("=");
            builder.append(String.valueOf(BuyueApp.getInstance().versionCode));
        }
        return builder.toString();
    }

    private static String buildUrlWithParams(String url, List params)
    {
        boolean haveParams = url.contains("?");
        StringBuilder builder = new StringBuilder(url);
        // When params is null, the URL comes back unchanged with no build parameter.
        if (params != null)
        {
            int len = params.size();
            ParamPair titem;
            if (len > 0)
            {
                for (int i = 0; i < len; i++)
                {
                    titem = (ParamPair) params.get(i);
                    // Only the first pair can start with "?", and only if the URL had none; "u"
                    // with a=1 and b=2 becomes "u?a=1&b=2&build=N". Keys and values are inserted
                    // exactly as they are.
                    if (i == 0 && !haveParams)
                        builder.append("?");
                    else
                        builder.append("&");
                    builder.append(titem.getKey());
                    builder.append("=");
                    builder.append(titem.getValue());
                }
                builder.append("&");
                builder.append("build");
                builder.append("=");
                builder.append(String.valueOf(BuyueApp.getInstance().versionCode));
            }
            else
            {
                // An empty list appends only the build parameter.
                builder.append(haveParams ? "&" : "?");
                builder.append("build");
                builder.append("=");
                builder.append(String.valueOf(BuyueApp.getInstance().versionCode));
            }
        }
        return builder.toString();
    }

    @Override
    public Map<String, String> getParams()
            throws AuthFailureError
    {
        // A GET carries its data in the URL, so the body parameter map stays empty.
        Map<String, String> params = new HashMap<String, String>();
        return params;
    }

    @Override
    protected void deliverResponse(JSONObject response)
    {
        listener.onResponse(response);
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(
            NetworkResponse response)
    {
        Response result;
        // Runs before parsing, so the headers are applied even when the body is not valid JSON.
        BuyueApp.getInstance().applyDefaultHeaders(response.headers);
        SLog.logInfo(TAG, "end-url\n", getUrl());
        SLog.logInfo(TAG, "end-result1\n", new String(response.data) + "\n");
        // These checks decode the body with the platform default charset, separately from the
        // charset-aware decode used for JSON below.
        if (new String(response.data).contains("<!DOCTYPE html>")
                || new String(response.data).contains("LOGIN"))
        {
            if (new String(response.data).contains("<!DOCTYPE html>"))
            {
                MobclickAgent.reportError(BuyueApp.getInstance(), new String(response.data));
                SLog.logInfo("test-report", "error_get");
            }
            if (new String(response.data).contains("LOGIN"))
            {
                // A body containing "LOGIN" anywhere, even inside valid JSON, triggers
                // syncSign(false), and parsing still goes on.
                BuyueApp.getInstance().syncSign(false);
            }
        }
        try
        {
            // The charset comes from the Content-Type header; Volley's parser falls back to
            // ISO-8859-1 when none is given.
            String jsonString = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            // Cache entry built from the response headers.
            result = Response.success(new JSONObject(jsonString),
                    HttpHeaderParser.parseCacheHeaders(response));
        }
        catch (UnsupportedEncodingException e)
        {
            // Both an encoding failure and invalid JSON become a ParseError that goes to the error
            // listener.
            result = Response.error(new ParseError(e));
        }
        catch (JSONException je)
        {
            result = Response.error(new ParseError(je));
        }
        return result;
    }

    @Override
    public Map<String, String> getHeaders()
            throws AuthFailureError
    {
        Map<String, String> headers = super.getHeaders();

        // Volley's base implementation returns an immutable empty map, so a new HashMap is needed
        // before addAuthHeaders writes to it.
        if (headers == null || headers.equals(Collections.emptyMap()))
        {
            headers = new HashMap<String, String>();
        }
        BuyueApp.getInstance().addAuthHeaders(headers);
        return headers;
    }

    static class ReportErrorListener
            implements Response.ErrorListener
    {
        final String url;

        ReportErrorListener(String url)
        {
            this.url = url;
        }

        @Override
        public void onErrorResponse(VolleyError error)
        {
            // Reports only the URL given to the constructor, without the query parameters.
            DataCenter.reportError(error, this.url);
        }
    }
}

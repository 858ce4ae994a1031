/*
 * Volley request that sends a form map of ParamPair entries plus build=versionCode and returns the
 * reply as a JSONObject. It uses POST unless the first constructor passes another method. Each
 * constructor sets a 20-second timeout with no retries and logs the URL and the parameter map.
 * Response handling matches JGet: headers are applied, HTML replies are reported, "LOGIN" bodies
 * trigger syncSign(false), then the JSON is parsed, and auth headers are added when sending. The
 * three-argument constructor reports errors with the URL and parameters through
 * DataCenter.reportError.
 */
package com.sollatro.buyue.service;

import com.sollatro.buyue.BuyueApp;
import com.sollatro.buyue.util.SLog;
import com.sollatro.buyue.util.SystemUtils;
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

public class JPost extends Request<JSONObject>
{
    private final Response.Listener listener;
    /**
     * The caller's list itself, read each time getParams runs, so later changes to it show up in
     * the body.
     */
    private final List<ParamPair> params;
    private static final String TAG = "Post-Req";

    public JPost(int method, String url, List params, Response.Listener listener,
            Response.ErrorListener errorListener)
    {
        super(method, url, errorListener);
        setRetryPolicy(new DefaultRetryPolicy(20000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Must be set before the logging below, because getParams reads it.
        this.params = params;
        this.listener = listener;

        SLog.logInfo(TAG, "start-url\n", url + "\n");
        try
        {
            // getParams is called here only for the log; Volley calls it again when it builds the
            // body.
            SLog.logInfo(TAG, "start-params\n", getParams().toString() + "\n");
        }
        catch (AuthFailureError e)
        {
            SystemUtils.handleException(e);
        }
    }

    public JPost(String url, List params, Response.Listener listener,
            Response.ErrorListener errorListener)
    {
        super(Request.Method.POST, url, errorListener);
        setRetryPolicy(new DefaultRetryPolicy(20000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        this.params = params;
        this.listener = listener;

        SLog.logInfo(TAG, "start-url\n", url + "\n");
        try
        {
            SLog.logInfo(TAG, "start-params\n", getParams().toString() + "\n");
        }
        catch (AuthFailureError e)
        {
            SystemUtils.handleException(e);
        }
    }

    public JPost(final String url, final List params, Response.Listener listener)
    {
        // The error listener keeps the same list and URL, so a failure report shows the parameters
        // that were sent.
        super(Request.Method.POST, url, new ReportErrorListener(params, url));
        setRetryPolicy(new DefaultRetryPolicy(20000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        this.params = params;
        this.listener = listener;

        SLog.logInfo(TAG, "start-url\n", url + "\n");
        try
        {
            SLog.logInfo(TAG, "start-params\n", getParams().toString() + "\n");
        }
        catch (AuthFailureError e)
        {
            SystemUtils.handleException(e);
        }
    }

    @Override
    public Map<String, String> getParams()
            throws AuthFailureError
    {
        Map<String, String> ParamsMap = new HashMap<String, String>();
        // Put first, so a ParamPair with key "build" overwrites it; with duplicate keys the last
        // pair wins.
        ParamsMap.put("build", String.valueOf(BuyueApp.getInstance().versionCode));
        if (params != null)
        {
            for (ParamPair param : params)
            {
                ParamsMap.put(param.getKey(), param.getValue());
            }
        }
        return ParamsMap;
    }

    @Override
    protected void deliverResponse(JSONObject response)
    {
        listener.onResponse(response);
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response)
    {
        Response result;
        BuyueApp.getInstance().applyDefaultHeaders(response.headers);
        SLog.logInfo(TAG, "end-url\n", getUrl());
        SLog.logInfo(TAG, "end-result\n", new String(response.data) + "\n");
        // Same checks as JGet: HTML bodies are reported, and any "LOGIN" in the body calls
        // syncSign(false) before the JSON parse.
        if (new String(response.data).contains("<!DOCTYPE html>")
                || new String(response.data).contains("LOGIN"))
        {
            if (new String(response.data).contains("<!DOCTYPE html>"))
            {
                MobclickAgent.reportError(BuyueApp.getInstance(), new String(response.data));
                SLog.logInfo("test-report", "error_post");
            }
            if (new String(response.data).contains("LOGIN"))
            {
                BuyueApp.getInstance().syncSign(false);
            }
        }
        try
        {
            String jsonString = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            result = Response.success(new JSONObject(jsonString),
                    HttpHeaderParser.parseCacheHeaders(response));
        }
        catch (UnsupportedEncodingException e)
        {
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
        // Replaces Volley's immutable empty map so addAuthHeaders can write to it.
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
        final List params;
        final String url;

        ReportErrorListener(List params, String url)
        {
            this.params = params;
            this.url = url;
        }

        @Override
        public void onErrorResponse(VolleyError error)
        {
            // Rebuilds the same map as getParams but skips elements that are not ParamPair.
            Map<String, String> ParamsMap = new HashMap<String, String>();
            ParamsMap.put("build", String.valueOf(BuyueApp.getInstance().versionCode));
            if (params != null)
            {
                for (Object param : params)
                {
                    if ((param instanceof ParamPair))
                    {
                        ParamsMap.put(((ParamPair) param).getKey(), ((ParamPair) param).getValue());
                    }
                }
            }
            // The URL is followed directly by the map text, as in url{build=N, key=value}.
            DataCenter.reportError(error, this.url + ParamsMap.toString());
        }
    }
}

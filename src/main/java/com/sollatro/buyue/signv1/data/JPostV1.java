/*
 * Volley POST request that form-encodes a list of ParamPair values and adds app-wide headers. It
 * turns the JSON reply into whatever NetUtils.parseResult returns and hands that to the listener.
 * Errors go to NetUtils.reportNetworkErrorWithParams along with the URL and parameters. Before the
 * JSON is parsed, the raw body is checked for an HTML page, which is reported to Umeng, and for
 * login-failure text, which disables app networking. These checks run whether or not the parse
 * later succeeds.
 */
package com.sollatro.buyue.signv1.data;

import com.sollatro.buyue.BuyueApp;
import com.sollatro.buyue.service.ParamPair;
import com.sollatro.buyue.signv1.utils.NetUtils;
import com.sollatro.buyue.signv1.utils.UmengUtils;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.apkfuns.logutils.LogUtils;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JPostV1 extends Request {

    private final Response.Listener listener;
    private final List<ParamPair> params;

    public JPostV1(final String url, final List params, Response.Listener listener) {
        // The error listener captures url and params so a failed request is reported together with
        // its inputs.
        super(Method.POST, url, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                NetUtils.reportNetworkErrorWithParams(error, url, params);
            }
        });
        // Sets a 20 s timeout, zero retries and a backoff multiplier of 1, so Volley sends each
        // POST at most once.
        setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1f));
        this.params = params;
        this.listener = listener;
        LogUtils.e("request-start--->");
        LogUtils.e(url);
        LogUtils.e("request-start--->");
    }

    @Override
    public Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> paramsMap = new HashMap<>();
        if (this.params != null) {
            // Null params give an empty body. For a repeated name, only the last value is kept,
            // because HashMap.put overwrites.
            for (ParamPair param : this.params) {
                paramsMap.put(param.getName(), param.getValue());
            }
        }
        return paramsMap;
    }


    @Override
    protected Response parseNetworkResponse(NetworkResponse response) {
        Response result;
        // Decoded with the platform default charset and used only for the text checks below. The
        // real parse decodes the body again with the header charset.
        String json = new String(response.data);
        LogUtils.e("request-end--->");
        LogUtils.e(this.getUrl());
        LogUtils.e("request-end--->");
        if (json.contains("<!DOCTYPE html>")) {
            UmengUtils.reportError(json);
        }
        // A plain substring match on the whole body: any occurrence of LOGIN or the quoted message
        // disables networking.
        if (json.contains("LOGIN") || json.contains("身份校验失败(2)")) {
            NetUtils.disableAppNetwork();
        }

        try {

            // Volley's parseCharset falls back to ISO-8859-1 when Content-Type names no charset.
            String jsonString = new String(
                    response.data,
                    HttpHeaderParser.parseCharset(response.headers));

            // The result is cached according to the response headers. A body that is not a JSON
            // object yields a ParseError, which goes to the error listener.
            result = Response.success(
                    NetUtils.parseResult(new JSONObject(jsonString)),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            result = Response.error(new ParseError(e));
        } catch (JSONException je) {
            result = Response.error(new ParseError(je));
        }
        return result;
    }


    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headerMap = super.getHeaders();
        // Volley's base getHeaders returns an immutable empty map, so a new HashMap is needed
        // before putHeaders can add entries.
        if (headerMap == null || headerMap.equals(Collections.emptyMap())) {
            headerMap = new HashMap<>();
        }
        BuyueApp.getInstance().putHeaders(headerMap);
        return headerMap;
    }

    @Override
    protected void deliverResponse(Object response) {
        // Volley calls this on its delivery thread. The listener is called without a null check.
        listener.onResponse(response);
    }
}

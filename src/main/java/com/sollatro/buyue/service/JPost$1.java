package com.sollatro.buyue.service;

import com.sollatro.buyue.BuyueApp;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class JPost$1
        implements Response.ErrorListener
{
    final List params;
    final String url;

    JPost$1(List params, String url)
    {
        this.params = params;
        this.url = url;
    }

    /**
     * Rebuilds the same map that JPost.getParams sends, so the report text is the url followed by
     * the map, for example "u{build=12, a=1}". Entries that are not ParamPair are skipped. HashMap
     * order is not fixed.
     */
    @Override
    public void onErrorResponse(VolleyError error)
    {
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
        DataCenter.reportError(error, this.url + ParamsMap.toString());
    }
}

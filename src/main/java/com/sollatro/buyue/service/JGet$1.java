package com.sollatro.buyue.service;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class JGet$1
        implements Response.ErrorListener
{
    final String url;

    JGet$1(String url)
    {
        this.url = url;
    }

    @Override
    public void onErrorResponse(VolleyError error)
    {
        DataCenter.reportError(error, this.url);
    }
}

package com.sollatro.buyue.service;

import com.android.volley.Response;

import org.json.JSONObject;

class ActionCenter$1$1
        implements Response.Listener<JSONObject>
{
    final ActionCenter$1 task;

    ActionCenter$1$1(ActionCenter$1 task)
    {
        this.task = task;
    }

    /**
     * Success listener for the report post. The reply is passed on to an empty handler, so it has
     * no effect.
     */
    @Override
    public void onResponse(JSONObject jsonObject)
    {
        handleResponse(jsonObject);
    }
    
    public void handleResponse(JSONObject jsonObject)
    {
        
    }
}

package com.sollatro.buyue.service;

import com.sollatro.buyue.BuyueApp;
import com.sollatro.buyue.util.ApiUtils;
import com.sollatro.buyue.util.Utilities;

import java.util.ArrayList;

final class ActionCenter$1
        implements Runnable
{
    final String url;

    ActionCenter$1(String url)
    {
        this.url = url;
    }
    
    /**
     * Sends the url as the single "url" form field. Failures go to JPost's default error listener,
     * which reports through DataCenter.reportError.
     */
    @Override
    public void run()
    {
        ArrayList params = new ArrayList();
        params.add(new ParamPair("url", this.url));
        JPost post = new JPost(ApiUtils.getReportUrl(), params,
                new ActionCenter$1$1(this));
        Utilities.getRequestQueue(BuyueApp.getInstance()).add(post);
    }
}

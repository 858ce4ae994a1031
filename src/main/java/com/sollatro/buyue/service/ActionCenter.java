/*
 * Sends a URL report to the server in the background. reportUrl returns at once when reporting is
 * disabled; otherwise a ReportTask runs on a worker thread and queues a JPost whose only
 * caller-given parameter is the url. The reply reaches ReportListener, whose handler does nothing
 * with it, and failures go through JPost's default error reporting.
 */
package com.sollatro.buyue.service;

import com.sollatro.buyue.util.SystemUtils;
import com.sollatro.buyue.util.ThreadUtils;
import com.sollatro.buyue.BuyueApp;
import com.sollatro.buyue.util.ApiUtils;
import com.sollatro.buyue.util.Utilities;
import java.util.ArrayList;
import com.android.volley.Response;
import org.json.JSONObject;

public class ActionCenter
{
    public static void reportUrl(final String url){
        if (SystemUtils.isReportDisabled()) return;
        ThreadUtils.execute2(new ReportTask(url));
    }

    static final class ReportTask
            implements Runnable
    {
        final String url;

        ReportTask(String url)
        {
            this.url = url;
        }

        @Override
        public void run()
        {
            ArrayList params = new ArrayList();
            // JPost adds the build parameter itself, so the body carries both url and build.
            params.add(new ParamPair("url", this.url));
            JPost post = new JPost(ApiUtils.getReportUrl(), params,
                    new ReportListener(this));
            Utilities.getRequestQueue(BuyueApp.getInstance()).add(post);
        }
    }

    static class ReportListener
            implements Response.Listener<JSONObject>
    {
        final ReportTask task;

        ReportListener(ReportTask task)
        {
            this.task = task;
        }

        @Override
        public void onResponse(JSONObject jsonObject)
        {
            handleResponse(jsonObject);
        }

        public void handleResponse(JSONObject jsonObject)
        {

        }
    }
}

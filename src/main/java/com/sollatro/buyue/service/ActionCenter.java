package com.sollatro.buyue.service;

import com.sollatro.buyue.util.SystemUtils;
import com.sollatro.buyue.util.ThreadUtils;

public class ActionCenter
{
    /**
     * Does nothing when reporting is disabled; otherwise the post runs as a task handed to
     * ThreadUtils.execute2.
     */
    public static void reportUrl(final String url){
        if (SystemUtils.isReportDisabled()) return;
        ThreadUtils.execute2(new ActionCenter$1(url));
    }
}

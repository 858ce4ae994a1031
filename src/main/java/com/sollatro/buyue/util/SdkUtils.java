package com.sollatro.buyue.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

/**
 * Set-up of the outside SDKs (analytics, push) the screens rely on.
 */
public class SdkUtils {

    public static void initThirdPartySdks(Context context) {
        MobclickAgent.updateOnlineConfig(context);
        PushAgent.getInstance(context).onAppStart();
    }
}

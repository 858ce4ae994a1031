/*
 * Stand-in for the Umeng social SDK's SocializeConfig (com.umeng.socialize.bean), which is not
 * served: the SSO handlers added to the SDK, found again by the request code of their
 * authorization screen. The stand-in follows no account after an authorization.
 */
package com.umeng.socialize.bean;

import android.util.SparseArray;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {
    static final SocializeConfig SHARED = new SocializeConfig();

    final SparseArray<UMSsoHandler> handlers = new SparseArray<UMSsoHandler>();

    public static SocializeConfig getSocialConfig() {
        return SHARED;
    }

    public void setSsoHandler(UMSsoHandler handler) {
        handlers.put(handler.getRequestCode(), handler);
    }

    public UMSsoHandler getSsoHandler(int requestCode) {
        return handlers.get(requestCode);
    }

    public void addFollow(SHARE_MEDIA platform, String... uids) {
    }
}

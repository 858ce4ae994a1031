/*
 * Stand-in for the Umeng social SDK's UMWXHandler (com.umeng.socialize.weixin.controller), which is
 * not served: WeChat sign-in and share.
 */
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {

    public UMWXHandler(Context context, String appId, String appSecret) {
        super(10086);
    }
}

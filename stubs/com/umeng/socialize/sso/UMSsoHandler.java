/*
 * Stand-in for the Umeng social SDK's UMSsoHandler (com.umeng.socialize.sso), which is not served:
 * a network's single sign-on. The stand-in opens no authorization screen, so a result handed back
 * to it is only dropped.
 */
package com.umeng.socialize.sso;

import android.content.Intent;

import com.umeng.socialize.bean.SocializeConfig;

public abstract class UMSsoHandler {
    final int requestCode;

    protected UMSsoHandler(int requestCode) {
        this.requestCode = requestCode;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void addToSocialSDK() {
        SocializeConfig.getSocialConfig().setSsoHandler(this);
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}

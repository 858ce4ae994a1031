/*
 * Stand-in for the Umeng social SDK's UMQQSsoHandler (com.umeng.socialize.sso), which is not
 * served: QQ single sign-on.
 */
package com.umeng.socialize.sso;

import android.app.Activity;

public class UMQQSsoHandler extends UMSsoHandler {

    public UMQQSsoHandler(Activity activity, String appId, String appKey) {
        super(5658);
    }
}

/*
 * Stand-in for the Umeng social SDK's SinaSsoHandler (com.umeng.socialize.sso), which is not
 * served: Sina Weibo single sign-on.
 */
package com.umeng.socialize.sso;

import android.content.Context;

public class SinaSsoHandler extends UMSsoHandler {

    public SinaSsoHandler() {
        super(5650);
    }

    public SinaSsoHandler(Context context) {
        this();
    }
}

/*
 * Stand-in for the Umeng push SDK's UmengRegistrar (com.umeng.message): reads the registration
 * id that the PushAgent stand-in handed out ("" until push is enabled).
 */
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {
    public static String getRegistrationId(Context context) {
        return PushAgent.getInstance(context).getRegistrationId();
    }
}

package com.sollatro.buyue.signv1.utils;

import android.text.TextUtils;
import android.widget.Toast;

import com.sollatro.buyue.BuyueApp;

/**
 * Short messages for the user of the sign-in screens, such as the server's answer.
 */
public class SMsg {

    public static void show(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(BuyueApp.getInstance(), msg, Toast.LENGTH_SHORT).show();
        }
    }
}

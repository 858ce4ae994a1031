/*
 * Holds the crop screen it was built with and finishes it when the logout broadcast reaches it.
 */
package com.sollatro.buyue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes the crop screen on "logout.finish".
 */
class CropLogoutReceiver extends BroadcastReceiver {
    private final CropActivity activity;

    CropLogoutReceiver(CropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The action is checked first, so a receiver registered for more actions still closes the
        // screen only on logout.
        if ("logout.finish".equals(intent.getAction())) {
            activity.finish();
        }
    }
}

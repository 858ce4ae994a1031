/*
 * Holds the crop image screen it was built with and finishes it when the logout broadcast arrives.
 */
package com.sollatro.buyue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes the image crop screen on "logout.finish".
 */
class CropImageLogoutReceiver extends BroadcastReceiver {
    private final CropImageActivity activity;

    CropImageLogoutReceiver(CropImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The action is compared first, so any other action this receiver is registered for leaves
        // the screen open.
        if ("logout.finish".equals(intent.getAction())) {
            activity.finish();
        }
    }
}

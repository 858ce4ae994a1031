package com.sollatro.buyue;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes the contact page when the user logs out ("logout.finish").
 */
class ContactLogoutReceiver extends BroadcastReceiver {

    final Activity activity;

    ContactLogoutReceiver(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.finish();
    }
}

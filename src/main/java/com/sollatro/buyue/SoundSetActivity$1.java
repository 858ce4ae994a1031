package com.sollatro.buyue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sollatro.buyue.signv1.LoginActvt;

/**
 * On the logout broadcast, opens the login screen and closes this settings page.
 */
class SoundSetActivity$1 extends BroadcastReceiver {

    SoundSetActivity$1(final SoundSetActivity activity) {
        super();

        this.activity = activity;
    }

    final SoundSetActivity activity;

    @Override
    public void onReceive( final Context context, final Intent intent ) {
        final Intent intent2 = new Intent();
        intent2.setClass( activity, LoginActvt.class );
        activity.startActivity( intent2 );
        // Finishing keeps the user from pressing back into settings after logout.
        activity.finish();
    }

}

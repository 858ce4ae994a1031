package com.sollatro.buyue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sollatro.buyue.help.Out;

/**
 * Shows the network timeout message whenever the "timeout" broadcast arrives while registered.
 */
class SoundSetActivity$2 extends BroadcastReceiver {

    SoundSetActivity$2(final SoundSetActivity activity) {
        super();

        this.activity = activity;
    }

    final SoundSetActivity activity;

    @Override
    public void onReceive( final Context context, final Intent intent ) {
        // The activity reference is kept but not used; the message goes out through Out.
        Out.sendResString( R.string.msg_net_timeout );
    }

}

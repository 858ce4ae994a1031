package com.sollatro.buyue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sollatro.buyue.help.Out;

/**
 * Relays the text of the "show_fail" broadcast as a notice.
 */
class SoundSetActivity$3 extends BroadcastReceiver {

    SoundSetActivity$3(final SoundSetActivity activity) {
        super();

        this.activity = activity;
    }

    final SoundSetActivity activity;

    @Override
    public void onReceive( final Context context, final Intent intent ) {
        // getStringExtra returns null when the intent carries no "msg" extra.
        Out.sendNotice( intent.getStringExtra( "msg" ) );
    }
}

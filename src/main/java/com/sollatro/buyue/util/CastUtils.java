/*
 * Sends global broadcasts through the application instance. Each is an Intent carrying only an
 * action plus optional string extras keyed by Extras.MSG and Extras.RET, so any receiver
 * registered for that action string gets it.
 */
package com.sollatro.buyue.util;

import android.content.Intent;
import android.os.Bundle;

import com.sollatro.buyue.BuyueApp;

public class CastUtils {

    public static void broadcastAction(String action) {
        BuyueApp.getInstance().sendBroadcast(new Intent(action));
    }

    public static void broadcastMessage(String action, String message) {
        Bundle bundle = new Bundle();
        bundle.putString(Extras.MSG, message);
        BuyueApp.getInstance().sendBroadcast(new Intent(action).putExtras(bundle));
    }

    public static void broadcastBundle(String action, Bundle extras) {
        BuyueApp.getInstance().sendBroadcast(new Intent(action).putExtras(extras));
    }

    public static void broadcastResult(String action, String ret, String msg) {
        BuyueApp.getInstance().sendBroadcast(new Intent(action).putExtra(Extras.RET, ret).putExtra(Extras.MSG, msg));
    }
}

/*
 * Stand-in for the Umeng push SDK's PushAgent (com.umeng.message), which is not served.
 * Plain: enabling push registers this install once and hands out a registration id, kept in the
 * app's private preferences; no message is ever pushed.
 */
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushAgent {
    static final String PREFS = "umeng_push";
    static final String KEY_ID = "registration_id";
    static final String KEY_ENABLED = "enabled";

    private static PushAgent instance;
    private final Context appContext;
    private final SharedPreferences prefs;

    private PushAgent(Context appContext) {
        this.appContext = appContext;
        prefs = appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null || instance.appContext != context.getApplicationContext()) {
            instance = new PushAgent(context.getApplicationContext());
        }
        return instance;
    }

    /** Registers this install on first use; the id stays the same afterwards. */
    public void enable() {
        SharedPreferences.Editor editor = prefs.edit().putBoolean(KEY_ENABLED, true);
        if (!isRegistered()) {
            editor.putString(KEY_ID, UUID.randomUUID().toString().replace("-", ""));
        }
        editor.commit();
    }

    public boolean isEnabled() {
        return prefs.getBoolean(KEY_ENABLED, false);
    }

    public boolean isRegistered() {
        return prefs.getString(KEY_ID, "").length() > 0;
    }

    public String getRegistrationId() {
        return prefs.getString(KEY_ID, "");
    }

    public boolean getNotificationOnForeground() {
        return true;
    }

    public void onAppStart() {
    }
}

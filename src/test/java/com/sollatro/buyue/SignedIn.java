package com.sollatro.buyue;

import android.os.Looper;

import com.sollatro.buyue.table.User;

import java.time.Duration;

import server.BackendServer;
import server.Store;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: a new account on the backend stand-in, signed in on the app with its session.
 */
public class SignedIn {
    private static int count;

    public static Store.User account(BackendServer server, String nickname) {
        Store.User account = server.store.addUser(String.format("1370000%04d", ++count), "secret1", nickname);
        String sid = server.store.newSession(account);
        User user = new User();
        user.setId(account.id);
        user.setNickname(nickname);
        BuyueApp.getInstance().saveLoginState(sid, sid, user);
        return account;
    }

    /** Lets the main looper's clock run on, for the screens' delayed steps. */
    public static void runFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}

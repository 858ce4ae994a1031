/*
 * Checks where SplashActivity sends the user. runSplash builds the activity without showing it,
 * asserts nothing starts yet, then makes it visible and runs five seconds of looper time, after
 * which it must be finishing. With no saved login it opens LoginActvt. With a saved user and
 * password it opens MainActivity with need_login_xmpp set, and a new session from the server
 * replaces the saved one.
 */
package com.sollatro.buyue.welcome;

import android.content.Intent;
import android.os.Looper;

import com.sollatro.buyue.BuyueApp;
import com.sollatro.buyue.MainActivity;
import com.sollatro.buyue.signv1.LoginActvt;
import com.sollatro.buyue.table.User;
import com.sollatro.buyue.util.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.TimeUnit;

import server.Backend;
import server.BackendServer;
import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /** Starts the splash and lets its radar animation (3 x 1.5 s) run out once it shows. */
    private static SplashActivity runSplash() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class)
                .create().start().resume();
        // Before visible() the splash must start nothing, so the next screen depends on the
        // animation that runs only once it shows.
        assertNull("the splash stays while its animation runs", shadowOf(controller.get()).peekNextStartedActivity());
        controller.visible();
        // Five seconds covers the three 1.5-second rounds, 4.5 s in all.
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        assertTrue(controller.get().isFinishing());
        return controller.get();
    }

    @Test
    public void signedOutUserLandsOnSignIn() throws Exception {
        Backend.get();
        Intent next = shadowOf(runSplash()).getNextStartedActivity();
        assertEquals(LoginActvt.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void signedInUserIsSignedInAgainQuietlyAndLandsOnTheMap() throws Exception {
        BackendServer server = Backend.get();
        Store.User account = server.store.addUser("13700000005", "secret5", "Ann");
        // The saved password the splash's relogin uses. It must match the store's password for the
        // account.
        SpUtils.putString("user_pwd", "secret5");
        User user = new User();
        user.setId(account.id);
        user.setPlatform("0");
        user.setMobile("13700000005");
        // The saved session id and token are ones the server never issued, so a changed session id
        // after the wait shows a fresh login took place.
        BuyueApp.getInstance().saveLoginState("stale-sid", "stale-token", user);

        Intent next = shadowOf(runSplash()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The map is asked to log in to XMPP as well. The extra defaults to false when absent.
        assertTrue(next.getBooleanExtra("need_login_xmpp", false));

        Backend.await(new Backend.Condition() {
            public boolean met() {
                return !"stale-sid".equals(BuyueApp.getInstance().getSessionId());
            }
        });
        assertEquals(account.id, server.store.sessionUser(BuyueApp.getInstance().getSessionId()).id);
        // The nickname comes from the server's account, since the saved User was built without
        // one.
        assertEquals("Ann", BuyueApp.getInstance().getLoginUser().getNickname());
    }
}

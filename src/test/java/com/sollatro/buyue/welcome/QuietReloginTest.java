/*
 * Checks that SplashActivity signs a saved session in again. signIn first logs a new user in with
 * SignCenter.loginUser and a phone login from SdkUtils, waiting until the app reports being logged
 * in, which leaves the same saved state as the sign-in screen. startSplash then runs the splash
 * for six seconds of looper time. When the password still matches, a new session id appears. When
 * the server's password was changed, the app ends up logged out.
 */
package com.sollatro.buyue.welcome;

import android.os.Looper;

import com.sollatro.buyue.BuyueApp;
import com.sollatro.buyue.signv1.data.SignCenter;
import com.sollatro.buyue.util.SdkUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import server.Backend;
import server.BackendServer;
import server.Store;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A saved session is signed in again by the splash, with what a phone login of the sign-in screen leaves. */
@RunWith(RobolectricTestRunner.class)
public class QuietReloginTest {

    private Store.User signIn(BackendServer server, String mobile) throws InterruptedException {
        Store.User user = server.store.addUser(mobile, "pass444", "d");
        // assertTrue only checks the call's return value. The wait that follows is what shows the
        // login answer has arrived.
        assertTrue(SignCenter.loginUser(SdkUtils.buildPhoneLogin(mobile, "pass444", null)));
        Backend.await(new Backend.Condition() {
            public boolean met() {
                return BuyueApp.getInstance().isLoggedIn();
            }
        });
        return user;
    }

    private void startSplash() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Six seconds of looper time covers the splash's delay before it acts on the saved
        // session.
        shadowOf(Looper.getMainLooper()).idleFor(6, TimeUnit.SECONDS);
    }

    @Test
    public void splashSignsInAgainWithSavedPassword() throws Exception {
        final BackendServer server = Backend.get();
        signIn(server, "13844440001");
        // The first session id is kept so the wait below can tell a fresh login from the old one.
        final String first = BuyueApp.getInstance().getSessionId();
        startSplash();
        Backend.await(new Backend.Condition() {
            public boolean met() {
                String sid = BuyueApp.getInstance().getSessionId();
                return sid != null && !sid.equals(first);
            }
        });
        assertNotNull(server.store.sessionUser(BuyueApp.getInstance().getSessionId()));
    }

    @Test
    public void refusedReloginDropsSession() throws Exception {
        BackendServer server = Backend.get();
        Store.User user = signIn(server, "13844440002");
        // After the password is changed on the server, the saved one no longer matches, so the
        // splash's relogin is refused.
        server.store.setPassword(user, "other44");
        startSplash();
        Backend.await(new Backend.Condition() {
            public boolean met() {
                return !BuyueApp.getInstance().isLoggedIn();
            }
        });
    }
}

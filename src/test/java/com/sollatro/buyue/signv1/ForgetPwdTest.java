/*
 * Runs the two-screen password reset of ForgetPwd0Actvt and ForgetPwd1Actvt against the
 * BackendServer. The intent the first screen starts is fed to the second, and RegisterTest's fill
 * and awaitStarted helpers are reused.
 */
package com.sollatro.buyue.signv1;

import android.content.Intent;

import com.sollatro.buyue.MainActivity;
import com.sollatro.buyue.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.Backend;
import server.BackendServer;
import server.Store;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ForgetPwdTest {

    /** Number and new password, then the SMS code: the new password works, the old one doesn't, and
     * the login answer (event 31011) opens the map. */
    @Test
    public void resetPasswordWithSmsCode() throws Exception {
        BackendServer server = Backend.get();
        Store.User user = server.store.addUser("13833330001", "oldpass1", "c");
        ForgetPwd0Actvt first = Robolectric.buildActivity(ForgetPwd0Actvt.class).setup().get();
        RegisterTest.fill(first, R.id.et_login0, "13833330001");
        RegisterTest.fill(first, R.id.et_login1, "newpass1");
        Backend.tap(first.findViewById(R.id.btn_main));
        // The returned intent builds the second screen, so it receives whatever extras the first
        // screen put in.
        Intent next = RegisterTest.awaitStarted(first, ForgetPwd1Actvt.class);

        ForgetPwd1Actvt second = Robolectric.buildActivity(ForgetPwd1Actvt.class, next).setup().get();
        // The code is read from the server's record of the last SMS for this number, which the
        // first screen's request filled.
        RegisterTest.fill(second, R.id.et_login1, server.lastSmsCode("13833330001"));
        Backend.tap(second.findViewById(R.id.btn_main));
        // For MainActivity, awaitStarted also asserts that the app was logged in when the map was
        // started.
        RegisterTest.awaitStarted(second, MainActivity.class);
        assertTrue(server.store.checkPassword(user, "newpass1"));
        assertFalse(server.store.checkPassword(user, "oldpass1"));
    }
}

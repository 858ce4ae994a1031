/*
 * Tests the two-screen registration of Register0Actvt and Register1Actvt. The cases are a wrong
 * then a right SMS code, a second send inside the cooldown, and a resend when the countdown ends.
 * The first screen passes the phone, the password and a count of countdown seconds to the second
 * in a RegisterInfo extra named register_info, read back here through getAge. The static helpers
 * fill, awaitStarted and awaitToast are shared with ForgetPwdTest. awaitStarted requires a single
 * start, and for the map it also requires a login that came before the start.
 */
package com.sollatro.buyue.signv1;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.sollatro.buyue.BuyueApp;
import com.sollatro.buyue.MainActivity;
import com.sollatro.buyue.R;
import com.sollatro.buyue.signv1.modal.RegisterInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.Backend;
import server.BackendServer;
import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.get();
    }

    static void fill(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The next screen the activity opens; the map only opens once the sign-in answer is kept. */
    static Intent awaitStarted(final Activity activity, Class<?> screen) throws InterruptedException {
        final Intent[] started = new Intent[1];
        // Login state is captured in the same poll that first sees the started intent, so it
        // reflects the moment the map opened, not a later one.
        final boolean[] signedIn = new boolean[1];
        Backend.await(new Backend.Condition() {
            public boolean met() {
                started[0] = shadowOf(activity).getNextStartedActivity();
                signedIn[0] = BuyueApp.getInstance().isLoggedIn();
                return started[0] != null;
            }
        });
        assertEquals(screen.getName(), started[0].getComponent().getClassName());
        if (screen == MainActivity.class) {
            assertTrue("the map opens after the sign-in answer", signedIn[0]);
        }
        // After 300 ms more the queue must be empty, so a second start of any screen fails the
        // test.
        Backend.idle(300);
        assertNull("opened once", shadowOf(activity).getNextStartedActivity());
        return started[0];
    }

    static void awaitToast(final String text) throws InterruptedException {
        Backend.await(new Backend.Condition() {
            public boolean met() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** Number and password, code sent; the code on the next screen makes the account, signs in, opens the map. */
    @Test
    public void registerWithSmsCode() throws Exception {
        Register0Actvt first = Robolectric.buildActivity(Register0Actvt.class).setup().get();
        fill(first, R.id.et_login0, "13822220001");
        fill(first, R.id.et_login1, "pass222");
        Backend.tap(first.findViewById(R.id.btn_main));
        Intent next = awaitStarted(first, Register1Actvt.class);
        // The age value carries the countdown seconds for the next screen: 60 after a fresh send.
        assertEquals(60, ((RegisterInfo) next.getSerializableExtra("register_info")).getAge());

        Register1Actvt second = Robolectric.buildActivity(Register1Actvt.class, next).setup().get();
        // A code sure to differ from the sent one: 111111 if the sent code is 000000, otherwise
        // 000000.
        fill(second, R.id.et_login1, "000000".equals(server.lastSmsCode("13822220001")) ? "111111" : "000000");
        Backend.tap(second.findViewById(R.id.btn_main));
        awaitToast("验证码错误");
        // A refused code must not create the account.
        assertNull(server.store.byMobile("13822220001"));

        // a checked wrong code leaves the sent one good
        fill(second, R.id.et_login1, server.lastSmsCode("13822220001"));
        Backend.tap(second.findViewById(R.id.btn_main));
        awaitStarted(second, MainActivity.class);
        Store.User user = server.store.byMobile("13822220001");
        assertNotNull(user);
        assertEquals(user.id, BuyueApp.getInstance().getLoginUserId());
        assertTrue(second.isFinishing());
    }

    /** A second send within the cooldown gets INTERVAL: the screen says so and counts down the seconds left. */
    @Test
    public void secondSendWithinCooldownCountsDown() throws Exception {
        Register0Actvt first = Robolectric.buildActivity(Register0Actvt.class).setup().get();
        fill(first, R.id.et_login0, "13822220002");
        fill(first, R.id.et_login1, "pass222");
        Backend.tap(first.findViewById(R.id.btn_main));
        awaitStarted(first, Register1Actvt.class);

        // Tapping again on the same first screen within the cooldown still opens the second
        // screen, now with the seconds left instead of 60.
        Backend.tap(first.findViewById(R.id.btn_main));
        Intent again = awaitStarted(first, Register1Actvt.class);
        awaitToast("获取验证码过于频繁");
        int left = ((RegisterInfo) again.getSerializableExtra("register_info")).getAge();
        // The seconds left must be between 1 and 60.
        assertTrue(left > 0 && left <= 60);

        final Register1Actvt second = Robolectric.buildActivity(Register1Actvt.class, again).setup().get();
        final TextView cap = (TextView) second.findViewById(R.id.tv_cap);
        Backend.await(new Backend.Condition() {
            public boolean met() {
                // The countdown text ends in "s", such as "58s". Before that the label shows other
                // text.
                return cap.getText().toString().endsWith("s");
            }
        });
        // Stripping the "s" turns "58s" into 58. This number may not exceed the seconds passed in,
        // since the countdown only goes down.
        int shown = Integer.parseInt(cap.getText().toString().replace("s", ""));
        assertTrue(shown <= left && shown > 0);
    }

    /** When the first countdown ends, 重新获取 is enabled: a tap asks for a new code and counts down again. */
    @Test
    public void resendAfterTheFirstCountdown() throws Exception {
        RegisterInfo info = new RegisterInfo();
        info.setPhone("13822220003");
        info.setPassword("pass222");
        // Starting the second screen directly with a two-second countdown lets it reach 重新获取
        // quickly without a first screen.
        info.setAge(2);
        Intent intent = new Intent(BuyueApp.getInstance(), Register1Actvt.class).putExtra("register_info", info);
        Register1Actvt screen = Robolectric.buildActivity(Register1Actvt.class, intent).setup().get();
        final TextView cap = (TextView) screen.findViewById(R.id.tv_cap);
        Backend.await(new Backend.Condition() {
            public boolean met() {
                return "重新获取".equals(cap.getText().toString());
            }
        });
        assertTrue(cap.isEnabled());
        Backend.tap(cap);
        Backend.await(new Backend.Condition() {
            public boolean met() {
                // Both must hold: a code was recorded for the number, and the label is counting
                // down again.
                return server.lastSmsCode("13822220003") != null && cap.getText().toString().endsWith("s");
            }
        });
        assertFalse(cap.isEnabled());
    }
}

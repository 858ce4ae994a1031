/*
 * Drives SignMainActivity through Robolectric against the shared BackendServer from Backend.get().
 * The tests cover phone login with a wrong and then a right password, two-step registration with
 * SMS codes, the code button's countdown across a pause, and a two-step password reset. Each test
 * types into fields, clicks buttons and polls with waitUntil. Between short real sleeps, waitUntil
 * advances the main looper, so answers that reach the screen off the main thread get handled.
 * smsCooldown is zeroed before each test and restored after it, so repeated code requests are
 * refused only when a test raises it. Successful sign-ins are checked by waitForMap.
 */
package com.sollatro.buyue.sign;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.sollatro.buyue.BuyueApp;
import com.sollatro.buyue.MainActivity;
import com.sollatro.buyue.R;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.Backend;
import server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The fragment sign-in flow of SignMainActivity against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SignMainActivityTest {

    /**
     * The field is static and set once for the class, so store contents such as added users carry
     * over between tests. Each test therefore uses its own mobile numbers.
     */
    static BackendServer server;
    ActivityController<SignMainActivity> controller;
    SignMainActivity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Backend.get();
    }

    /**
     * Holds the server's smsCooldown as it was before the test, so restoreCooldown can put it back
     * even when a test leaves it at some other value.
     */
    int cooldown;

    @Before
    public void setUp() {
        cooldown = server.store.smsCooldown;
        server.store.smsCooldown = 0;
        // setup() takes the activity through create, start and resume, so its views exist before
        // any findViewById.
        controller = Robolectric.buildActivity(SignMainActivity.class).setup();
        activity = controller.get();
        // the login page calls up the keyboard half a second after it opens
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    @After
    public void restoreCooldown() {
        server.store.smsCooldown = cooldown;
    }

    @Test
    public void logInOpensTheMapAndAWrongPasswordShowsTheServersNotice() throws Exception {
        server.store.addUser("13910100001", "secret1", "老用户");
        type(R.id.input_mobile, "13910100001");
        type(R.id.input_pwd, "wrong1");
        click(R.id.btn_mobile_login);
        waitForToast("手机号或密码错误");
        assertNull(shadowOf(activity).peekNextStartedActivity());

        type(R.id.input_pwd, "secret1");
        click(R.id.btn_mobile_login);
        waitForMap();
        assertTrue(BuyueApp.getInstance().isLoggedIn());
    }

    @Test
    public void registerInTwoStepsWithTheSmsCode() throws Exception {
        activity.findViewById(R.id.tv_right).performClick();
        idle();
        String code = sendCode("13910100002");
        // With the cooldown raised right after a code was sent, a second request is refused. The
        // toast pattern accepts any count of seconds.
        server.store.smsCooldown = 60;
        click(R.id.btn_captcha);
        waitUntil(new Condition() {
            @Override
            public boolean holds() {
                String toast = ShadowToast.getTextOfLatestToast();
                return toast != null && toast.matches("请\\d+秒后再获取验证码");
            }
        });
        // Zeroed again so the sendCode calls later in this test are answered.
        server.store.smsCooldown = 0;
        // Picks a code that cannot match the sent one: 111111 if the real code is 000000,
        // otherwise 000000.
        type(R.id.input_captcha, code.equals("000000") ? "111111" : "000000");
        click(R.id.btn_go_sign_2);
        waitForToast("验证码错误");

        type(R.id.input_captcha, code);
        click(R.id.btn_go_sign_2);
        waitForView(R.id.input_nickname);
        // A five-character password is one short, so the "at least 6" toast is expected instead of
        // an account.
        fillPasswords(R.id.input_nickname, "新用户", "12345");
        click(R.id.btn_mobile_register);
        waitForToast("密码至少6位");

        // the code is used up: back to step one for a new one
        activity.findViewById(R.id.btn_left).performClick();
        idle();
        type(R.id.input_captcha, sendCode("13910100002"));
        click(R.id.btn_go_sign_2);
        // the number sent is the one registered, whatever the field holds when the answer comes
        type(R.id.input_mobile, "13910100009");
        waitForView(R.id.input_nickname);
        fillPasswords(R.id.input_nickname, "新用户", "123456");
        click(R.id.btn_mobile_register);
        waitForMap();
        assertEquals("新用户", server.store.byMobile("13910100002").nickname);
    }

    @Test
    public void theCodeButtonCountsDownOnAfterAPause() throws Exception {
        activity.findViewById(R.id.tv_right).performClick();
        idle();
        // A two-second cooldown keeps the countdown short enough to finish inside waitUntil's
        // ten-second limit.
        server.store.smsCooldown = 2;
        sendCode("13910100005");
        click(R.id.btn_captcha);
        final View button = activity.findViewById(R.id.btn_captcha);
        waitUntil(new Condition() {
            @Override
            public boolean holds() {
                return !button.isEnabled();
            }
        });
        // Pausing and resuming mid-countdown. The wait that follows passes only if the button is
        // enabled again afterwards.
        controller.pause().resume();
        waitUntil(new Condition() {
            @Override
            public boolean holds() {
                return button.isEnabled();
            }
        });
    }

    @Test
    public void resetThePasswordInTwoSteps() throws Exception {
        server.store.addUser("13910100003", "oldpass", "忘了密码");
        activity.findViewById(R.id.btn_go_pwd).performClick();
        idle();
        // No account has this number, so step two must be refused with the "not registered" toast.
        type(R.id.input_captcha, sendCode("13910100004"));
        click(R.id.btn_go_sign_2);
        waitForToast("该手机号未注册");

        type(R.id.input_captcha, sendCode("13910100003"));
        click(R.id.btn_go_sign_2);
        waitForView(R.id.input_pwd_repeat);
        // Password reset has no nickname field, so firstId 0 is never used when first is null.
        fillPasswords(0, null, "new");
        click(R.id.btn_mobile_register);
        waitForToast("密码至少6位");

        activity.findViewById(R.id.btn_left).performClick();
        idle();
        type(R.id.input_captcha, sendCode("13910100003"));
        click(R.id.btn_go_sign_2);
        waitForView(R.id.input_pwd_repeat);
        fillPasswords(0, null, "newpass");
        click(R.id.btn_mobile_register);
        waitForMap();
        assertTrue(server.store.checkPassword(server.store.byMobile("13910100003"), "newpass"));
    }

    /** Types the number, asks for a code and returns the code the server "sent". */
    private String sendCode(final String mobile) throws InterruptedException {
        // Dropping any code kept for this number makes the wait below see only the code from this
        // request, not one left by an earlier call.
        server.store.sms.remove(mobile);
        type(R.id.input_mobile, mobile);
        click(R.id.btn_captcha);
        waitUntil(new Condition() {
            @Override
            public boolean holds() {
                return server.lastSmsCode(mobile) != null;
            }
        });
        return server.lastSmsCode(mobile);
    }

    /**
     * Puts the same password in both password fields. The first field is typed only when first is
     * non-null.
     */
    private void fillPasswords(int firstId, String first, String password) {
        if (first != null) {
            type(firstId, first);
        }
        type(R.id.input_pwd, password);
        type(R.id.input_pwd_repeat, password);
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private void click(int id) {
        View view = activity.findViewById(id);
        // Forces the view enabled before clicking, so a button the screen has disabled, such as
        // the code button during a countdown, is still clicked.
        view.setEnabled(true);
        view.performClick();
    }

    private static void idle() {
        // Moves the main looper's clock 20 ms ahead and runs whatever falls due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    private interface Condition {
        boolean holds();
    }

    private static void waitUntil(Condition condition) throws InterruptedException {
        // Ten seconds of wall-clock time. fail throws, which ends the loop with "no answer in
        // time".
        long end = System.currentTimeMillis() + 10000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                fail("no answer in time");
            }
            // The real sleep lets work off the main thread progress. The idle after it runs what
            // that work posted to the main looper.
            Thread.sleep(20);
            idle();
        }
    }

    private void waitForToast(final String text) throws InterruptedException {
        waitUntil(new Condition() {
            @Override
            public boolean holds() {
                // Only the most recent toast is compared, so the wait passes as soon as the latest
                // toast has this text.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    private void waitForView(final int id) throws InterruptedException {
        waitUntil(new Condition() {
            @Override
            public boolean holds() {
                // Stays null until the step-two page holding this view has been added.
                return activity.findViewById(id) != null;
            }
        });
    }

    private void waitForMap() throws InterruptedException {
        waitUntil(new Condition() {
            @Override
            public boolean holds() {
                // peek leaves the intent queued, so the line after the wait can take it and check
                // it.
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}

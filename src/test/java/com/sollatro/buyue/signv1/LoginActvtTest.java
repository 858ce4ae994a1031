/*
 * Tests LoginActvt against the BackendServer. It covers phone login, a server-refused password, a
 * number the form rejects, and the iv_qq social sign-in. The social sign-in is either cancelled or
 * given an account through a system property. submit fills the number and password fields and taps
 * btn_main. awaitMap waits for MainActivity to start and then checks that nothing else is started.
 * tearDown clears the property, so a test that sets it leaves later tests with the cancelled case.
 */
package com.sollatro.buyue.signv1;

import android.content.Intent;
import android.widget.EditText;

import com.sollatro.buyue.BuyueApp;
import com.sollatro.buyue.MainActivity;
import com.sollatro.buyue.R;
import com.sollatro.buyue.util.SpUtils;

import org.junit.After;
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
public class LoginActvtTest {
    private BackendServer server;
    private LoginActvt activity;

    @Before
    public void setUp() throws Exception {
        server = Backend.get();
        activity = Robolectric.buildActivity(LoginActvt.class).setup().get();
    }

    @After
    public void tearDown() {
        System.clearProperty("umeng.social.qq");
    }

    private void submit(String mobile, String password) {
        ((EditText) activity.findViewById(R.id.et_login0)).setText(mobile);
        ((EditText) activity.findViewById(R.id.et_login1)).setText(password);
        Backend.tap(activity.findViewById(R.id.btn_main));
    }

    /**
     * getNextStartedActivity removes the intent it returns. After half a second more, an empty
     * queue shows the map was started only once.
     */
    private Intent awaitMap() throws Exception {
        final Intent[] started = new Intent[1];
        Backend.await(new Backend.Condition() {
            public boolean met() {
                started[0] = shadowOf(activity).getNextStartedActivity();
                return started[0] != null;
            }
        });
        assertEquals(MainActivity.class.getName(), started[0].getComponent().getClassName());
        Backend.idle(500);
        assertNull("the map opens once", shadowOf(activity).getNextStartedActivity());
        return started[0];
    }

    @Test
    public void phoneLoginOpensMapAndKeepsSession() throws Exception {
        Store.User user = server.store.addUser("13811110001", "pass111", "a");
        submit("13811110001", "pass111");
        // Checked right after the tap, before any wait, so the map must not open until the server
        // has answered.
        assertNull("no map before the answer", shadowOf(activity).getNextStartedActivity());
        awaitMap();
        assertTrue(activity.isFinishing());
        assertEquals(user.id, BuyueApp.getInstance().getLoginUserId());
        assertNotNull(server.store.sessionUser(BuyueApp.getInstance().getSessionId()));
        // The password typed at login is expected under USER_PWD_KEY afterwards.
        assertEquals("pass111", SpUtils.getString(SpUtils.USER_PWD_KEY));
    }

    @Test
    public void wrongPasswordShowsServerMessage() throws Exception {
        server.store.addUser("13811110002", "pass111", "b");
        submit("13811110002", "pass999");
        Backend.await(new Backend.Condition() {
            public boolean met() {
                return "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(BuyueApp.getInstance().isLoggedIn());
    }

    @Test
    public void malformedNumberIsStoppedByTheForm() throws Exception {
        // Counts server requests before the submit. An unchanged count afterwards shows the form
        // stopped the number, which starts with 2, before anything was sent.
        int before = server.requests.get();
        submit("23811110003", "pass111");
        Backend.idle(500);
        assertEquals(activity.getString(R.string.error_mobile),
                ((EditText) activity.findViewById(R.id.et_login0)).getError().toString());
        assertEquals(before, server.requests.get());
    }

    @Test
    public void socialSignInSignsInTheGivenAccountOrIsCancelled() throws Exception {
        // With the property unset the sign-in ends cancelled. The screen must start nothing and
        // leave iv_qq enabled for another try.
        Backend.tap(activity.findViewById(R.id.iv_qq));
        Backend.idle(500);
        assertNull("cancelled without an account", shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.findViewById(R.id.iv_qq).isEnabled());

        // The property supplies the account fields the social sign-in returns, here a uid, a
        // screen name, an image and a gender.
        System.setProperty("umeng.social.qq", "uid=qq-42,screen_name=Q,profile_image_url=http://img/q.png,gender=1");
        Backend.tap(activity.findViewById(R.id.iv_qq));
        awaitMap();
        Store.User user = server.store.sessionUser(BuyueApp.getInstance().getSessionId());
        assertEquals("Q", user.nickname);
        // The session's user must be the one the store finds under platform "2" with the uid from
        // the property.
        assertEquals(user, server.store.byPlatform("2", "qq-42"));
    }
}

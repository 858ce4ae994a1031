/*
 * Tests the settings screens: ActionActivity's about, clear-cache and log-out rows,
 * MsgSetActivity's message switches and SoundSetActivity's sound options. Each test signs in a new
 * account on the shared BackendServer, and tearDown settles, so requests a screen started are
 * answered before the next test begins. Switches are toggled through tap. Server-side effects are
 * polled with Backend.await, because the screens' requests are answered off the test thread.
 */
package com.sollatro.buyue;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.sollatro.buyue.browser.BrowserActivity;
import com.sollatro.buyue.service.UserCenter;
import com.sollatro.buyue.signv1.LoginActvt;
import com.sollatro.buyue.util.ApiUtils;
import com.sollatro.buyue.util.FileUtils;
import com.sollatro.buyue.util.SpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import server.Backend;
import server.BackendServer;
import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private BackendServer server;
    /**
     * The server's record of the signed-in user; its up, chat and repost fields hold the switches
     * as the server last received them.
     */
    private Store.User account;

    @After
    public void tearDown() throws Exception {
        // Runs after every test, failed ones included, so no reply from this test reaches the
        // next.
        SignedIn.settle();
    }

    @Before
    public void setUp() throws Exception {
        server = Backend.get();
        account = SignedIn.account(server, "小明");
    }

    /**
     * Sends a raw down and up at the same instant at (1, 1), so the view's own touch handling runs
     * as it would for a finger, not just its click listener.
     */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** About opens the about page; clear cache empties the picture caches and says so. */
    @Test
    public void aboutOpensThePageAndClearCacheEmptiesTheCaches() throws Exception {
        ActionActivity activity = Robolectric.buildActivity(ActionActivity.class).setup().get();
        // Lets the screen's delayed steps run before its rows are tapped.
        SignedIn.runFor(1000);
        activity.findViewById(R.id.action_about_con).performClick();
        Intent about = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), about.getComponent().getClassName());
        assertEquals(ApiUtils.getAboutUrl(), about.getStringExtra("url"));

        final File cached = new File(FileUtils.getPureOrDealDir("pure"), "a.jpg");
        cached.getParentFile().mkdirs();
        // createNewFile returning true shows the file was made here, so its later absence proves
        // the clear removed it.
        assertTrue(cached.createNewFile());
        activity.findViewById(R.id.action_clear_con).performClick();
        // Clearing asks first. The toast comes on the next looper pass, while the files may be
        // deleted later, so their removal is polled.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("缓存清理成功", ShadowToast.getTextOfLatestToast());
        Backend.await(new Backend.Condition() {
            public boolean met() {
                return !cached.exists();
            }
        });
    }

    /** Log out asks first; once confirmed it signs out and opens one sign-in screen, which closes
     * the map and the profile beneath it; back from it leaves the app. */
    @Test
    public void logoutAsksFirstThenSignsOutAndClosesTheScreens() throws Exception {
        // The map and profile screens are opened first so the test can see that the sign-in screen
        // closes them.
        MainActivity map = Robolectric.buildActivity(MainActivity.class).setup().get();
        NewHomeActivity profile = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
        ActionActivity activity = Robolectric.buildActivity(ActionActivity.class).setup().get();
        SignedIn.settle();
        activity.findViewById(R.id.action_logout_con).performClick();
        // Cancel keeps both the session and the screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_btn).performClick();
        assertTrue(BuyueApp.getInstance().isLoggedIn());
        assertFalse(activity.isFinishing());

        SignedIn.runFor(1000);
        // Empties the queue of started activities, so after the confirmed log-out the only intent
        // queued is the sign-in screen's.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // the screens the map and the profile opened
        }
        activity.findViewById(R.id.action_logout_con).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        SignedIn.runFor(100);
        assertFalse(BuyueApp.getInstance().isLoggedIn());
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActvt.class.getName(), login.getComponent().getClassName());
        // Exactly one sign-in screen is started.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());

        // Creating the sign-in screen is what closes the map and profile screens opened earlier.
        LoginActvt signIn = Robolectric.buildActivity(LoginActvt.class, login).setup().get();
        assertTrue(map.isFinishing());
        assertTrue(profile.isFinishing());
        signIn.onBackPressed();
        assertTrue(signIn.isFinishing());
    }

    /** Each message switch is kept here and sent to the server, 0 meaning on. */
    @Test
    public void messageSwitchesAreKeptAndSent() throws Exception {
        MsgSetActivity activity = Robolectric.buildActivity(MsgSetActivity.class).setup().get();
        tap(activity.findViewById(R.id.btn_like));
        tap(activity.findViewById(R.id.btn_msg));
        assertFalse(UserCenter.isReceiveLike());
        assertFalse(UserCenter.isReceiveMsg());
        // Only the two tapped switches change; the edit switch keeps its default, on.
        assertTrue(UserCenter.isReceiveEdit());
        Backend.await(new Backend.Condition() {
            public boolean met() {
                // The server gets 1 for each switch turned off.
                return account.up == 1 && account.chat == 1;
            }
        });
        tap(activity.findViewById(R.id.btn_like));
        assertTrue(UserCenter.isReceiveLike());
        Backend.await(new Backend.Condition() {
            public boolean met() {
                return account.up == 0;
            }
        });
        // The repost switch was never touched, so the server still holds 0, on.
        assertEquals(0, account.repost);
    }

    /** A switch the server refuses shows the server's message. */
    @Test
    public void aRefusedSwitchShowsTheServersMessage() throws Exception {
        // Replaces the notification-settings endpoint with one that always fails with a message;
        // the finally block puts the normal endpoints back so later tests are not affected.
        server.handle(Uri.parse(ApiUtils.getSetUserNtfUrl()).getPath(), new BackendServer.Endpoint() {
            public BackendServer.Reply handle(BackendServer.Req req) {
                return BackendServer.Reply.fail("设置失败");
            }
        });
        try {
            MsgSetActivity activity = Robolectric.buildActivity(MsgSetActivity.class).setup().get();
            tap(activity.findViewById(R.id.btn_like));
            Backend.await(new Backend.Condition() {
                public boolean met() {
                    return "设置失败".equals(ShadowToast.getTextOfLatestToast());
                }
            });
        } finally {
            Backend.restoreProfileEndpoints();
        }
    }

    /** The sound switch and the option dialog keep their keys, and the row shows the choice. */
    @Test
    public void soundSettingsAreKept() throws Exception {
        SoundSetActivity activity = Robolectric.buildActivity(SoundSetActivity.class).setup().get();
        tap(activity.findViewById(R.id.btn_sound));
        assertFalse(UserCenter.isSoundEnabled());

        // The row opens a selection dialog after a short delay; its second option stores 1 under
        // "music" and the row shows that option's text.
        activity.findViewById(R.id.action_shark_con).performClick();
        SignedIn.runFor(100);
        DialogFragment select = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dg_select");
        select.getView().findViewById(R.id.select_two_con).performClick();
        SignedIn.runFor(100);
        assertEquals(1, SpUtils.getInt("music"));
        assertEquals("亚美蝶~", ((TextView) activity.findViewById(R.id.select_shark)).getText().toString());
    }

    /** A rotation recreates the settings screens: the instance it destroys asks for no finish. */
    @Test
    public void theSettingsScreensAreNotFinishedByARotation() {
        ActivityController<MsgSetActivity> messages = Robolectric.buildActivity(MsgSetActivity.class).setup();
        MsgSetActivity oldMessages = messages.get();
        // recreate destroys the old instance and builds a new one; the old one must not have
        // called finish.
        messages.recreate();
        assertFalse(oldMessages.isFinishing());
        ActivityController<SoundSetActivity> sounds = Robolectric.buildActivity(SoundSetActivity.class).setup();
        SoundSetActivity oldSounds = sounds.get();
        sounds.recreate();
        assertFalse(oldSounds.isFinishing());
    }
}

package com.sollatro.buyue;

import android.content.Context;
import android.os.Looper;

import com.sollatro.buyue.table.User;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import server.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BuyueAppTest {

    /** The screen opened below reads ApiUtils, whose address must be the test server's first. */
    @BeforeClass
    public static void startBackend() throws Exception {
        server.Backend.get();
    }

    @Test
    public void logoutClearsTheSessionAndClosesTheOpenScreens() throws Exception {
        Backend.get();
        BuyueApp app = BuyueApp.getInstance();
        User user = new User();
        user.setId(7);
        app.saveLoginState("sid-1", "token-1", user);
        ContactActivity contact = Robolectric.buildActivity(ContactActivity.class).setup().get();
        Map<String, String> headers = new HashMap<String, String>();
        app.addAuthHeaders(headers);
        assertEquals("PHPSESSID=sid-1", headers.get("Cookie"));
        assertEquals("token-1", headers.get("apitoken"));

        app.logout();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(contact.isFinishing());
        assertFalse(app.isLoggedIn());
        assertNull(app.getSessionId());
        assertEquals("", app.getUserIdString());
        assertFalse(app.getSharedPreferences("buyue", Context.MODE_PRIVATE).contains("user_obj"));
        headers.clear();
        app.addAuthHeaders(headers);
        assertTrue(headers.isEmpty());
    }
}

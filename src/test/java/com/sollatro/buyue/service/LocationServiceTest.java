/*
 * Checks that LocationService sends a fix to the server no more often than every ten minutes while
 * still storing each fix locally. The test logs a user in and sets system properties, from which
 * LocationManagerProxy builds each fix. It starts the service and waits until the server holds a
 * position under the user's token. Then it moves the fix, advances the main looper two minutes,
 * and checks that LocationCenter has the new latitude while the server still has the old one.
 * tearDown clears the properties so later tests get the default fix, and destroys the service so
 * its timed updates stop.
 */
package com.sollatro.buyue.service;

import android.os.Looper;

import com.sollatro.buyue.BuyueApp;
import com.sollatro.buyue.table.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.concurrent.TimeUnit;

import server.Backend;
import server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest {
    private ServiceController<LocationService> controller;

    @After
    public void tearDown() {
        System.clearProperty("amap.location.lat");
        System.clearProperty("amap.location.lng");
        if (controller != null) {
            controller.destroy();
        }
    }

    /** A network fix is stored and sent to the server, but sent again only after ten minutes. */
    @Test
    public void aFixIsStoredAndSentAtMostEveryTenMinutes() throws Exception {
        final BackendServer server = Backend.get();
        User user = new User();
        user.setId(42);
        BuyueApp.getInstance().saveLoginState("sid-42", "token-42", user);
        // The server keys positions by this token, not by the numeric user id.
        final String uid = UserCenter.getToken();
        // The server is shared across tests, so an earlier position is removed; otherwise the
        // await below could pass at once on a stale entry.
        server.cards.positions.remove(uid);
        System.setProperty("amap.location.lat", "30.2454");
        System.setProperty("amap.location.lng", "120.2100");

        controller = Robolectric.buildService(LocationService.class).create();
        Backend.await(new Backend.Condition() {
            public boolean met() {
                return server.cards.positions.containsKey(uid);
            }
        });
        assertEquals(30.2454, server.cards.positions.get(uid)[0], 1e-9);
        assertEquals(30.2454, LocationCenter.getMyLocation().getMy_location_lat(), 1e-9);
        // The city comes from the PlaceList place nearest the given coordinates, which
        // LocationManagerProxy copies into the fix.
        assertEquals("杭州市", LocationCenter.getMyLocation().getMy_locaiton_city());

        // The next fix, two minutes later, is stored but not sent.
        System.setProperty("amap.location.lat", "30.2725");
        System.setProperty("amap.location.lng", "120.1633");
        // Advancing the looper clock by two minutes lets any timed fix due by then run and read
        // the new coordinates.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.MINUTES);
        // The real sleep gives a send that might have started off the main thread time to reach
        // the server before the looper is idled and the server is checked.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(30.2725, LocationCenter.getMyLocation().getMy_location_lat(), 1e-9);
        // The server still holds the first latitude, 30.2454, because the two-minute-later fix was
        // not sent.
        assertEquals(30.2454, server.cards.positions.get(uid)[0], 1e-9);
    }
}

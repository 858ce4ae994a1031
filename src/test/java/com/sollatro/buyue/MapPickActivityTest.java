/*
 * Robolectric test of the place picker. It starts the picker with a title and starting coordinates
 * and waits for the starting point's address. It then moves the camera and checks that the new
 * address replaces the first one. Finally it taps the right-hand title button and reads back the
 * result intent. The main looper is idled between steps because geocoding answers and camera stops
 * are delivered through it.
 */
package com.sollatro.buyue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;

import server.Backend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Picking a place: each camera stop is reverse-geocoded, "确定" hands the place back. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MapPickActivityTest {

    @Test
    public void opensAtTheGivenPlaceAndReturnsWhereTheCameraStopped() throws Exception {
        SignedIn.account(Backend.get(), "小红");
        Intent start = new Intent(BuyueApp.getInstance(), MapPickActivity.class)
                .putExtra("title", "失物招领").putExtra("lat", 30.2584).putExtra("lng", 120.1522);
        final MapPickActivity activity = Robolectric.buildActivity(MapPickActivity.class, start).setup().get();
        // Polls until the address text is non-empty. Each poll moves the main looper on by 100 ms
        // so the pending geocoding answer can be posted.
        Backend.await(new Backend.Condition() {
            public boolean met() {
                shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
                return activity.tvPlace.getText().length() > 0;
            }
        });
        assertEquals("失物招领", activity.tvMid.getText().toString());
        assertEquals("确定", activity.tvRight.getText().toString());
        assertEquals(30.2584, activity.map.getMap().getCameraPosition().target.latitude, 1e-9);
        assertEquals("西湖区北山街断桥残雪", activity.tvPlace.getText().toString());

        // The map moves to another place; its address replaces the first one.
        activity.map.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(30.2312, 120.1486), 14f));
        // Running the queued main-looper work lets the camera stop be geocoded, so the second
        // address is on screen before the assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("西湖区南山路雷峰塔", activity.tvPlace.getText().toString());

        // Moves the clock on one second before the tap, the same wait the notification tests make
        // before each click.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        activity.tvRight.performClick();
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result carries the camera's last stop (30.2312, 120.1486), not the start point
        // (30.2584, 120.1522). Its address is the longer form, with province and city in front of
        // the text shown on screen.
        assertEquals(30.2312, result.getDoubleExtra("lat", 0), 1e-9);
        assertEquals(120.1486, result.getDoubleExtra("lng", 0), 1e-9);
        assertEquals("浙江省杭州市西湖区南山路雷峰塔", result.getStringExtra("address"));
    }
}

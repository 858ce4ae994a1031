package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.core.AMapLocException;
import com.amap.api.services.core.PlaceList;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for AMap's location device (com.amap.api.location.LocationManagerProxy). A fix is read
 * from system properties each time it is sent: amap.location.lat / amap.location.lng (default
 * 30.256704, 120.207858), amap.location.provider (default the provider asked for) and
 * amap.location.error (default 0). Its address parts are those of the nearest PlaceList place.
 * The first fix comes at once, on the main thread, then one every minTime milliseconds until
 * removeUpdates or destory.
 */
public class LocationManagerProxy {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<AMapLocationListener, Runnable> updates = new HashMap<AMapLocationListener, Runnable>();

    private LocationManagerProxy() {
    }

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy();
    }

    public void requestLocationUpdates(String provider, long minTime, float minDistance,
            AMapLocationListener listener) {
        requestLocationData(provider, minTime, minDistance, listener);
    }

    public void requestLocationData(final String provider, final long minTime, float minDistance,
            final AMapLocationListener listener) {
        removeUpdates(listener);
        Runnable send = new Runnable() {
            @Override
            public void run() {
                listener.onLocationChanged(readFix(provider));
                if (minTime > 0) {
                    handler.postDelayed(this, minTime);
                }
            }
        };
        updates.put(listener, send);
        handler.post(send);
    }

    static AMapLocation readFix(String provider) {
        AMapLocation fix = new AMapLocation(System.getProperty("amap.location.provider", provider));
        fix.setLatitude(Double.parseDouble(System.getProperty("amap.location.lat", "30.256704")));
        fix.setLongitude(Double.parseDouble(System.getProperty("amap.location.lng", "120.207858")));
        fix.setTime(System.currentTimeMillis());
        fix.setAMapException(new AMapLocException(
                Integer.parseInt(System.getProperty("amap.location.error", "0"))));
        PlaceList.Place place = PlaceList.nearest(fix.getLatitude(), fix.getLongitude());
        if (place != null) {
            fix.setPlace(place.province, place.city.length() == 0 ? place.province : place.city,
                    place.district, place.street, place.formatAddress());
        }
        return fix;
    }

    public void setGpsEnable(boolean enable) {
    }

    public void removeUpdates(AMapLocationListener listener) {
        Runnable send = updates.remove(listener);
        if (send != null) {
            handler.removeCallbacks(send);
        }
    }

    public void destory() {
        for (Runnable send : updates.values()) {
            handler.removeCallbacks(send);
        }
        updates.clear();
    }
}

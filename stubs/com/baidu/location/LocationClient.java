/*
 * Stand-in for the Baidu location SDK's LocationClient (com.baidu.location), which is not served.
 * A device: once started it reports the fix the system properties baidu.location.lat, .lng,
 * .addr, .city and .district give (a default place when unset) to its listeners on the main
 * thread, then again every scan span while it stays started.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LocationClient {
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation fix = readFix();
            for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
                l.onReceiveLocation(fix);
            }
            if (started && option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (!started) {
            started = true;
            handler.post(report);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(report);
    }

    public boolean isStarted() {
        return started;
    }

    public int requestLocation() {
        if (!started) {
            return 1;
        }
        handler.removeCallbacks(report);
        handler.post(report);
        return 0;
    }

    /**
     * Each fix is a network fix with radius 40, read from system properties rather than measured
     * as the Baidu SDK does; the option's coordinate type and address flag are ignored.
     */
    static BDLocation readFix() {
        BDLocation fix = new BDLocation();
        fix.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        fix.locType = BDLocation.TypeNetWorkLocation;
        fix.latitude = Double.parseDouble(System.getProperty("baidu.location.lat", "30.256704"));
        fix.longitude = Double.parseDouble(System.getProperty("baidu.location.lng", "120.207858"));
        fix.radius = 40;
        fix.addrStr = System.getProperty("baidu.location.addr", "浙江省杭州市上城区湖滨路");
        fix.city = System.getProperty("baidu.location.city", "杭州市");
        fix.district = System.getProperty("baidu.location.district", "上城区");
        return fix;
    }
}

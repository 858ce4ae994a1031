/*
 * Converts coordinates between the AMap cloud LatLonPoint type and the map LatLng type by copying
 * latitude and longitude, and writes a camera target to the debug log.
 */
package com.sollatro.buyue.map;

import android.util.Log;

import com.amap.api.cloud.model.LatLonPoint;
import com.amap.api.maps.model.LatLng;

public class AMapUtil {

    public static LatLonPoint toLatLonPoint(LatLng point) {
        return new LatLonPoint(point.latitude, point.longitude);
    }

    public static LatLng toLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }

    public static void logCameraTarget(LatLng target) {
        Log.d("AMapUtil", "camera target " + target.latitude + "," + target.longitude);
    }
}

package com.sollatro.buyue.util;

import android.location.Location;

import com.sollatro.buyue.service.LocationCenter;
import com.sollatro.buyue.table.GPS;

import java.util.Locale;

/**
 * Distances shown beside posts.
 */
public class CalculateUtils {
    /** The distance from the user's stored location to the post, in km with one decimal. */
    public static String formatDistanceKm(GPS gps) {
        float[] results = new float[1];
        Location.distanceBetween(StringUtils.parseDoubleSafe(LocationCenter.getLatOrDefault()),
                StringUtils.parseDoubleSafe(LocationCenter.getLngOrDefault()), gps.getLat(),
                gps.getLng(), results);
        return String.format(Locale.US, "%.1fkm", results[0] / 1000f);
    }
}

/*
 * Callback for a search result: request tag, address, coordinate array, GPS flag.
 */
package com.sollatro.buyue.interf;

public interface GPSSearchListener {
    void onSearchResult(Object requestTag, String address, double[] GPS, boolean isGPS);
}

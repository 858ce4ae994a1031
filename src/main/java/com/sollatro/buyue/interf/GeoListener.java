/*
 * Callback pair: turn latitude/longitude into an address, or report failure.
 */
package com.sollatro.buyue.interf;

public interface GeoListener {
    public String getAddress(double latitude, double longitude);

    public void onGeoFailed();
}

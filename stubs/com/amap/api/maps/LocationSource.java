package com.amap.api.maps;

import android.location.Location;

/**
 * Stand-in for AMap's LocationSource: the app hands the map its own location fixes.
 */
public interface LocationSource {
    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }

    void activate(OnLocationChangedListener listener);

    void deactivate();
}

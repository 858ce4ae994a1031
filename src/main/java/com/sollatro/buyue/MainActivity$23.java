/*
 * Rebuilds the map markers: it clears the map, then creates a fresh PoiOverlay over the activity's
 * cloud items and adds all of its markers.
 */
package com.sollatro.buyue;

import com.sollatro.buyue.map.PoiOverlay;

class MainActivity$23 implements Runnable {
    final MainActivity activity;

    MainActivity$23(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.aMap.clear();
        this.activity.poiOverlay = new PoiOverlay(this.activity.aMap, this.activity.cloudItems, this.activity);
        this.activity.poiOverlay.addAllMarkers();
    }
}

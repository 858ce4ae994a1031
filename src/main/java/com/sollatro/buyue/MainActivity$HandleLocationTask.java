/*
 * Runnable that carries one location fix and, when run, hands it to LocationCenter for processing;
 * it also holds the activity.
 */
package com.sollatro.buyue;

import com.sollatro.buyue.service.LocationCenter;
import com.amap.api.location.AMapLocation;

class HandleLocationTask implements Runnable {

	final MainActivity activity;
	final AMapLocation location;
	
	HandleLocationTask(MainActivity act, AMapLocation locat) {
		activity = act;
		location = locat;
	}

	@Override
	public void run() {
		LocationCenter.handleLocation(location);
	}
}

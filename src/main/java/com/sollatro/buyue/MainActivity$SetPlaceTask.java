/*
 * Runnable that shows a place name in the activity's tvPlace, trimmed by
 * StringUtils.afterCityOrProvince before display.
 */
package com.sollatro.buyue;

import com.sollatro.buyue.util.StringUtils;

class SetPlaceTask implements Runnable {
	
	final MainActivity activity;
	final String place;
	
	SetPlaceTask(MainActivity a, String p) {
		activity = a;
		place = p;
	}
	
	@Override
	public void run() {
		activity.tvPlace.setText(StringUtils.afterCityOrProvince(place));
	}
}

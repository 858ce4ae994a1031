/*
 * Android service that subscribes to AMap location updates for as long as it exists and hands each
 * fix to LocationCenter. Successful network ("lbs") fixes are stored and may be uploaded, every
 * successful fix triggers a "lcoation_changed" broadcast, and a failed fix only triggers a
 * possible upload of the already stored location.
 */
package com.sollatro.buyue.service;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;

import com.sollatro.buyue.util.MapUtils;
import com.sollatro.buyue.util.SLog;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;

public class LocationService extends Service implements AMapLocationListener {
	private LocationManagerProxy locationManager;

	@Override
	public void onCreate() {
		super.onCreate();
		locationManager = LocationManagerProxy.getInstance(this);
		// Asks for "lbs" updates every 2 * 60 * 1000 = 120000 ms (two minutes) with a
		// minimum-distance argument of 5, delivered to this service's AMapLocationListener
		// callbacks.
		locationManager.requestLocationData("lbs", 2 * 60 * 1000, 5, this);
		locationManager.setGpsEnable(true);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Updates are removed before the proxy is destroyed, and the field is nulled so a repeated
		// onDestroy does nothing.
		if (locationManager != null) {
			locationManager.removeUpdates(this);
			locationManager.destory();
		}
		locationManager = null;
	}

	/**
	 * The platform Location callbacks are left empty; all handling is in the AMapLocation overload
	 * below.
	 */
	@Override
	public void onLocationChanged(Location arg0) {
	}

	@Override
	public void onStatusChanged(String arg0, int arg1, Bundle arg2) {
	}

	@Override
	public void onProviderEnabled(String arg0) {
	}

	@Override
	public void onProviderDisabled(String arg0) {
	}

	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		// This line is skipped for a null update; the null case is handled by the check below.
		if (aMapLocation != null) {
			SLog.logInfo("test-location", "code:"+aMapLocation.getAMapException().getErrorCode()+"type:"+aMapLocation.getProvider()+"-latlng"+aMapLocation.getLatitude()+"-"+aMapLocation.getLongitude());
		}
		
		if(aMapLocation != null && aMapLocation.getAMapException().getErrorCode() == 0) {
			String locationType = aMapLocation.getProvider();
			// A successful fix from any other provider still reaches the broadcast below, but it
			// is neither stored nor synced.
			if ("lbs".equalsIgnoreCase(locationType)) {
				//只有网络定位才给服务器同步
				LocationCenter.handleLocation(aMapLocation);
			}
			
			Intent intent = new Intent();
			intent.setAction("lcoation_changed");
			sendBroadcast(intent);
		} else {
			if (aMapLocation != null) {
				// The default coordinates are written into the failed fix, but syncIfDirty uploads
				// the stored location, not these.
				aMapLocation.setLatitude(MapUtils.DEFAULT_LAT_LNG.latitude);
				aMapLocation.setLongitude(MapUtils.DEFAULT_LAT_LNG.longitude);
				LocationCenter.syncIfDirty(aMapLocation);
			}
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service can only be started, not bound.
		return null;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	@Override
	public void onRebind(Intent intent) {
		super.onRebind(intent);
	}
	
	

}

/*
 * Keeps the device's last known location in SpUtils storage and uploads it to the server at most
 * about once per sync window. handleLocation stores a successful AMap fix and then calls
 * syncIfDirty, which checks a SyncDao record and starts an upload unless one is already pending.
 * startSync then posts the stored coordinates on a worker thread. The static syncing flag is the
 * shared state: it is set before startSync and reset on every exit path, including both early
 * returns, a server reply and a network error, so a missed reset would block all later uploads.
 */
package com.sollatro.buyue.service;

import android.text.TextUtils;

import com.sollatro.buyue.BuyueApp;
import com.sollatro.buyue.data.SyncDao;
import com.sollatro.buyue.table.MyLocation;
import com.sollatro.buyue.util.ApiUtils;
import com.sollatro.buyue.util.DataUtils;
import com.sollatro.buyue.util.MapUtils;
import com.sollatro.buyue.util.SpUtils;
import com.sollatro.buyue.util.StringUtils;
import com.sollatro.buyue.util.SystemUtils;
import com.sollatro.buyue.util.ThreadUtils;
import com.sollatro.buyue.util.Utilities;
import com.amap.api.location.AMapLocation;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class LocationCenter {
	/**
	 * True while an upload is pending; syncIfDirty checks it so a second upload is not started.
	 */
	static boolean syncing = false;
	
	/**
	 * Never returns null: with nothing stored it returns a fresh MyLocation, so the getters below
	 * can call into it without checks.
	 */
	public static MyLocation getMyLocation() {
		MyLocation ml = SpUtils.getMyLocation();
		if (ml == null) {
			ml = new MyLocation();
		}
		return ml;
	}
	
	public static void saveMyLocation(MyLocation ml) {
		SpUtils.saveMyLocation(ml);
	}
	
	public static String getCityName() {
		String cityName = DataUtils.emptyIfBlank(getMyLocation().getMy_locaiton_city());
		return StringUtils.stripCity(cityName);
	}
	
	public static String getLngString() {
		MyLocation ml = getMyLocation();
		return ml.getMy_location_lng() + "";
	}
	
	/**
	 * Prefers the in-memory coordinates on BuyueApp while it is busy, but only when both lat and
	 * lng are non-zero, so a half-set pair falls back to the stored location; an empty result
	 * falls back to MapUtils.DEFAULT_LAT_LNG.
	 */
	public static String getLngOrDefault() {
		String s = null;
		if (BuyueApp.getInstance().busy && BuyueApp.getInstance().lat != 0 && BuyueApp.getInstance().lng != 0) {
			s = String.valueOf(BuyueApp.getInstance().lng);
		} else {
			s = getLngString();
		}
		if (TextUtils.isEmpty(s)) {
			s = String.valueOf(MapUtils.DEFAULT_LAT_LNG.longitude);
		}
		return s;
	}
	
	public static String getLatOrDefault() {
		String s = null;
		if (BuyueApp.getInstance().busy && BuyueApp.getInstance().lat != 0 && BuyueApp.getInstance().lng != 0) {
			s = String.valueOf(BuyueApp.getInstance().lat);
		} else {
			s = getLatString();
		}
		if (TextUtils.isEmpty(s)) {
			s = String.valueOf(MapUtils.DEFAULT_LAT_LNG.latitude);
		}
		return s;
	}

	public static String getLatString() {
		MyLocation ml = getMyLocation();
		return ml.getMy_location_lat() + "";
	}

	/**
	 * Builds "province city": province "P" and city "C" give "P C"; with no province the result is
	 * just the city, and with neither it is an empty string.
	 */
	public static String getFullAddress() {
		String address = "";
		MyLocation ml = getMyLocation();
		if (DataUtils.hasValue(ml.getMy_location_province())) {
			address += ml.getMy_location_province();
			address += " ";
		}
		address += DataUtils.emptyIfBlank(ml.getMy_locaiton_city());
		return address;
	}

	public static void handleLocation(AMapLocation aMapLocation) {
		// Only an error code of 0 replaces the stored location; a failed fix leaves the previous
		// one in place, yet the sync below still runs.
		if(aMapLocation.getAMapException().getErrorCode() == 0) {
			try {
				// Errors thrown while building or saving the location are logged and swallowed, so
				// the sync call still runs.
				saveMyLocation(new MyLocation(aMapLocation.getProvider(), aMapLocation.getLatitude(), aMapLocation.getLongitude(), 
						aMapLocation.getProvince(), aMapLocation.getCity(), aMapLocation.getDistrict(), aMapLocation.getStreet(), aMapLocation.getAddress()));
			} catch (StackOverflowError e) {
				SystemUtils.logException(e);
			} catch (IllegalArgumentException e) {
				SystemUtils.logException(e);
			}
		}
		// The save comes first, so the upload (which reads the stored location) sends this fix.
		syncIfDirty(aMapLocation);
	}
	
	public static void syncIfDirty(AMapLocation aMapLocation) {
		SyncDao syncDao = new SyncDao(BuyueApp.getInstance());
		//10分钟以上可以再更新一次
        if (!syncing && syncDao.isDataDirty(8, UserCenter.getToken(), 600 * 1000L)) {
            syncing = true;
            startSync(aMapLocation);
        }
	}
	
	private static void startSync(final AMapLocation aMapLocation) {
		// Both early returns clear syncing; otherwise the flag would stay set and no later call
		// could start an upload.
		if(SystemUtils.isNetworkUnavailable(BuyueApp.getInstance())){
			syncing = false;
			return;
		}
		if(DataUtils.isBlankValue(UserCenter.getToken())){
			syncing = false;
			return;
		}
		ThreadUtils.execute2(new Runnable() {
			
			@Override
			public void run() {
				// The coordinates sent come from the stored location, not from the AMapLocation
				// argument, and pass through DataUtils.lngOrDefault/latOrDefault.
				List<ParamPair> params = new ArrayList<ParamPair>();
				params.add(new ParamPair("uid", UserCenter.getToken()));
				params.add(new ParamPair("lng", DataUtils.lngOrDefault(getLngString())));
				params.add(new ParamPair("lat", DataUtils.latOrDefault(getLatString())));
				JPost post = new JPost(Request.Method.POST, ApiUtils.getSetUserPosUrl(), params, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						handleResponse(response);
					}

					// The sync record is cleared whatever the reply holds; reading "ret" only logs
					// a reply that lacks it.
					private void handleResponse(JSONObject response) {
						//每次同步掉就删除记录
						new SyncDao(BuyueApp.getInstance()).clearData(8, UserCenter.getToken());
						try {
							response.getString("ret");
						} catch (JSONException e) {
							SystemUtils.logException(e);
						}
						syncing = false;
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// Resetting here lets the next location update retry the upload.
						syncing = false;
					}
				});
				Utilities.getRequestQueue(BuyueApp.getInstance()).add(post);
			}
		});
	}
	

}

/*
 * Holds map defaults and converts between the map SDK's point types. The current* builders read
 * the latitude and longitude strings kept by LocationCenter and pass them through
 * DataUtils.parseDoubleOrZero. applyRegeocodeResult copies city, district, board name and full
 * address from a reverse-geocode result into the BuyueApp singleton, and reports whether it did.
 * formatPoiAddress joins a place's region names and snippet into one line.
 */
package com.sollatro.buyue.util;

import com.sollatro.buyue.BuyueApp;
import com.sollatro.buyue.service.LocationCenter;
import com.amap.api.cloud.model.LatLonPoint;
import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeResult;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MapUtils {
	public static final float DEFAULT_LATITUDE_FLOAT = 30.256704F;
	public static final float DEFAULT_LONGITUDE_FLOAT = 120.207855F;
	public static final String DEFAULT_LATITUDE_TEXT = "30.256704";
	public static final String DEFAULT_LONGITUDE_TEXT = "120.207858";
	public static final double DEFAULT_LATITUDE = 30.256704;
	public static final double DEFAULT_LONGITUDE = 120.207858;
	public static final float DEFAULT_ZOOM_LEVEL = 14f;
	/**
	 * 50000 metres is a 50 km radius.
	 */
	public static final int SEARCH_RADIUS_METERS = 50000;
	public static final int MAX_ZOOM_LEVEL = 16;
	public static final String MAP_API_KEY = "YOUR_MAP_API_KEY";
	public static final String MAP_IMAGE_STYLE = "simage";
	public static final String LOCATION_TYPE_LBS = "lbs";
	public static final String LOCATION_TYPE_GPS = "gps";
	public static final LatLng DEFAULT_LAT_LNG = new LatLng(MapUtils.DEFAULT_LATITUDE, MapUtils.DEFAULT_LONGITUDE);
	/**
	 * Centred on DEFAULT_LAT_LNG at zoom 18 with bearing 0, not at DEFAULT_ZOOM_LEVEL.
	 */
	public static final CameraPosition DEFAULT_CAMERA_POSITION = new CameraPosition.Builder().target(MapUtils.DEFAULT_LAT_LNG).zoom(18).bearing(0).build();

	public static LatLonPoint currentLatLonPoint() {
		return new LatLonPoint(DataUtils.parseDoubleOrZero(LocationCenter.getLatString()), DataUtils.parseDoubleOrZero(LocationCenter.getLngString()));
	}

	public static LatLng currentLatLng() {
		return new LatLng(DataUtils.parseDoubleOrZero(LocationCenter.getLatString()), DataUtils.parseDoubleOrZero(LocationCenter.getLngString()));
	}

	public static AMapLocation currentAMapLocation() {
		// Tagged with the "gps" provider string; only latitude and longitude are set.
		final AMapLocation loc = new AMapLocation(LOCATION_TYPE_GPS);
		loc.setLatitude(DataUtils.parseDoubleOrZero(LocationCenter.getLatString()));
		loc.setLongitude(DataUtils.parseDoubleOrZero(LocationCenter.getLngString()));
		return loc;
	}

	public static boolean applyRegeocodeResult(final RegeocodeResult regeocodeResult, final int rCode) {
		boolean hasResolvedLocation = false;
		// 0 is the only code accepted here. Any other code, or a result without a formatted
		// address, leaves the app fields unchanged and returns false.
		if (rCode == 0) {
			if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null && regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {
				final RegeocodeAddress regeocodeAddress = regeocodeResult.getRegeocodeAddress();
				final String province = regeocodeAddress.getProvince();
				final String provinceCity, provinceCity2;
				final String[] municipalitys = new String[] { "上海市", "北京市", "重庆市", "天津市" };
				final Set<String> municipalitySet = new HashSet<String>();
				municipalitySet.addAll(Arrays.asList(municipalitys));
				// Municipalities report the city as the province
				if (municipalitySet.contains(province)) {
					provinceCity = regeocodeAddress.getProvince();
					provinceCity2 = regeocodeAddress.getDistrict();
				} else {
					provinceCity = regeocodeAddress.getCity();
					provinceCity2 = regeocodeAddress.getDistrict();
				}
				// The board name is the street name followed by the neighborhood, each passed
				// through DataUtils.blankToEmpty first.
				final String boardName = DataUtils.blankToEmpty(regeocodeAddress.getStreetNumber().getStreet()) + (DataUtils.blankToEmpty(regeocodeAddress.getNeighborhood()));
				String city = StringUtils.stripCity(provinceCity);
				String district = provinceCity2;
				// For this province the city is fixed, and the district is the formatted address
				// minus its first three characters, the length of "台湾省".
				if ("台湾省".equalsIgnoreCase(province)) {
					city = "台湾";
					district = regeocodeAddress.getFormatAddress().substring(3);
				}
				// These four fields are shared app state, overwritten on each successful call.
				BuyueApp.getInstance().city = city;
				BuyueApp.getInstance().district = district;
				BuyueApp.getInstance().boardName = boardName;
				BuyueApp.getInstance().address = regeocodeResult.getRegeocodeAddress().getFormatAddress();

				hasResolvedLocation = true;
			}
		}
		return hasResolvedLocation;
	}

	/**
	 * Takes the services-package LatLonPoint, not the cloud-package one that currentLatLonPoint
	 * returns.
	 */
	public static LatLng toLatLng(final com.amap.api.services.core.LatLonPoint loc) {
		return new LatLng(loc.getLatitude(), loc.getLongitude());
	}

	public static String formatPoiAddress(final PoiItem poi) {
		String provinceCity = "";
		// When city and province match ignoring case, the name is written only once, e.g. province
		// and city "上海市" give "上海市" followed by the area name and snippet.
		if (DataUtils.safeText(poi.getCityName()).equalsIgnoreCase(DataUtils.safeText(poi.getProvinceName())))
			provinceCity = DataUtils.safeText(poi.getCityName());
		else
			provinceCity = DataUtils.safeText(poi.getProvinceName()) + DataUtils.safeText(poi.getCityName());
		return provinceCity + DataUtils.safeText(poi.getAdName()) + DataUtils.safeText(poi.getSnippet());
	}
}

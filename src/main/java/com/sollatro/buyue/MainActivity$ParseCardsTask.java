package com.sollatro.buyue;

import com.sollatro.buyue.entity.Cata;
import com.sollatro.buyue.entity.GPS_Card;
import com.sollatro.buyue.table.GPS;
import com.sollatro.buyue.util.ApiUtils;
import com.sollatro.buyue.util.GsonUtils;
import com.sollatro.buyue.util.SLog;
import com.sollatro.buyue.util.StringUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Either forwards the raw JSON string unchanged, or rebuilds a catalist JSON object with the cards
 * grouped under a synthetic category.
 */
class ParseCardsTask implements Runnable {

	final MainActivity activity;
	final boolean raw;
	final String cardsJson;
	final String cityName;
	final double[] mapBounds;
	
	ParseCardsTask(MainActivity act, boolean r, String json, String cityName, double[] mapBounds) {
		activity = act; raw = r; cardsJson = json; this.cityName = cityName; this.mapBounds = mapBounds;
	}

	@Override
	public void run() {
		// The radar is stopped on both paths, before any result is delivered.
		activity.stopRadar();
		if (raw) {
			activity.onSearchResult(cardsJson, cityName, mapBounds, raw);
			return;
		}
		/*------------ Rebuild json object -------------------*/
		// turn json string to gps card list
		Type type = new ParseCardsGpsCardTypeToken(this).getType();
		// A null or empty JSON string yields a null list, which is treated as no cards.
		List<GPS_Card> gpslist = GsonUtils.buildDefaultGson().fromJson(cardsJson, type);
		if (gpslist == null) gpslist = new ArrayList<GPS_Card>();
		// rebuild json string
		JSONObject json = new JSONObject();
		try {
			JSONArray catalist = new JSONArray();
			Cata content = new Cata();
			// build and sort gps list
			List<GPS> glist = new ArrayList<GPS>();
			for (GPS_Card obj : gpslist) {
				GPS gps = new GPS();
				gps.setObj(obj);
				// The id goes through parseLongSafe twice, once for the link and once for objid.
				gps.setLink(ApiUtils.getCardViewUrl(StringUtils.parseLongSafe(obj.getId())));
				gps.setLat(StringUtils.parseDoubleSafe(obj.getLat()));
				gps.setLng(StringUtils.parseDoubleSafe(obj.getLng()));
				gps.setObjid(StringUtils.parseLongSafe(obj.getId()));
				glist.add(gps);
			}
			// Sorted by the activity's SortByUpdated comparator before being stored in the
			// synthetic category.
			Collections.sort(glist, activity.new SortByUpdated());
			// format cata list, prepend content to cata list
			content.setId(-1);
			content.setName("附近帖子");
			content.setGpslist(glist);
			// With no cached categories, catalist holds only the synthetic category.
			if (activity.cataCache != null && !activity.cataCache.isEmpty()) {
				List<Cata> temp = new ArrayList<Cata>();
				temp.addAll(activity.cataCache);
				if (temp.get(0).getId() == -1) temp.remove(0);
				temp.add(0, content);
				type = new ParseCardsCataTypeToken(this).getType();
				catalist = new JSONArray(GsonUtils.buildDefaultGson().toJson(temp, type));
			} else {
				catalist.put(new JSONObject(GsonUtils.buildDefaultGson().toJson(content)));
			}
			json.put("catalist", catalist);
			json.put("buildinglist", new JSONArray());
			json.put("highlightlist", new JSONArray());
		} catch (Throwable t) {
			SLog.logInfo(t);
		}
		// pass the rebuilt result on to the activity
		activity.onSearchResult(json, cityName, mapBounds, raw);
	}
}

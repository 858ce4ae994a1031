/*
 * Fetches map data for a latitude/longitude bounding box and reports the result back through
 * DataCenter.postBackEvent. Each method runs on a ThreadUtils worker, cancels earlier requests
 * carrying its tag, builds query parameters and queues a JGet under that same tag, so only the
 * newest request of a tag is answered. Tag 2004 serves category-filtered requests and tag 2005
 * area-only requests. Within each tag, the "points" call hits the nearby URL and passes the raw
 * data. The "list" call hits the spare-card list URL and passes only the data's "list" field.
 * Requests of the same tag cancel each other even across these two kinds.
 */
package com.sollatro.buyue.service;

import android.os.Bundle;

import com.sollatro.buyue.util.ApiUtils;
import com.sollatro.buyue.util.GsonUtils;
import com.sollatro.buyue.util.ThreadUtils;
import com.sollatro.buyue.util.VolleyUtils;
import com.android.volley.Response;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class MapCenter extends DataCenter {
	

	/**
	 * query must hold at least four values in the order latmin, lngmin, latmax, lngmax: {30.0,
	 * 120.0, 30.5, 120.5} sends latmin=30.0, lngmin=120.0, latmax=30.5, lngmax=120.5. A cataId of
	 * -1 omits the category filter, and position is only echoed back in the result bundle.
	 */
	public static void requestMapPoints(final double[] query, final int cataId, final int position) {
		ThreadUtils.execute2(new Runnable() {

			@Override
			public void run() {
				// Cancelling before queuing means a points or list request already pending under
				// 2004 gets no reply, so a slower older response cannot overwrite a newer one.
				VolleyUtils.cancelAll(2004);
				List<ParamPair> params = new ArrayList<ParamPair>();
				params.add(new ParamPair("uid", UserCenter.getToken()));
				params.add(new ParamPair("latmin", String.valueOf(query[0])));
				params.add(new ParamPair("lngmin", String.valueOf(query[1])));
				params.add(new ParamPair("latmax", String.valueOf(query[2])));
				params.add(new ParamPair("lngmax", String.valueOf(query[3])));
				params.add(new ParamPair("type", String.valueOf(2)));
				params.add(new ParamPair("count", "50"));
				if (cataId != -1) {
					params.add(new ParamPair("catas", cataId==-1?"":cataId));
				}
				params.add(new ParamPair("v", "2"));
				JGet request = new JGet(ApiUtils.getNearbyUrl(), params, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						handleResponse(response);
					}

					public void handleResponse(JSONObject response) {
						// Counts every response received, whatever its outcome.
						VolleyUtils.responseCount ++;
						String ret = null;
						String msg = null;
						// parseResult yields {ret, msg}; the bundle below is posted for failures
						// as well, so receivers must check "ret".
						String[] retArray = parseResult(response);
						ret = retArray[0];
						msg = retArray[1];
						if (isSuccess(ret)) {
						}
						
						Bundle b = new Bundle();
						b.putString("data", msg);
						b.putDoubleArray("query", query);
						b.putString("ret", ret);
						b.putString("msg", msg);
						b.putInt("cataid", cataId);
						b.putInt("position", position);
						// needex is true here, where "data" is the raw result, and false in the
						// list calls, where it is only the "list" field.
						b.putBoolean("needex", true);
						postBackEvent(2004, b);
					}
				});
				VolleyUtils.addRequest(request, 2004);
			}
		});	
	}

	public static void requestMapList(final double[] query, final int cataId, final int position) {
		ThreadUtils.execute2(new Runnable() {

			@Override
			public void run() {
				VolleyUtils.cancelAll(2004);
				List<ParamPair> params = new ArrayList<ParamPair>();
				params.add(new ParamPair("uid", UserCenter.getToken()));
				params.add(new ParamPair("latmin", String.valueOf(query[0])));
				params.add(new ParamPair("lngmin", String.valueOf(query[1])));
				params.add(new ParamPair("latmax", String.valueOf(query[2])));
				params.add(new ParamPair("lngmax", String.valueOf(query[3])));
				params.add(new ParamPair("type", String.valueOf(2)));
				params.add(new ParamPair("count", "50"));
				if (cataId != -1) {
					// This call uses the key "cata" where requestMapPoints uses "catas".
					params.add(new ParamPair("cata", cataId==-1?"":cataId));
				}
				params.add(new ParamPair("v", "2"));
				// Always requests the first page of 20 items.
				params.add(new ParamPair("page", 1));
				params.add(new ParamPair("pagesize", 20));
				JGet request = new JGet(ApiUtils.getSpareCardListUrl(), params, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						handleResponse(response);
					}

					public void handleResponse(JSONObject response) {
						VolleyUtils.responseCount ++;
						String ret = null;
						String msg = null;
						String[] retArray = parseResult(response);
						ret = retArray[0];
						// Only the "list" field of the result data is kept, and the same string
						// goes into both "data" and "msg".
						msg = GsonUtils.getStringSafe(GsonUtils.parseJsonObject(retArray[1]), "list");
						if (isSuccess(ret)) {
						}
						
						Bundle b = new Bundle();
						b.putString("data", msg);
						b.putDoubleArray("query", query);
						b.putString("ret", ret);
						b.putString("msg", msg);
						b.putInt("cataid", cataId);
						b.putInt("position", position);
						b.putBoolean("needex", false);
						postBackEvent(2004, b);
					}
				});
				VolleyUtils.addRequest(request, 2004);
			}
		});	
	}

	
	/**
	 * Same bounding-box query as requestMapPoints but with no category and under tag 2005, so it
	 * never cancels a 2004 request; its result bundle carries only ret, data, query and needex.
	 */
	public static void requestMapPointsInArea(final double[] query) {
		ThreadUtils.execute2(new Runnable() {

			@Override
			public void run() {
				VolleyUtils.cancelAll(2005);
				List<ParamPair> params = new ArrayList<ParamPair>();
				params.add(new ParamPair("uid", UserCenter.getToken()));
				params.add(new ParamPair("latmin", String.valueOf(query[0])));
				params.add(new ParamPair("lngmin", String.valueOf(query[1])));
				params.add(new ParamPair("latmax", String.valueOf(query[2])));
				params.add(new ParamPair("lngmax", String.valueOf(query[3])));
				params.add(new ParamPair("type", String.valueOf(2)));
				params.add(new ParamPair("count", "50"));
				params.add(new ParamPair("v", "2"));
				JGet request = new JGet(ApiUtils.getNearbyUrl(), params, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						handleResponse(response);
					}

					public void handleResponse(JSONObject response) {
						VolleyUtils.responseCount ++;
						String ret = null;
						String msg = null;
						String[] retArray = parseResult(response);
						ret = retArray[0];
						msg = retArray[1];
						Bundle b = new Bundle();
						b.putString("ret", ret);
						b.putString("data", msg);
						b.putDoubleArray("query", query);
						b.putBoolean("needex", true);
						postBackEvent(2005, b);
					}
				});
				VolleyUtils.addRequest(request, 2005);
			}
		});
	}
	
	/**
	 * List counterpart of requestMapPointsInArea: it uses tag 2005, asks for the first page of 20,
	 * and posts only the "list" field as "data".
	 */
	public static void requestMapListInArea(final double[] query) {
		ThreadUtils.execute2(new Runnable() {

			@Override
			public void run() {
				VolleyUtils.cancelAll(2005);
				List<ParamPair> params = new ArrayList<ParamPair>();
				params.add(new ParamPair("uid", UserCenter.getToken()));
				params.add(new ParamPair("latmin", String.valueOf(query[0])));
				params.add(new ParamPair("lngmin", String.valueOf(query[1])));
				params.add(new ParamPair("latmax", String.valueOf(query[2])));
				params.add(new ParamPair("lngmax", String.valueOf(query[3])));
				params.add(new ParamPair("type", String.valueOf(2)));
				params.add(new ParamPair("count", "50"));
				params.add(new ParamPair("v", "2"));
				params.add(new ParamPair("page", 1));
				params.add(new ParamPair("pagesize", 20));
				JGet request = new JGet(ApiUtils.getSpareCardListUrl(), params, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						handleResponse(response);
					}

					public void handleResponse(JSONObject response) {
						VolleyUtils.responseCount ++;
						String ret = null;
						String msg = null;
						String[] retArray = parseResult(response);
						ret = retArray[0];
						msg = GsonUtils.getStringSafe(GsonUtils.parseJsonObject(retArray[1]), "list");
						Bundle b = new Bundle();
						b.putString("ret", ret);
						b.putString("data", msg);
						b.putDoubleArray("query", query);
						b.putBoolean("needex", false);
						postBackEvent(2005, b);
					}
				});
				VolleyUtils.addRequest(request, 2005);
			}
		});
	}
	

}

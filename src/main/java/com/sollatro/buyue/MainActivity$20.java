/*
 * Parses a response that carries category and marker lists, and passes the parts to the activity.
 * The data may already be a JSONObject or any value whose string form is JSON. The category list
 * goes to loadCatas with the cache flag, and the building and highlight lists go together to
 * loadMarkers. Each key is read separately, so a missing key loses only its own part.
 */
package com.sollatro.buyue;

import com.sollatro.buyue.util.SystemUtils;

import org.json.JSONException;
import org.json.JSONObject;

class MainActivity$20 implements Runnable {
    final MainActivity activity;
    final Object data;
    final boolean fromCache;

    MainActivity$20(MainActivity activity, Object data, boolean fromCache) {
        this.activity = activity;
        this.data = data;
        this.fromCache = fromCache;
    }

    @Override
    public void run() {
        JSONObject json;
        try {
            if((this.data instanceof JSONObject)) {
                json = (JSONObject)this.data;
            }
            else {
                // String.valueOf turns null into "null", which fails to parse; the outer catch
                // logs the error and nothing is loaded.
                json = new JSONObject(String.valueOf(this.data));
            }

            String buildingList;
            // A missing catalist is logged and skips only loadCatas; markers still load.
            try {
                String cataList = json.getString("catalist");
                this.activity.loadCatas(cataList, this.fromCache);
            }
            catch(JSONException e) {
                SystemUtils.logError(e);
            }

            // A missing buildinglist or highlightlist becomes an empty string, so loadMarkers
            // still runs with whatever is present.
            try {
                buildingList = json.getString("buildinglist");
            }
            catch(JSONException e) {
                buildingList = "";
                SystemUtils.logError(e);
            }

            String highlightList;
            try {
                highlightList = json.getString("highlightlist");
            }
            catch(JSONException e) {
                highlightList = "";
                SystemUtils.logError(e);
            }

            this.activity.loadMarkers(buildingList, highlightList);
        }
        catch(JSONException e) {
            SystemUtils.logError(e);
        }
    }
}

/*
 * Turns server JSON into app objects, either through Gson or, when Gson fails, by reading fields
 * one by one with org.json. getInstance builds one shared Gson on first use. That Gson writes
 * nulls and uses a "yyyy-MM-dd HH:mm:ss" date format, while the other builders make a fresh
 * instance on every call. parseCataList cleans the text with sanitizeJsonText and tries Gson
 * first. On any Throwable it rebuilds the category list by hand with the get*Safe helpers. Those
 * helpers log each JSONException and return an empty or zero value instead of throwing. buildUser
 * reads a user record field by field in the same way.
 */
package com.sollatro.buyue.util;

import android.text.TextUtils;

import com.sollatro.buyue.entity.Cata;
import com.sollatro.buyue.entity.GPS_Card;
import com.sollatro.buyue.service.UserCenter;
import com.sollatro.buyue.table.GPS;
import com.sollatro.buyue.table.User;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GsonUtils extends BaseUtils {

	/**
	 * Created by the first getInstance call and reused after that; the synchronized method guards
	 * its creation.
	 */
	private static Gson instance;

	/** One shared Gson with the default settings below. */
	public static synchronized Gson getInstance() {
		if (instance == null) {
			instance = buildDefaultGson();
		}
		return instance;
	}

	public static Gson buildDefaultGson() {
		return new GsonBuilder().serializeNulls().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
	}

	/**
	 * Uses the same settings as buildDefaultGson except that the caller picks the date pattern;
	 * nothing is cached.
	 */
	public static Gson buildGsonWithPattern(String dateFormatPattern) {
		return new GsonBuilder().serializeNulls().setDateFormat(dateFormatPattern).create();
	}

	public static Gson buildGsonExcludingTransient() {
		// 128 is java.lang.reflect.Modifier.TRANSIENT, so this Gson skips transient fields;
		// parseJsonOrDefault uses it as the second attempt for GPS_Card.
		return new GsonBuilder().serializeNulls().setDateFormat("yyyy-MM-dd HH:mm:ss").excludeFieldsWithModifiers(new int[] { 128 }).create();
	}

	/**
	 * Never throws. A failure for GPS_Card is retried with the Gson that skips transient fields
	 * and then falls back to an empty GPS_Card, while any other type yields a bare new Object().
	 */
	public static Object parseJsonOrDefault(final String json, final Type returnType, final Gson gson) {
		try {
			return (gson.fromJson(json, returnType));
		} catch (Throwable t) {
			if (returnType == GPS_Card.class) {
				try {
					return buildGsonExcludingTransient().fromJson(json, returnType);
				} catch (Throwable e) {
					return new GPS_Card();
				}
			}
			return (new Object());
		}
	}

	public static ArrayList parseCataList(String json, final Type returnType, final Gson gson) {
		// Every "[]" becomes "null" first, so a nested "gpslist":[] later fails getJSONArray and
		// comes back as an empty JSONArray.
		json = sanitizeJsonText(json);
		ArrayList cataList = null;
		try {
			new GsonBuilder();
			cataList = (ArrayList) gson.fromJson(json, returnType);
		} catch (Throwable t) {
			// Gson could not read the payload; build the category list by hand
			Type type = new TypeToken<ArrayList<Cata>>() {}.getType();
			cataList = new ArrayList<Cata>();
			// The hand-built path runs only when the requested type prints the same as
			// ArrayList<Cata>; for any other type the method returns this empty list.
			if (type.toString().equalsIgnoreCase(returnType.toString())) {
				JSONArray cataarray = toJsonArray(json);
				// toJsonArray returns an empty array instead of null for unparsable text, so bad
				// input ends here with an empty list.
				if (cataarray == null || cataarray.length() == 0)
					return cataList;
				int catacount = cataarray.length();
				GPS INFgps = null;
				JSONArray gpsarray = null;
				for (int i = 0; i < catacount; i++) {
					JSONObject iobject = null;
					Cata cata = new Cata();
					List<GPS> gpsList = new ArrayList<GPS>();
					// The helper returns an empty JSONObject for a non-object entry, so such an
					// entry still adds a Cata whose fields are 0 or "" and whose gps list is
					// empty.
					iobject = getJsonObjectAtOrEmpty(cataarray, i);
					if (iobject != null) {
						cata.setId(getIntSafe(iobject, "id"));
						cata.setGpscount(getIntSafe(iobject, "gpscount"));
						cata.setName(getStringSafe(iobject, "name"));
						cata.setPlaceholder(getStringSafe(iobject, "placeholder"));
						cata.setShowaddress(getIntSafe(iobject, "showaddress"));
						cata.setShowcontact(getIntSafe(iobject, "showcontact"));
						cata.setShowreward(getIntSafe(iobject, "showreward"));
						gpsarray = getJsonArrayOrEmpty(iobject, "gpslist");
						if (gpsarray != null) {
							int gpscount = gpsarray.length();
							for (int j = 0; j < gpscount; j++) {
								JSONObject jobject = null;
								INFgps = new GPS();
								jobject = getJsonObjectAtOrEmpty(gpsarray, j);
								// An empty or non-object entry skips the setters, but a default
								// GPS is still added below, so gpsList keeps one item per array
								// slot.
								if (jobject != null && jobject.length() != 0) {
									INFgps.setId(getLongSafe(jobject, "id"));
									INFgps.setObjtype(getIntSafe(jobject, "objtype"));
									INFgps.setObjtypecata(getIntSafe(jobject, "objtypecata"));
									INFgps.setObjid(getLongSafe(jobject, "objid"));
									INFgps.setGridx(getDoubleSafe(jobject, "gridx"));
									INFgps.setGridy(getDoubleSafe(jobject, "gridy"));
									INFgps.setLat(getDoubleSafe(jobject, "lat"));
									INFgps.setLng(getDoubleSafe(jobject, "lng"));
									INFgps.setData(getStringSafe(jobject, "data"));
									INFgps.setStatus(getIntSafe(jobject, "status"));
									INFgps.setLink(getStringSafe(jobject, "link"));
									String INFgpsTimestampStr = getStringSafe(jobject, "updated");
									INFgps.setUpdate(FormatUtils.parseDateTime(INFgpsTimestampStr));
									// The same parsed date goes into both update and updated.
									INFgps.setUpdated(INFgps.getUpdate());
									GPS_Card INFcard = new GPS_Card();
									String str = getStringSafe(jobject, "obj");
									// The nested card is read as text and parsed separately with
									// the caller's Gson, with parseJsonOrDefault's fallbacks.
									INFgps.setObj((GPS_Card) parseJsonOrDefault(str, GPS_Card.class, gson));
								}
								gpsList.add(INFgps);
							}
						}
					}
					cata.setGpsList(gpsList);
					cataList.add(cata);
				}
			}
		}
		return (cataList);
	}

	/**
	 * The private readers below all follow one pattern: log the JSONException through SystemUtils,
	 * then return an empty array or object rather than null.
	 */
	private static JSONArray toJsonArray(final String json) {
		try {
			return new JSONArray(json);
		} catch (final JSONException e) {
			SystemUtils.logException(e);
			return new JSONArray();
		}
	}

	private static JSONObject toJsonObject(final String json) {
		try {
			return new JSONObject(json);
		} catch (final JSONException e) {
			SystemUtils.logException(e);
			return new JSONObject();
		}
	}

	private static JSONArray getJsonArrayOrEmpty(final JSONObject obj, final String key) {
		try {
			return obj.getJSONArray(key);
		} catch (final JSONException e) {
			SystemUtils.logException(e);
			return new JSONArray();
		}
	}

	private static JSONObject getJsonObjectAtOrEmpty(final JSONArray array, final int position) {
		try {
			return array.getJSONObject(position);
		} catch (final JSONException e) {
			SystemUtils.logException(e);
			return new JSONObject();
		}
	}

	private static JSONObject getJsonObjectOrEmpty(final JSONObject obj, final String key) {
		try {
			return obj.getJSONObject(key);
		} catch (final JSONException e) {
			SystemUtils.logException(e);
			return new JSONObject();
		}
	}

	/**
	 * On a missing key, or a value that cannot be coerced, these scalar readers log and return ""
	 * or 0, so a real 0 and an absent field look the same.
	 */
	public static String getStringSafe(final JSONObject obj, final String key) {
		try {
			return obj.getString(key);
		} catch (final JSONException e) {
			SystemUtils.logException(e);
			return "";
		}
	}

	public static int getIntSafe(final JSONObject obj, final String key) {
		try {
			return obj.getInt(key);
		} catch (final JSONException e) {
			SystemUtils.logException(e);
			return 0;
		}
	}

	public static long getLongSafe(final JSONObject obj, final String key) {
		try {
			return obj.getLong(key);
		} catch (final JSONException e) {
			SystemUtils.logException(e);
			return 0;
		}
	}

	public static double getDoubleSafe(final JSONObject obj, final String key) {
		try {
			return obj.getDouble(key);
		} catch (final JSONException e) {
			SystemUtils.logException(e);
			return 0;
		}
	}

	public static JSONObject getNestedJsonObject(final JSONObject obj, final String key) {
		try {
			return obj.getJSONObject(key);
		} catch (final JSONException e) {
			SystemUtils.logException(e);
			return new JSONObject();
		}
	}

	public static JSONObject getJsonObjectItem(final JSONArray array, final int position) {
		try {
			return array.getJSONObject(position);
		} catch (final JSONException e) {
			SystemUtils.logException(e);
			return new JSONObject();
		}
	}

	public static JSONArray getJsonArraySafe(final JSONObject obj, final String key) {
		try {
			return obj.getJSONArray(key);
		} catch (final JSONException e) {
			SystemUtils.logException(e);
			return new JSONArray();
		}
	}

	public static JSONObject parseJsonObject(final String json) {
		try {
			return new JSONObject(json);
		} catch (final JSONException e) {
			SystemUtils.logException(e);
			return new JSONObject();
		}
	}

	public static String sanitizeJsonText(final String json) {
		// Null or empty input becomes "". Otherwise every literal "[]" is replaced, even one
		// inside a string value, e.g. {"a":[],"b":"x[]"} becomes {"a":null,"b":"xnull"}.
		return TextUtils.isEmpty(json) ? "" : json.replace("[]", "null");
	}

	public static User buildUser(String json, final Type returnType, final String account, final String token, final String password) {
		// Any other type gets an empty User. The score arrives as text and goes through
		// StringUtils.parseIntSafe, and account, token and password come from the caller rather
		// than the JSON.
		if (returnType == User.class) {
			final JSONObject jsonObj = parseJsonObject(json);
			User user = null;
			user = new User(getLongSafe(jsonObj, "id"), getStringSafe(jsonObj, "sid"), account, password, getStringSafe(jsonObj, "avatar"), getStringSafe(jsonObj, "nickname"), getStringSafe(jsonObj, "gender"), getStringSafe(jsonObj, "mobile"),
					getStringSafe(jsonObj, "province"), getStringSafe(jsonObj, "city"), getStringSafe(jsonObj, "citypath"), getStringSafe(jsonObj, "likes"), getStringSafe(jsonObj, "posts"), getStringSafe(jsonObj, "shares"),
					getStringSafe(jsonObj, "created"), token, StringUtils.parseIntSafe(getStringSafe(jsonObj, "scores")), getStringSafe(jsonObj, "profilecover"), Integer.valueOf(0), Integer.valueOf(0));
			// Unparsable JSON gives an empty object, so every JSON-sourced field is "" or 0 before
			// UserCenter.fillUser receives the user and the JSON; its return value is the result.
			return UserCenter.fillUser(user, jsonObj);
		} else {
			return new User();
		}
	}
}

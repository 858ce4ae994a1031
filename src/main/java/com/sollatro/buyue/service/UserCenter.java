/*
 * Keeps the logged-in user, their card lists and their notification settings in step with the
 * server, using local storage and the shared user held by BuyueApp. Most network methods follow
 * one pattern: if the network is down they broadcast a timeout, otherwise they build a ParamPair
 * list, queue a JGet or JPost, and report the parsed ret and msg back. Results go out either as
 * EventBus BackEvents (codes 2001 to 2003) or as Android broadcasts whose action names the edit.
 * The refresh and card loaders first check SyncDao dirty entries to decide whether a request is
 * needed, and return a boolean telling the caller whether to rely on local data. Settings live in
 * SpUtils; the push methods only send them, and fillUser writes the server's flags back into the
 * same preferences.
 */
package com.sollatro.buyue.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.sollatro.buyue.BuyueApp;
import com.sollatro.buyue.R;
import com.sollatro.buyue.data.SyncDao;
import com.sollatro.buyue.data.UserCardDao;
import com.sollatro.buyue.data.UserDao;
import com.sollatro.buyue.entity.GPS_Card;
import com.sollatro.buyue.event.BackEvent;
import com.sollatro.buyue.table.Card;
import com.sollatro.buyue.table.User;
import com.sollatro.buyue.table.UserCard;
import com.sollatro.buyue.table.Zone;
import com.sollatro.buyue.util.ApiUtils;
import com.sollatro.buyue.util.DataUtils;
import com.sollatro.buyue.util.FileUtils;
import com.sollatro.buyue.util.FormatUtils;
import com.sollatro.buyue.util.GsonUtils;
import com.sollatro.buyue.util.SpUtils;
import com.sollatro.buyue.util.StringUtils;
import com.sollatro.buyue.util.SystemUtils;
import com.sollatro.buyue.util.ThreadUtils;
import com.sollatro.buyue.util.Utilities;
import com.android.volley.Response;

import de.greenrobot.event.EventBus;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static. The request queue, network check, parseResult, isSuccess,
 * broadcastTimeout and postBackEvent are neither defined here nor imported, so they are inherited
 * through DataCenter.
 */
public class UserCenter extends DataCenter {

    //region refresh
    public static boolean refreshCurrentUser() {
        // Delegates with emptyAllowed false. For a non-zero id, the result is therefore true only
        // when the offline branch or the fetch branch runs.
        return refreshUser(getUserId(), false);
    }

    public static boolean refreshUser(long userId) {
        return refreshUser(userId, false);
    }

    /**
     * Passes the caller's flag through. It is returned unchanged only when the user data is not
     * dirty and the network is up.
     */
    public static boolean refreshCurrentUser(boolean emptyAllowed) {
        return refreshUser(getUserId(), emptyAllowed);
    }

    /**
     * Returns whether the caller may show an empty state: false for user id 0, true whenever the
     * offline path or a dirty-sync fetch path is taken, otherwise the caller's value
     * unchanged.
     */
    public static boolean refreshUser(final long userId, boolean emptyAllowed) {
        // Id 0 skips the network check, the sync check and any request. The result is false even
        // if the caller passed true.
        if (userId == 0) {
            emptyAllowed = false;
        } else if (isNetworkUnavailable()) {
            // Offline means nothing new can arrive, so the caller is told an empty state is
            // acceptable and the timeout broadcast lets the screen say why.
            emptyAllowed = true;
            broadcastTimeout();
        } else if (new SyncDao().isDataDirty(11, getToken(), 180000L)) {
            emptyAllowed = true;
            // The request is queued from a ThreadUtils worker and the method returns before any
            // response, so callers learn the outcome only through back event 2001.
            ThreadUtils.execute2(new Runnable() {
                @Override
                public void run() {
                    List<ParamPair> pairs = new ArrayList<ParamPair>();
                    pairs.add(new ParamPair("uid", Long.valueOf(userId)));

                    getRequestQueue().add(new JGet(ApiUtils.getUserUrl(), pairs, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            handleResponse(jsonObject);
                        }

                        public void handleResponse(JSONObject response) {
                            String[] resultAndMsg = parseResult(response);
                            String ret = resultAndMsg[0];
                            String msg = resultAndMsg[1];
                            if (isSuccess(ret)) {
                                User currentUser = getCurrentUser();
                                // The rebuilt user keeps the platform, umtoken and puid of the
                                // current logged-in user, not values from the response, so those
                                // fields carry over the refresh.
                                User newUser = GsonUtils.buildUser(msg, User.class, currentUser.getPlatform(), currentUser.getUmtoken(), currentUser.getPuid());

                                SyncDao syncDao = new SyncDao();
                                // Clears sync key 11 for the returned user's id, so later dirty
                                // checks for that entry start again from this fetch.
                                syncDao.clearData(11, Long.valueOf(newUser.getId()));

                                // The in-memory user is replaced before the database save, so
                                // getCurrentUser sees the new data as soon as this line runs.
                                BuyueApp.getInstance().saveUser(newUser);

                                UserDao userDao = new UserDao();
                                userDao.safeSave(newUser);
                            }
                            // Event 2001 is posted for every response, success or not, carrying
                            // the raw ret and msg so listeners can tell the outcomes apart.
                            Bundle bundle = new Bundle();
                            bundle.putString("ret", ret);
                            bundle.putString("msg", msg);
                            postBackEvent(2001, bundle);
                        }
                    }));
                }
            });
        }
        return emptyAllowed;
    }

    //endregion

    //region cards

    public static List loadCardsByType(int type) {
        // Reads only stored rows, filtered by card type and by the current user's id as a string;
        // no request is made.
        UserCardDao cardDao = new UserCardDao();
        return cardDao.queryAllByType(Integer.valueOf(type), String.valueOf(getCurrentUser().getId()));
    }

    /**
     * Fills in the logged-in user's id for the four-argument overload and returns its result
     * unchanged.
     */
    public static boolean loadUserCards(int type, int page, boolean forceRefresh) {
        return loadUserCards(type, page, forceRefresh, getUserId());
    }

    /**
     * Returns false when offline or when a fetch was started, and true only when no fetch was
     * needed, meaning the caller should show stored cards. For example, page 2 while online starts
     * a request and returns false; page 0 with a clean entry and forceRefresh false returns true.
     */
    public static boolean loadUserCards(final int cardType, final int page, boolean forceRefresh, final long userId) {
        if (isNetworkUnavailable()) {
            forceRefresh = false;
            broadcastTimeout();
        } else if (new SyncDao().isDataDirty(24, Integer.valueOf(cardType)) || page != 0 || forceRefresh) {
            forceRefresh = false;
            ThreadUtils.execute2(new Runnable() {
                @Override
                public void run() {
                    getRequestQueue().add(new JGet(ApiUtils.getCardsByTypePageUrl(cardType, page), new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            handleResponse(jsonObject);
                        }

                        public void handleResponse(JSONObject response) {
                            // The key-24 entry for a first page is cleared before the result is
                            // checked. A failed page-0 response therefore also clears it, and the
                            // next unforced call will not refetch.
                            if (page == 0) {
                                SyncDao syncDao = new SyncDao();
                                syncDao.clearData(24, Integer.valueOf(cardType));
                            }
                            String[] resultAndMsg = parseResult(response);
                            String ret = resultAndMsg[0];
                            String msg = resultAndMsg[1];
                            if (isSuccess(ret)) {
                                // On a successful first page, every stored card of this type is
                                // deleted before the new ones are saved. Page 0 thus replaces the
                                // list, and later pages add to or update it.
                                if (page == 0) {
                                    new UserCardDao().deleteAll(Integer.valueOf(cardType));
                                }

                                // Cards are read from the list array inside the response's data
                                // object, one JSON object per card.
                                JSONObject dataJson = GsonUtils.getNestedJsonObject(response, "data");
                                JSONArray jsonArray = GsonUtils.getJsonArraySafe(dataJson, "list");
                                int jsonLength = jsonArray.length();
                                List<UserCard> cardList = new ArrayList<UserCard>();
                                UserCard card;
                                JSONObject json;
                                for (int i = 0; i < jsonLength; i++) {
                                    json = GsonUtils.getJsonObjectItem(jsonArray, i);

                                    // Each card stores cardType as a string and takes its counters
                                    // (views, posts, likes, shares) straight from the JSON as
                                    // strings.
                                    card = new UserCard(
                                            GsonUtils.getLongSafe(json, "id"),
                                            String.valueOf(cardType),
                                            GsonUtils.getStringSafe(json, "media"),
                                            GsonUtils.getStringSafe(json, "smedia"),
                                            GsonUtils.getStringSafe(json, "memo"),
                                            GsonUtils.getStringSafe(json, "data"),
                                            GsonUtils.getStringSafe(json, "views"),
                                            GsonUtils.getStringSafe(json, "posts"),
                                            GsonUtils.getStringSafe(json, "likes"),
                                            GsonUtils.getStringSafe(json, "shares"),
                                            GsonUtils.getStringSafe(json, "oid"),
                                            GsonUtils.getStringSafe(json, "ocreator"),
                                            GsonUtils.getStringSafe(json, "creator"),
                                            GsonUtils.getStringSafe(json, "created"),
                                            GsonUtils.getStringSafe(json, "status"),
                                            GsonUtils.getStringSafe(json, "template"),
                                            "",
                                            "",
                                            0,
                                            GsonUtils.getStringSafe(json, "avatar"));
                                    // The link is set after construction, and fillUserCard then
                                    // adds boardname and subtitle when the JSON has them.
                                    card.setLink(GsonUtils.getStringSafe(json, "link"));

                                    card = fillUserCard(card, json);

                                    cardList.add(card);
                                }

                                // A response with no cards skips the save. On a first page this
                                // leaves no stored cards of that type, since they were deleted
                                // above.
                                if (cardList != null && !cardList.isEmpty()) {
                                    DbUtils.saveOrUpdateAll(new UserCardDao(), cardList);
                                }
                            }

                            Bundle bundle = new Bundle();
                            bundle.putString("ret", ret);
                            bundle.putString("msg", msg);
                            // Event 2002 is posted for every response with ret and msg, whether or
                            // not cards were saved.
                            EventBus.getDefault().post(new BackEvent(2002, bundle));
                        }
                    }));
                }
            });

        } else {
            // Data is clean, this is page 0 and no refresh was forced, so nothing is fetched and
            // true tells the caller to use the stored cards.
            forceRefresh = true;
        }
        return forceRefresh;
    }

    /**
     * Returns true only for cardId 0, which sends nothing. Any other id returns false; when online
     * it posts the card id and reports the outcome through back event 2003.
     */
    public static boolean refreshCard(final long cardId) {
        boolean emptyAllowed = false;
        if (cardId == 0) {
            emptyAllowed = true;
        } else if (isNetworkUnavailable()) {
            broadcastTimeout();
        } else {
            ThreadUtils.execute2(new Runnable() {
                @Override
                public void run() {
                    List<ParamPair> pairs = new ArrayList<ParamPair>();
                    pairs.add(new ParamPair("cardid", Long.valueOf(cardId)));

                    getRequestQueue().add(new JPost(ApiUtils.getDeleteCardUrl(), pairs, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            handleResponse(jsonObject);
                        }

                        public void handleResponse(JSONObject response) {
                            String[] resultAndMsg = parseResult(response);
                            String ret = resultAndMsg[0];
                            String msg = resultAndMsg[1];
                            if (isSuccess(ret)) {

                            }
                            Bundle bundle = new Bundle();
                            bundle.putString("ret", ret);
                            bundle.putString("msg", msg);
                            postBackEvent(2003, bundle);
                        }
                    }));
                }
            });
        }
        return emptyAllowed;
    }
    //endregion

    //region utils
    public static User fillUser(User user, JSONObject json) {
        try {
            user.setTagsStr(json.getString("tags"));
        } catch (JSONException e) {
        }

        try {
            user.setSchoolName(json.getString("college"));
        } catch (JSONException e) {
        }

        try {
            // The coin value arrives as a string and is parsed to an int before being stored.
            String coinsStr = json.getString("coin");
            int tmpVal = Integer.parseInt(coinsStr);
            user.setCoins(tmpVal);
        } catch (JSONException e) {

        }

        // default coordinates are used when the server sends none
        try {
            // A missing lastlat key throws and leaves lat unchanged, while an empty value gets the
            // default. Any other value goes through parseDoubleOrZero; for example "31.2" sets
            // 31.2.
            String lastUpdatedLatStr = DataUtils.emptyIfBlank(json.getString("lastlat"));
            user.setLat("".equalsIgnoreCase(lastUpdatedLatStr) ? 30.256704 : DataUtils.parseDoubleOrZero(lastUpdatedLatStr));
        } catch (JSONException e) {

        }

        try {
            // Mirrors lastlat: a missing key leaves lng unchanged, and an empty value gets the
            // default.
            String lastUpdatedLngStr = DataUtils.emptyIfBlank(json.getString("lastlng"));
            user.setLng("".equalsIgnoreCase(lastUpdatedLngStr) ? 120.207858 : DataUtils.parseDoubleOrZero(lastUpdatedLngStr));
        } catch (JSONException e) {

        }

        // The server uses 0 for on: repost 0 stores receive-edit true, 1 stores false, and a
        // missing or non-integer value stores true. These calls overwrite the local preferences
        // rather than fields of the user.
        try {
            int repost = json.getInt("repost");
            setReceiveEdit(repost == 0);
        } catch (JSONException e) {
            setReceiveEdit(true);
        }

        try {
            // Same rule for up: 0, a missing value or a non-integer value means likes are
            // received.
            int up = json.getInt("up");
            setReceiveLike(up == 0);
        } catch (JSONException e) {
            setReceiveLike(true);
        }

        try {
            // Same rule for chat, which feeds the receive-message preference.
            int chat = json.getInt("chat");
            setReceiveMsg(chat == 0);
        } catch (JSONException e) {
            setReceiveMsg(true);
        }

        return user;
    }
    //endregion

    public static Card fillCard(Card card, JSONObject json) {
        // Missing keys leave the matching card fields as they were. The same Card is returned.
        try {
            card.setBoardname(json.getString("boardname"));
        } catch (JSONException e1) {
        }

        try {
            // boardcur and boardsize share one try. If boardcur is missing, neither is set; if
            // only boardsize is missing, boardcur is still set.
            card.setBoardcur(json.getString("boardcur"));
            card.setBoardsize(json.getString("boardsize"));
        } catch (JSONException e) {
        }


        try {
            // The server's subtitle field is stored as the card's barrages.
            card.setBarrages(json.getString("subtitle"));
        } catch (JSONException e) {
        }

        try {
            card.setEventad(json.getString("eventad"));
        } catch (JSONException e2) {
        }
        return card;
    }

    /**
     * A narrower version of fillCard for list entries: only boardname and subtitle are copied,
     * each skipped when absent.
     */
    public static UserCard fillUserCard(UserCard card, JSONObject json) {
        try {
            card.setBoardname(json.getString("boardname"));
        } catch (JSONException e1) {
        }
        try {
            card.setBarrages(json.getString("subtitle"));
        } catch (JSONException e) {
        }

        return card;
    }

    //region setting
    @SuppressLint("CommitPrefEdits")
    public static void setSoundEnabled(boolean val) {
        // Only the local preference changes; sound has no server push.
        SpUtils.putBoolean("config_sound", val);
    }

    public static boolean isSoundEnabled() {
        // getBoolean is used for every read here; it reads an unset key as true, so each toggle
        // starts on.
        return SpUtils.getBoolean("config_sound");
    }

    /**
     * Writes the local preference only. pushLikeSetting sends the server copy, and neither calls
     * the other, so callers must call both to keep them in step.
     */
    public static void setReceiveLike(boolean val) {
        SpUtils.putBoolean("config_receive_like", val);
    }

    public static void pushLikeSetting(boolean receiveLike, Context ctx) {
        // The name up matches the key fillUser reads back, so a later user refresh restores the
        // same flag.
        pushSetting("up", receiveLike, ctx);
    }

    public static boolean isReceiveLike() {
        return SpUtils.getBoolean("config_receive_like");
    }

    public static void setReceiveEdit(boolean val) {
        SpUtils.putBoolean("config_receive_edit", val);
    }

    public static void pushRepostSetting(boolean receiveEdit, Context ctx) {
        // The name repost is read back by fillUser into the receive-edit preference.
        pushSetting("repost", receiveEdit, ctx);
    }

    public static boolean isReceiveEdit() {
        return SpUtils.getBoolean("config_receive_edit");
    }

    public static void setReceiveMsg(boolean val) {
        SpUtils.putBoolean("config_receive_msg", val);
    }

    public static void pushChatSetting(boolean receiveMsg, Context ctx) {
        // The name chat is read back by fillUser into the receive-message preference.
        pushSetting("chat", receiveMsg, ctx);
    }

    public static boolean isReceiveMsg() {
        return SpUtils.getBoolean("config_receive_msg");
    }

    /**
     * Sends one named flag. For example, pushLikeSetting(false, ctx) sends name=up and value=1,
     * which fillUser later reads as disabled. Only a ret of FAIL (in any case) broadcasts
     * show_fail; success and any other ret value produce no broadcast.
     */
    private static void pushSetting(String name, boolean isOpen, final Context ctx) {
        if (SystemUtils.isNetworkUnavailable(ctx)) {
            sendTimeoutBroadcast(ctx);
        } else {
            List<ParamPair> pairs = new ArrayList<ParamPair>();
            pairs.add(new ParamPair("name", name));
            // the server expects 0 for an enabled setting
            pairs.add(new ParamPair("value", String.valueOf(isOpen ? 0 : 1)));

            JPost stringRequest = new JPost(ApiUtils.getSetUserNtfUrl(), pairs, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    handleResponse(jsonObject);
                }

                public void handleResponse(final JSONObject response) {
                    // Response handling moves onto a ThreadUtils worker before the broadcast is
                    // sent.
                    ThreadUtils.execute2(new Runnable() {
                        @Override
                        public void run() {
                            // ret starts as FAIL so that a JSON error reaches the failure
                            // broadcast.
                            String ret = "FAIL";
                            String data = "";
                            try {
                                ret = response.getString("ret");
                                if (!"SUCCESS".equalsIgnoreCase(ret)) {
                                    // data is read only for a non-success ret. If a failure
                                    // response lacks data, the catch resets ret to FAIL and data
                                    // stays empty.
                                    data = response.getString("data");
                                }
                            } catch (JSONException e) {
                                SystemUtils.logException(e);
                                ret = "FAIL";
                            }
                            if ("FAIL".equalsIgnoreCase(ret)) {
                                Intent intent = new Intent();
                                intent.setAction("show_fail");
                                intent.putExtra("ret", ret);
                                intent.putExtra("msg", data);
                                ctx.sendBroadcast(intent);
                            }
                        }
                    });

                }
            });

            // Queued on the queue that Utilities returns for the app instance, so the request does
            // not depend on ctx staying alive; the listener still uses ctx for its broadcast.
            Utilities.getRequestQueue(BuyueApp.getInstance()).add(stringRequest);
        }
    }
    //endregion

    //region loader
    public static void pushNickname(String newVal, final Context ctx) {
        if (SystemUtils.isNetworkUnavailable(ctx)) {
            sendTimeoutBroadcast(ctx);
        } else {
        	List<ParamPair> pairs = new ArrayList<ParamPair>();
            pairs.add(new ParamPair("nickname", newVal));
            JPost postRequest = new JPost(ApiUtils.getEditUserInfoUrl(), pairs, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                	handleResponse(jsonObject);
                }

                public void handleResponse(final JSONObject response) {
                	ThreadUtils.execute2(new Runnable() {
						@Override
						public void run() {
		                    String ret = "FAIL";
		                    String data = "";
		                    try {
		                    	ret = response.getString("ret");
		                        if (!"SUCCESS".equalsIgnoreCase(ret)) {
		                            data = response.getString("data");
		                        }
		                    } catch (JSONException e) {
		                        SystemUtils.logException(e);
		                        ret = "FAIL";
		                        data = "修改昵称成功";
		                    }
		                    Intent intent = new Intent();
		            		intent.setAction("edit_name");
		            		intent.putExtra("ret", ret);
		            		intent.putExtra("data", data);
		            		ctx.sendBroadcast(intent);
						}
                	});
                }
            });
            Utilities.getRequestQueue(BuyueApp.getInstance()).add(postRequest);
        }
    }

    public static void pushSchoolName(String newVal, final Context ctx) {
        if (SystemUtils.isNetworkUnavailable(ctx)) {
            sendTimeoutBroadcast(ctx);
        } else {
        	List<ParamPair> pairs = new ArrayList<ParamPair>();
            // college is the key fillUser later reads into the school name. Results are broadcast
            // on edit_school following the same pattern as pushNickname.
            pairs.add(new ParamPair("college", newVal));
            JPost postRequest = new JPost(ApiUtils.getEditUserInfoUrl(), pairs, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                	handleResponse(jsonObject);
                }

                public void handleResponse(final JSONObject response) {
                	ThreadUtils.execute2(new Runnable() {
						@Override
						public void run() {
		                    String ret = "FAIL";
		                    String data = "";
		                    try {
		                    	ret = response.getString("ret");
		                        if (!"SUCCESS".equalsIgnoreCase(ret)) {
		                            data = response.getString("data");
		                        }
		                    } catch (JSONException e) {
		                        SystemUtils.logException(e);
		                        ret = "FAIL";
		                        data = "修改学校成功";
		                    }
		                    Intent intent = new Intent();
		            		intent.setAction("edit_school");
		            		intent.putExtra("ret", ret);
		            		intent.putExtra("data", data);
		            		ctx.sendBroadcast(intent);
						}
                	});
                }
            });
            Utilities.getRequestQueue(BuyueApp.getInstance()).add(postRequest);
        }
    }

    public static void pushGender(String newVal, final Context ctx) {
        if (SystemUtils.isNetworkUnavailable(ctx)) {
            sendTimeoutBroadcast(ctx);
        } else {
        	List<ParamPair> pairs = new ArrayList<ParamPair>();
            // The gender value is sent as given, and every response is broadcast on edit_gender.
            pairs.add(new ParamPair("gender", newVal));
            JPost postRequest = new JPost(ApiUtils.getEditUserInfoUrl(), pairs, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                	handleResponse(jsonObject);
                }

                public void handleResponse(final JSONObject response) {
                	ThreadUtils.execute2(new Runnable() {
						@Override
						public void run() {
		                    String ret = "FAIL";
		                    String data = "";
		                    try {
		                    	ret = response.getString("ret");
		                        if (!"SUCCESS".equalsIgnoreCase(ret)) {
		                            data = response.getString("data");
		                        }
		                    } catch (JSONException e) {
		                        SystemUtils.logException(e);
		                        ret = "FAIL";
		                        data = "修改性别成功";
		                    }
		                    Intent intent = new Intent();
		            		intent.setAction("edit_gender");
		            		intent.putExtra("ret", ret);
		            		intent.putExtra("data", data);
		            		ctx.sendBroadcast(intent);
						}
                	});
                }
            });
            Utilities.getRequestQueue(BuyueApp.getInstance()).add(postRequest);
        }
    }

    /**
     * newProvince must be non-null, since its id and name are read on every online path; newCity
     * may be null.
     */
    public static void updateLocation(Zone newProvince, Zone newCity, final Context ctx) {
        if (SystemUtils.isNetworkUnavailable(ctx)) {
            sendTimeoutBroadcast(ctx);
        } else {
        	List<ParamPair> pairs = new ArrayList<ParamPair>();
        	String cityId = "";
        	String citypath = "";
        	// With a city, its id is sent and citypath joins the two names with a space, so
        	// province P and city C give "P C". Without one, city is sent as an empty string and
        	// citypath is the province name alone.
        	if (newCity != null) {
        		cityId = String.valueOf(newCity.getId());
        		citypath = newProvince.getName() + " " + newCity.getName();
        	} else {
        		citypath = String.valueOf(newProvince.getName());
        	}
            // The province id is always sent, whether or not a city is chosen.
            pairs.add(new ParamPair("province", String.valueOf(newProvince.getId())));
            pairs.add(new ParamPair("city", cityId));
            pairs.add(new ParamPair("citypath", citypath));
            JPost postRequest = new JPost(ApiUtils.getEditUserInfoUrl(), pairs, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                	handleResponse(jsonObject);
                }

                public void handleResponse(final JSONObject response) {
                	ThreadUtils.execute2(new Runnable() {
						@Override
						public void run() {
		                    String ret = "FAIL";
		                    String data = "";
		                    try {
		                    	ret = response.getString("ret");
		                        if (!"SUCCESS".equalsIgnoreCase(ret)) {
		                            data = response.getString("data");
		                        }
		                    } catch (JSONException e) {
		                        SystemUtils.logException(e);
		                        ret = "FAIL";
		                        data = "修改地址成功";
		                    }
		                    Intent intent = new Intent();
		            		intent.setAction("edit_citypath");
		            		intent.putExtra("ret", ret);
		            		intent.putExtra("data", data);
		            		ctx.sendBroadcast(intent);
						}
                	});
                }
            });
            Utilities.getRequestQueue(BuyueApp.getInstance()).add(postRequest);
        }
    }

    /**
     * Works in two steps on a worker: upload the image, then post the returned URL. An empty
     * upload result broadcasts FAIL on edit_avatar with the localized upload error, and nothing is
     * posted.
     */
    public static void updateAvatar(final Uri uri, final Context ctx) {
        if (SystemUtils.isNetworkUnavailable(ctx)) {
            sendTimeoutBroadcast(ctx);
        } else {
        	ThreadUtils.execute2(new Runnable() {
        		@Override
                public void run() {
        			// The Uri is resolved to a file path through ctx before the upload, which runs
        			// here on the worker because uploadImage returns the URL directly.
        			String rawPath = FileUtils.getPathFromUri(uri, ctx);
    				final String avatarUrl = SystemUtils.uploadImage(rawPath, SystemUtils.getUploadTarget(), ctx);
    				if ("".equalsIgnoreCase(avatarUrl)) {
    					Intent intent = new Intent();
    		    		intent.setAction("edit_avatar");
    		    		intent.putExtra("ret", "FAIL");
    		    		intent.putExtra("data", ctx.getString(R.string.image_error_upload));
    		    		ctx.sendBroadcast(intent);
    				} else {
    					List<ParamPair> pairs = new ArrayList<ParamPair>();
    			        pairs.add(new ParamPair("avatar", avatarUrl));
    			        JPost postRequest = new JPost(ApiUtils.getEditUserInfoUrl(), pairs, new Response.Listener<JSONObject>() {
    			            @Override
    			            public void onResponse(JSONObject jsonObject) {
    			            	handleResponse(jsonObject);
    			            }

    			            // Unlike the other profile edits, this listener does not hand off to
    			            // ThreadUtils, so the database write below runs on the thread that
    			            // delivers Volley responses.
    			            public void handleResponse(JSONObject response) {
    			        		String ret = "FAIL";
    		                    String data = "";
    		                    try {
    		                    	ret = response.getString("ret");
    		                        if ("SUCCESS".equalsIgnoreCase(ret)) {
    		                        	// 更新User对象
    		                        	User newUser = getCurrentUser();
    		                        	// On success, the app's user and the user table both get
    		                        	// the new avatar, so other screens see it without a
    		                        	// refreshUser call.
    		                        	newUser.setAvatar(avatarUrl);
    		                        	setCurrentUser(newUser);
    		                        	// 更新USER数据表
    		                        	UserDao userDao = new UserDao(ctx);
    		                        	// A database failure is only logged; the broadcast still
    		                        	// reports the server's SUCCESS.
    		                        	try {
    		    							userDao.saveOrUpdate(newUser);
    		    						} catch (SQLException e) {
    		    							SystemUtils.logException(e);
    		    						}
    		                        } else {
    		                        	// For a non-success ret, the server's data becomes the
    		                        	// broadcast message.
    		                        	data = response.getString("data");
    		                        }
    		                    } catch (JSONException e) {
    		                        SystemUtils.logException(e);
    		                        ret = "FAIL";
    		                        data = "修改头像成功";
    		                    }
    		                    Intent intent = new Intent();
    		            		intent.setAction("edit_avatar");
    		            		intent.putExtra("ret", ret);
    		            		intent.putExtra("data", data);
    		            		ctx.sendBroadcast(intent);
    			            }
    			        });
    			        Utilities.getRequestQueue(BuyueApp.getInstance()).add(postRequest);
    				}
        		}
        	});
        }
    }

    /**
     * newVal is sent as given, with no upload step. Every response is broadcast on edit_cover, and
     * the local user is not updated.
     */
    public static void updateProfileCover(String newVal, final Context ctx) {
        if (SystemUtils.isNetworkUnavailable(ctx)) {
            sendTimeoutBroadcast(ctx);
        } else {
            List<ParamPair> pairs = new ArrayList<ParamPair>();
            pairs.add(new ParamPair("profilecover", newVal));
            JPost postRequest = new JPost(ApiUtils.getEditUserInfoUrl(), pairs, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                	handleResponse(jsonObject);
                }

                public void handleResponse(final JSONObject response) {
                	ThreadUtils.execute2(new Runnable() {
						@Override
						public void run() {
		                    String ret = "FAIL";
		                    String data = "";
		                    try {
		                    	ret = response.getString("ret");
		                        if (!"SUCCESS".equalsIgnoreCase(ret)) {
		                            data = response.getString("data");
		                        }
		                    } catch (JSONException e) {
		                        SystemUtils.logException(e);
		                        ret = "FAIL";
		                        data = "修改背景成功";
		                    }
		                    Intent intent = new Intent();
		            		intent.setAction("edit_cover");
		            		intent.putExtra("ret", ret);
		            		intent.putExtra("data", data);
		            		ctx.sendBroadcast(intent);
						}
                	});
                }
            });
            Utilities.getRequestQueue(BuyueApp.getInstance()).add(postRequest);
        }
    }
    //endregion
    
	public static String getFormattedCoins() {
		// Reads the logged-in user's coins on each call and formats them with
		// FormatUtils.formatDecimal.
		return FormatUtils.formatDecimal(Integer.valueOf(BuyueApp.getInstance().getLoginUser().getCoins()));
	}

	public static int getCoins2() {
		return BuyueApp.getInstance().getLoginUser().getCoins();
	}
    
    /**
     * Returns whatever BuyueApp holds; refreshUser and updateAvatar replace it.
     */
    public static User getCurrentUser() {
        return BuyueApp.getInstance().getLoginUser();
    }
    
    public static void setCurrentUser(User user) {
    	BuyueApp.getInstance().saveUser(user);
    }

    /**
     * Returns the app's user-id string, which refreshUser hands to SyncDao as the key of its dirty
     * check.
     */
    public static String getToken() {
        return BuyueApp.getInstance().getUserIdString();
    }

    public static String getUmToken() {
        return BuyueApp.getInstance().getUmtoken();
    }

    public static long getUserId() {
        return BuyueApp.getInstance().getLoginUserId();
    }

    public static String getPlatform() {
        return BuyueApp.getInstance().getPlatform();
    }
    
    /**
     * Never returns null: a missing row or an SQLException both yield a fresh empty User, so
     * callers cannot tell the two apart.
     */
    public static User getUserById(long userId) {
        UserDao userDao = new UserDao(BuyueApp.getInstance());
        User user = new User();
        try {
            user = userDao.queryById("id", "" + userId);
        } catch (SQLException e) {
            SystemUtils.logException(e);
        }
        return (user == null) ? (new User()) : user;
    }

	public static String getLocationAddress() {
		// A blank address is passed through emptyIfBlank before it is returned.
		String locationAddress = LocationCenter.getMyLocation().getMy_location_address();
		return DataUtils.emptyIfBlank(locationAddress);
	}

    public static void publishCard(final Uri photo, final String content, final String location, final double lat, final double lng, final String contact, final String price, int cardtype) {
    	// A card type of 0 is sent as 1; any other value is sent unchanged.
    	final int ctypeOrDefault = cardtype == 0 ? 1 : cardtype;
		if (isNetworkUnavailable()) {
			broadcastTimeout();
		} else {
			ThreadUtils.execute2(new Runnable() {
				@Override
				public void run() {
					String photoUrl = "";
					// The photo is optional. With no photo, media is sent as an empty string and
					// no upload is attempted.
					if (photo != null) {
						String path = FileUtils.getPathFromUri(photo, BuyueApp.getInstance());
						// 上传头部照片
						photoUrl = SystemUtils.uploadImage(path, SystemUtils.getUploadTarget(), BuyueApp.getInstance());
					}
					
					photoUrl = "".equalsIgnoreCase(photoUrl) ? "" : photoUrl;
					
					List<ParamPair> pairs = new ArrayList<ParamPair>();
					pairs.add(new ParamPair("media", photoUrl));
			        pairs.add(new ParamPair("memo", content));
			        pairs.add(new ParamPair("ctype", String.valueOf(ctypeOrDefault)));
			        pairs.add(new ParamPair("address", location));
			        pairs.add(new ParamPair("contact", contact));
			        pairs.add(new ParamPair("reward", price));

					// The coordinates are sent as String.valueOf of the doubles, so 30.5 is sent
					// as "30.5".
					String lngStr = String.valueOf(lng);
					String latStr = String.valueOf(lat);
					lngStr = TextUtils.isEmpty(lngStr) ? "120.13" : lngStr;
					latStr = TextUtils.isEmpty(latStr) ? "30.27" : latStr;
					
			        pairs.add(new ParamPair("lng", lngStr));
			        pairs.add(new ParamPair("lat", latStr));
			        
			        // The result always goes out as a post_commin broadcast from the app instance,
			        // carrying ret, cardid, msg and a GPS_Card.
			        JPost request = new JPost(ApiUtils.getPostCardUrl(), pairs, new Response.Listener<JSONObject>() {
			            @Override
			            public void onResponse(JSONObject jsonObject) {
			            	handleResponse(jsonObject);
			            }

			            public void handleResponse(JSONObject response) {
			            	GPS_Card gc = new GPS_Card();
							
							String ret = "FAIL";
							String msg = "读取失败";
							String cardId = "0";
							try {
								ret = response.getString("ret");
								if ("SUCCESS".equalsIgnoreCase(ret)) {
						    		// Marks sync key 24 for type 0, the same pair loadUserCards
						    		// checks when cardType is 0, so that list is refetched next
						    		// time. This runs before data is parsed, so it holds even if
						    		// parsing below fails.
						    		new SyncDao().markData(24, Integer.valueOf(0));
						    		msg = "发布成功";
						    		// data must be an object with an id. Otherwise the catch turns
						    		// the result into FAIL with cardId "0", after the sync mark
						    		// has already been made.
						    		JSONObject dataObject = response.getJSONObject("data");
									String dataJson = GsonUtils.getStringSafe(response, "data");
									// 发布的动态ID
									cardId = dataObject.getString("id");
									// The same data is also parsed as a GPS_Card. If the parse
									// yields null or another type, gc stays the empty instance
									// made above, so the gpscard extra is never null.
									Object data = GsonUtils.parseJsonOrDefault(dataJson, GPS_Card.class, GsonUtils.buildDefaultGson());
									gc = (data != null && data instanceof GPS_Card)
						        			? (GPS_Card)data
							        		: gc;
								} else {
									// On a non-success ret, the server's data becomes the message
									// and cardId is set to an empty string.
									msg = response.getString("data");
									cardId = "";
								}
							} catch (JSONException e) {
								SystemUtils.logException(e);
								ret = "FAIL";
								msg = "读取失败";
								cardId = "0";
							}
							Intent intent = new Intent();
							intent.setAction("post_commin");
							intent.putExtra("ret", ret);
							// The id travels as a long converted by StringUtils.parseLongSafe, not
							// as the string read from the response.
							intent.putExtra("cardid", StringUtils.parseLongSafe(cardId));
							intent.putExtra("msg", msg);
							intent.putExtra("gpscard", gc);
							BuyueApp.getInstance().sendBroadcast(intent);
			            }
			        });
			        Utilities.getRequestQueue(BuyueApp.getInstance()).add(request);
				}
			});
		}
	}
}

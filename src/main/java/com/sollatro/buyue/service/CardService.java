package com.sollatro.buyue.service;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.location.BDLocation;
import com.sollatro.buyue.BuyueApp;
import com.sollatro.buyue.data.UserCardDao;
import com.sollatro.buyue.table.User;
import com.sollatro.buyue.table.UserCard;
import com.sollatro.buyue.util.ApiUtils;
import com.sollatro.buyue.util.FileUtils;
import com.sollatro.buyue.util.GsonUtils;
import com.sollatro.buyue.util.SystemUtils;
import com.sollatro.buyue.util.ThreadUtils;
import com.sollatro.buyue.util.Utilities;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The card editor's services: posting and updating a card (the answer comes back as a "postcard"
 * broadcast with ret, msg and cardid), the place the location client found, the tips already
 * shown, the shares made; and for the older profile screens, the signed-in user's counts, other
 * users, and a user's card lists by type.
 */
public class CardService {
    private static String placeName = "";
    private static String addressDetail = "";
    private static String city = "";
    private static String coordinates = "";

    private static SharedPreferences prefs() {
        return BuyueApp.getInstance().getSharedPreferences("card_service", Context.MODE_PRIVATE);
    }

    /** The place shown as the location template's title: the fix's district. */
    public static void setLocation(BDLocation location) {
        placeName = location.getDistrict();
    }

    public static void setAddress(String address) {
        addressDetail = address;
    }

    public static void setCity(String value) {
        city = value;
    }

    public static void setCoordinates(double lng, double lat) {
        coordinates = lng + "," + lat;
    }

    public static String getPlaceName() {
        return placeName;
    }

    public static String getAddressDetail() {
        return addressDetail;
    }

    public static String getCity() {
        return city;
    }

    public static String getCoordinates() {
        return coordinates;
    }

    public static boolean isTipsEnabled() {
        return prefs().getBoolean("tips_enabled", true);
    }

    public static boolean isTipShown(int tipId) {
        return prefs().getBoolean("tip_" + tipId, false);
    }

    public static void setTipShown(int tipId) {
        prefs().edit().putBoolean("tip_" + tipId, true).apply();
    }

    /** Counts a share of the card. */
    public static void recordShare(long cardId, Context context) {
        SharedPreferences p = prefs();
        p.edit().putInt("shares_" + cardId, p.getInt("shares_" + cardId, 0) + 1).apply();
    }

    public static void postCard(Uri image, String bgColor, String fontColor, String text, Context context) {
        postCardWithTemplate(image, bgColor, fontColor, text, context, "", "", "");
    }

    public static void postCardWithTemplate(final Uri image, String bgColor, String fontColor, String text,
            final Context context, String templateId, String templateTitle, String templateContent) {
        final List<ParamPair> pairs = cardPairs(bgColor, fontColor, text, templateId, templateTitle, templateContent);
        ThreadUtils.execute2(new Runnable() {
            @Override
            public void run() {
                // The picture is uploaded first; an upload failure gives an empty URL, and the card
                // is then posted without media, as UserCenter.publishCard does.
                String path = FileUtils.getPathFromUri(image, BuyueApp.getInstance());
                pairs.add(new ParamPair("media", SystemUtils.uploadImage(path, SystemUtils.getUploadTarget(), BuyueApp.getInstance())));
                send(ApiUtils.getPostCardUrl(), pairs, context);
            }
        });
    }

    public static void updateCard(long cardId, String bgColor, String fontColor, String text, Context context) {
        updateCardWithTemplate(cardId, bgColor, fontColor, text, context, "", "", "");
    }

    public static void updateCardWithTemplate(long cardId, String bgColor, String fontColor, String text,
            Context context, String templateId, String templateTitle, String templateContent) {
        List<ParamPair> pairs = cardPairs(bgColor, fontColor, text, templateId, templateTitle, templateContent);
        pairs.add(new ParamPair("id", String.valueOf(cardId)));
        send(ApiUtils.getUpdateCardUrl(), pairs, context);
    }

    /** The note, its colours and template as styledata (the fields the editor reads back), and the place. */
    private static List<ParamPair> cardPairs(String bgColor, String fontColor, String text,
            String templateId, String templateTitle, String templateContent) {
        JSONObject style = new JSONObject();
        try {
            style.put("bgcolor", bgColor);
            style.put("fontcolor", fontColor);
            style.put("templatestr1", templateTitle);
            style.put("templatestr2", templateContent);
        } catch (JSONException e) {
        }
        List<ParamPair> pairs = new ArrayList<ParamPair>();
        pairs.add(new ParamPair("memo", text));
        pairs.add(new ParamPair("data", style.toString()));
        pairs.add(new ParamPair("template", templateId));
        pairs.add(new ParamPair("address", addressDetail));
        String[] lngLat = coordinates.split(",");
        if (lngLat.length == 2) {
            pairs.add(new ParamPair("lng", lngLat[0]));
            pairs.add(new ParamPair("lat", lngLat[1]));
        }
        return pairs;
    }

    private static void send(String url, List<ParamPair> pairs, final Context context) {
        JPost request = new JPost(url, pairs, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                String ret = response.optString("ret", "FAIL");
                if ("SUCCESS".equalsIgnoreCase(ret)) {
                    JSONObject data = response.optJSONObject("data");
                    answer(context, ret, "发布成功", data == null ? "" : data.optString("id"));
                } else {
                    answer(context, ret, response.optString("data", "发布失败"), "");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                answer(context, "FAIL", "网络不给力", "");
            }
        });
        Utilities.getRequestQueue(BuyueApp.getInstance()).add(request);
    }

    private static void answer(Context context, String ret, String msg, String cardId) {
        Intent intent = new Intent("postcard");
        intent.putExtra("ret", ret);
        intent.putExtra("msg", msg);
        intent.putExtra("cardid", cardId);
        context.sendBroadcast(intent);
    }

    //region the older profile screens (HomeActivity, UserActivity and their card pages)
    /** The signed-in user's edited, liked and shared counts, in the order of the profile tiles. */
    private static final int[] counts = new int[3];
    /** Users fetched for the profile screens, by id. */
    private static final Map<Long, User> users = new HashMap<Long, User>();

    public static User getCurrentUser() {
        return BuyueApp.getInstance().getLoginUser();
    }

    public static int[] getCounts() {
        return counts;
    }

    /** type is the list type, 1 to 3. */
    public static void changeCount(int type, int delta) {
        counts[type - 1] = Math.max(0, counts[type - 1] + delta);
    }

    /** The fetched user, the signed-in one, or an empty user until the fetch answers. */
    public static User getUser(long userId) {
        User user = users.get(userId);
        if (user == null) {
            user = userId == getCurrentUser().getId() ? getCurrentUser() : new User();
        }
        return user;
    }

    /** Fetches the signed-in user; its posts, likes and shares become the counts. */
    public static void fetchCounts(Context context) {
        fetchUser(getCurrentUser().getId(), context);
    }

    /** Fetches a user from the server, then broadcasts "updateuser". */
    public static void fetchUser(final long userId, final Context context) {
        List<ParamPair> pairs = new ArrayList<ParamPair>();
        pairs.add(new ParamPair("uid", Long.valueOf(userId)));
        BuyueApp.getInstance().getRequestQueue().add(new JGet(ApiUtils.getUserUrl(), pairs,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        String[] result = DataCenter.parseResult(response);
                        if (DataCenter.isSuccess(result[0])) {
                            User user = GsonUtils.buildUser(result[1], User.class, "", "", "");
                            users.put(userId, user);
                            if (userId == getCurrentUser().getId()) {
                                counts[0] = user.getPosts();
                                counts[1] = user.getLikes();
                                counts[2] = user.getShares();
                            }
                        }
                        Intent intent = new Intent("updateuser");
                        intent.setPackage(context.getPackageName());
                        intent.putExtra("ret", result[0]);
                        context.sendBroadcast(intent);
                    }
                }));
    }

    /** The signed-in user's cached cards of a type; see loadUserCards. */
    public static List loadCards(String type, int page, Context context) {
        return loadUserCards(type, page, context, getCurrentUser().getId());
    }

    public static List getCards(String type, Context context) {
        return getUserCards(type, context, getCurrentUser().getId());
    }

    public static List getUserCards(String type, Context context, long userId) {
        return new UserCardDao(context).queryAllByType(type, String.valueOf(userId));
    }

    /**
     * Returns the cached cards of the type and asks the server for the page; the answer is cached
     * (page 1 replaces the cache) and broadcast as "getcardsbyuser" + type with ret, num (how many
     * cards the page had, as text) and page.
     */
    public static List loadUserCards(final String type, final int page, final Context context,
                                     final long userId) {
        // the server takes the row offset as its page: 0, or the rows already held
        int offset = page == 1 ? 0 : getUserCards(type, context, userId).size();
        String url = ApiUtils.getCardsByTypePageUrl(Integer.parseInt(type), offset) + "&uid=" + userId;
        BuyueApp.getInstance().getRequestQueue().add(new JGet(url,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        String[] result = DataCenter.parseResult(response);
                        int num = 0;
                        if (DataCenter.isSuccess(result[0])) {
                            JSONArray list = GsonUtils.getJsonArraySafe(
                                    GsonUtils.getNestedJsonObject(response, "data"), "list");
                            List<UserCard> cards = new ArrayList<UserCard>();
                            for (int i = 0; i < list.length(); i++) {
                                cards.add(buildUserCard(GsonUtils.getJsonObjectItem(list, i), type, userId));
                            }
                            num = cards.size();
                            UserCardDao dao = new UserCardDao(context);
                            if (page == 1) {
                                try {
                                    dao.deleteAll(type, userId);
                                } catch (SQLException e) {
                                    // the old rows stay
                                }
                            }
                            DbUtils.saveOrUpdateAll(dao, cards);
                        }
                        Intent intent = new Intent("getcardsbyuser" + type);
                        intent.setPackage(context.getPackageName());
                        intent.putExtra("ret", result[0]);
                        intent.putExtra("num", String.valueOf(num));
                        intent.putExtra("page", page);
                        context.sendBroadcast(intent);
                    }
                }));
        return getUserCards(type, context, userId);
    }

    private static UserCard buildUserCard(JSONObject json, String type, long owner) {
        UserCard card = new UserCard(GsonUtils.getLongSafe(json, "id"), type,
                GsonUtils.getStringSafe(json, "media"), GsonUtils.getStringSafe(json, "smedia"),
                GsonUtils.getStringSafe(json, "memo"), GsonUtils.getStringSafe(json, "data"),
                GsonUtils.getStringSafe(json, "views"), GsonUtils.getStringSafe(json, "posts"),
                GsonUtils.getStringSafe(json, "likes"), GsonUtils.getStringSafe(json, "shares"),
                GsonUtils.getStringSafe(json, "oid"), GsonUtils.getStringSafe(json, "ocreator"),
                GsonUtils.getStringSafe(json, "creator"), GsonUtils.getStringSafe(json, "created"),
                GsonUtils.getStringSafe(json, "status"), GsonUtils.getStringSafe(json, "template"),
                "", "", 0, GsonUtils.getStringSafe(json, "avatar"), owner);
        return UserCenter.fillUserCard(card, json);
    }

    /** Deletes the card on the server and from the owner's cached list of the type. */
    public static void deleteCard(long cardId, long owner, String type) {
        List<ParamPair> pairs = new ArrayList<ParamPair>();
        pairs.add(new ParamPair("cardid", Long.valueOf(cardId)));
        BuyueApp.getInstance().getRequestQueue().add(new JPost(ApiUtils.getDeleteCardUrl(), pairs,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                    }
                }));
        try {
            new UserCardDao().delete(new String[]{"id", "owner", "type"},
                    new String[]{String.valueOf(cardId), String.valueOf(owner), type});
        } catch (Exception e) {
            // stays cached until the next refresh
        }
    }
    //endregion
}

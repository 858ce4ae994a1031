package com.sollatro.buyue.service;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.location.BDLocation;
import com.sollatro.buyue.BuyueApp;
import com.sollatro.buyue.util.ApiUtils;
import com.sollatro.buyue.util.Utilities;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The card editor's services: posting and updating a card (the answer comes back as a "postcard"
 * broadcast with ret, msg and cardid), the place the location client found, the tips already
 * shown, the shares made.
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

    public static void postCardWithTemplate(Uri image, String bgColor, String fontColor, String text,
            Context context, String templateId, String templateTitle, String templateContent) {
        List<ParamPair> pairs = cardPairs(bgColor, fontColor, text, templateId, templateTitle, templateContent);
        pairs.add(new ParamPair("media", image.toString()));
        send(ApiUtils.getPostCardUrl(), pairs, context);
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
}

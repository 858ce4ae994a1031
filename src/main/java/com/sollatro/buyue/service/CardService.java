package com.sollatro.buyue.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.location.BDLocation;
import com.sollatro.buyue.BuyueApp;

/**
 * The card editor's services: the place the location client found, the tips already shown, the
 * shares made.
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
}

package com.sollatro.buyue.util;

import android.content.Context;
import android.os.Bundle;

import com.sollatro.buyue.BuyueApp;
import com.sollatro.buyue.R;
import com.sollatro.buyue.table.SignUser;
import com.sollatro.buyue.table.User;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;

import java.util.HashMap;
import java.util.Map;

/**
 * Set-up of the outside SDKs (analytics, push, social share) and the users the sign-in forms
 * hand to them.
 */
public class SdkUtils {
    /** The networks in the order of the share_texts labels. */
    private static final SHARE_MEDIA[] SHARE_ORDER = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
            SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE};

    public static void initThirdPartySdks(Context context) {
        MobclickAgent.updateOnlineConfig(context);
        PushAgent.getInstance(context).onAppStart();
    }

    /** A phone sign-in: platform "0" with the push registration id as its token. */
    public static User createUserFromPassword(String mobile, String password, String registrationId) {
        User user = new User();
        user.setPlatform("0");
        user.setMobile(mobile);
        user.setUmtoken(registrationId == null ? "" : registrationId);
        return user;
    }

    /** A phone sign-in on the sign-in screen: platform "0", the number and the password typed. */
    public static SignUser buildPhoneLogin(String mobile, String password, String registrationId) {
        SignUser user = new SignUser();
        user.setPlatform("0");
        user.setMobile(mobile);
        user.setPwd(password);
        user.setUmtoken(registrationId == null ? "" : registrationId);
        return user;
    }

    public static SignUser buildWechatUser(Map<String, Object> profile, String registrationId) {
        return buildSocialUser("1", String.valueOf(profile.get("uid")), profile, registrationId);
    }

    /** QQ's profile holds no id; it comes from the authorization (uid). */
    public static SignUser buildQQUser(Map<String, Object> profile, String uid, String registrationId) {
        return buildSocialUser("2", uid, profile, registrationId);
    }

    public static SignUser buildSinaUser(Map<String, Object> profile, String registrationId) {
        return buildSocialUser("3", String.valueOf(profile.get("uid")), profile, registrationId);
    }

    /** A social sign-in: the network's code and the account's id, name, picture and gender. */
    private static SignUser buildSocialUser(String platform, String openId, Map<String, Object> profile,
                                            String registrationId) {
        SignUser user = new SignUser();
        user.setPlatform(platform);
        user.setPuid(openId);
        user.setNickname(String.valueOf(profile.get("screen_name")));
        user.setAvatar(String.valueOf(profile.get("profile_image_url")));
        if (profile.get("gender") != null) {
            user.setGender(String.valueOf(profile.get("gender")));
        }
        user.setUmtoken(registrationId == null ? "" : registrationId);
        return user;
    }

    /** The share networks by their label in the share menus. */
    public static Map<String, SHARE_MEDIA> getShareMediaMap() {
        String[] labels = BuyueApp.getInstance().getResources().getStringArray(R.array.share_texts);
        Map<String, SHARE_MEDIA> map = new HashMap<String, SHARE_MEDIA>();
        for (int i = 0; i < SHARE_ORDER.length && i < labels.length; i++) {
            map.put(labels[i], SHARE_ORDER[i]);
        }
        return map;
    }

    /**
     * Puts the page to share (title, content, media, url) on the share service for every network;
     * false when there is nothing to share.
     */
    public static boolean shareToAllPlatforms(UMSocialService controller, Bundle share, Context context) {
        if (controller == null || share == null || share.getString("url") == null) {
            return false;
        }
        String content = share.getString("content");
        controller.setShareContent(content == null || content.isEmpty() ? share.getString("title", "") : content);
        controller.setShareImage(share.getString("media"));
        controller.setTargetUrl(share.getString("url"));
        return true;
    }
}

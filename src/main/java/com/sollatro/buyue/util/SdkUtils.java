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

    /** A phone sign-in of the sign-in screen: platform "0", the password typed, the push id. */
    public static SignUser buildPhoneLogin(String mobile, String password, String registrationId) {
        SignUser user = new SignUser();
        user.setPlatform("0");
        user.setMobile(mobile);
        user.setPwd(password);
        user.setUmtoken(registrationId == null ? "" : registrationId);
        return user;
    }

    /** A social sign-in from the network's profile map; a missing field throws. */
    private static SignUser buildSocialUser(String platform, String puid, Object nickname, Object avatar,
                                            Object gender, String registrationId) {
        SignUser user = new SignUser();
        user.setPlatform(platform);
        user.setPuid(puid);
        user.setNickname(nickname.toString());
        user.setAvatar(avatar.toString());
        user.setGender(gender.toString());
        user.setUmtoken(registrationId == null ? "" : registrationId);
        return user;
    }

    public static SignUser buildWechatUser(Map<String, Object> info, String registrationId) {
        return buildSocialUser("weixin", info.get("openid").toString(), info.get("nickname"),
                info.get("headimgurl"), info.get("sex"), registrationId);
    }

    public static SignUser buildQQUser(Map<String, Object> info, String uid, String registrationId) {
        return buildSocialUser("qq", uid, info.get("screen_name"), info.get("profile_image_url"),
                info.get("gender"), registrationId);
    }

    public static SignUser buildSinaUser(Map<String, Object> info, String registrationId) {
        return buildSocialUser("sina", info.get("uid").toString(), info.get("screen_name"),
                info.get("profile_image_url"), info.get("gender"), registrationId);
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

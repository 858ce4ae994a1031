/*
 * Stand-in for the Umeng social SDK's UMSocialService (com.umeng.socialize.controller), which is
 * not served. Social sign-in and share are outside services, so this is a plain stand-in:
 * - sign-in (doOauthVerify, getPlatformInfo) succeeds only for an account given by the system
 *   property "umeng.social.<network>" (for example umeng.social.qq), written as
 *   "uid=...,screen_name=...,profile_image_url=..."; with no account it ends as cancelled;
 * - a share (postShare, directShare) of the content set on this service ends with status 200,
 *   and 40000 when there is no network or nothing to share.
 * Callbacks after onStart come on the main thread, as the SDK's do.
 */
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.HashMap;
import java.util.Map;

public class UMSocialService {
    final String descriptor;
    final SocializeEntity entity = new SocializeEntity();
    final Handler main = new Handler(Looper.getMainLooper());

    UMSocialService(String descriptor) {
        this.descriptor = descriptor;
    }

    public SocializeConfig getConfig() {
        return SocializeConfig.getSocialConfig();
    }

    public SocializeEntity getEntity() {
        return entity;
    }

    public void setShareContent(String content) {
        entity.shareContent = content;
    }

    public void setShareImage(String imageUrl) {
        entity.shareImage = imageUrl;
    }

    public void setTargetUrl(String url) {
        entity.targetUrl = url;
    }

    /** The account given for the network, or null; it counts only with a uid. */
    static Map<String, String> account(SHARE_MEDIA platform) {
        String value = System.getProperty("umeng.social." + platform.name().toLowerCase());
        if (value == null) {
            return null;
        }
        Map<String, String> pairs = new HashMap<String, String>();
        for (String pair : value.split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                pairs.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
            }
        }
        return pairs.containsKey("uid") && pairs.get("uid").length() > 0 ? pairs : null;
    }

    public void doOauthVerify(Context context, final SHARE_MEDIA platform,
                              final SocializeListeners.UMAuthListener listener) {
        listener.onStart(platform);
        final Map<String, String> account = account(platform);
        main.post(new Runnable() {
            @Override
            public void run() {
                if (account == null) {
                    listener.onCancel(platform);
                } else {
                    Bundle value = new Bundle();
                    for (Map.Entry<String, String> e : account.entrySet()) {
                        value.putString(e.getKey(), e.getValue());
                    }
                    listener.onComplete(value, platform);
                }
            }
        });
    }

    public void getPlatformInfo(Context context, SHARE_MEDIA platform,
                                final SocializeListeners.UMDataListener listener) {
        listener.onStart();
        final Map<String, String> account = account(platform);
        main.post(new Runnable() {
            @Override
            public void run() {
                if (account == null) {
                    listener.onComplete(-101, null);
                } else {
                    listener.onComplete(200, new HashMap<String, Object>(account));
                }
            }
        });
    }

    public void postShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
        share(platform, listener);
    }

    public void directShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
        share(platform, listener);
    }

    void share(final SHARE_MEDIA platform, final SocializeListeners.SnsPostListener listener) {
        listener.onStart();
        final boolean done = platform != null
                && (entity.shareContent != null || entity.targetUrl != null || entity.shareImage != null);
        if (done) {
            entity.sharedTo = platform;
            Log.i("UMSocialService", descriptor + " shared to " + platform + ": " + entity.shareContent
                    + " " + entity.targetUrl + " " + entity.shareImage);
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, done ? 200 : 40000, entity);
            }
        });
    }
}

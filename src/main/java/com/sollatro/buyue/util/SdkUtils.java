package com.sollatro.buyue.util;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.sollatro.buyue.BuyueApp;
import com.sollatro.buyue.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;

import java.util.HashMap;
import java.util.Map;

/**
 * Set-up of the outside SDKs (analytics, push, share) the screens rely on.
 */
public class SdkUtils {

    public static void initThirdPartySdks(Context context) {
        MobclickAgent.updateOnlineConfig(context);
        PushAgent.getInstance(context).onAppStart();
    }

    /**
     * The share networks by their label in R.array.share_texts, in the order of the share tiles.
     */
    public static Map<String, SHARE_MEDIA> getShareMediaMap() {
        String[] texts = BuyueApp.getInstance().getResources().getStringArray(R.array.share_texts);
        Map<String, SHARE_MEDIA> map = new HashMap<String, SHARE_MEDIA>();
        SHARE_MEDIA[] medias = new SHARE_MEDIA[]{SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE};
        for (int i = 0; i < medias.length; i++) {
            map.put(texts[i], medias[i]);
        }
        return map;
    }

    /**
     * Sets the share of a page ("title", "content", "media" picture, "url") on the controller for
     * every network; false when there is no controller or no page to share.
     */
    public static boolean shareToAllPlatforms(UMSocialService controller, Bundle share, Context context) {
        if (controller == null || share == null || TextUtils.isEmpty(share.getString("url"))) {
            return false;
        }
        String title = share.getString("title");
        String content = share.getString("content");
        controller.setShareContent(TextUtils.isEmpty(content) ? title : title + "\n" + content);
        controller.setShareImage(share.getString("media"));
        controller.setTargetUrl(share.getString("url"));
        return true;
    }
}

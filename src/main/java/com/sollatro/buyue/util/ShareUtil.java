package com.sollatro.buyue.util;

import android.content.Context;

import com.sollatro.buyue.table.Card;
import com.umeng.socialize.controller.UMSocialService;

/**
 * Fills the share service with a card: its note as the text, its picture as the image.
 */
public class ShareUtil {
    public static void setShareContent(UMSocialService service, Card card, Context context) {
        service.setShareContent(card.getMemo());
        service.setShareImage(card.getMedia());
    }
}

/*
 * Wraps CardService's static tip-shown flags, keyed by the one-time tip id, for ShowTipsView's
 * show-once check.
 */
package com.sollatro.buyue.widget.tip;

import android.content.Context;

import com.sollatro.buyue.service.CardService;

/**
 * Show Once
 */
public class StoreUtils {

    private Context context;

    public StoreUtils(Context context) {
        this.context = context;
    }

    boolean isDisplayed(int who) {
        return CardService.isTipShown(who);
    }

    void markDisplayed(int who) {
        CardService.setTipShown(who);
    }

}

package com.sollatro.buyue;

import com.sollatro.buyue.widget.tip.TipCallback;

/**
 * The template tip (the editor's second) was tapped away: the tips end there.
 */
class TemplateTipCallback implements TipCallback {
    private final EditActivity activity;

    TemplateTipCallback(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.onTipDismissed(1);
    }
}

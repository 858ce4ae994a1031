package com.sollatro.buyue;

import com.sollatro.buyue.widget.tip.TipCallback;

/**
 * The quick-camera tip (the editor's first) was tapped away: on to the next tip.
 */
class CameraTipCallback implements TipCallback {
    private final EditActivity activity;

    CameraTipCallback(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.onTipDismissed(0);
    }
}

package com.sollatro.buyue.widget.tip;

/**
 * Called when the user taps a tip overlay away.
 */
public interface TipCallback {
    void onDismiss();
}

package com.sollatro.buyue.interf;

/**
 * A screen told about its window: set up, resized, shown and hidden.
 */
public interface WindowSizeListener {
    void onSetup();

    void onSizeChanged(boolean changed);

    void onVisible();

    void onInvisible();
}

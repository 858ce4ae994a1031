package com.sollatro.buyue.slidinguppanel;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The sliding-up panel the map screen names, a thin subclass of the served
 * com.sothree.slidinguppanel.SlidingUpPanelLayout 3.0.0 (its PanelState and PanelSlideListener
 * are the served ones).
 */
public class SlidingUpPanelLayout extends com.sothree.slidinguppanel.SlidingUpPanelLayout {
    public SlidingUpPanelLayout(Context context) {
        super(context);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}

package com.sollatro.buyue.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.astuetz.PagerSlidingTabStrip;

/**
 * The category tab strip of the map screen, a thin subclass of the served
 * com.astuetz.PagerSlidingTabStrip.
 */
public class CustomPSTS extends PagerSlidingTabStrip {
    public CustomPSTS(Context context) {
        super(context);
    }

    public CustomPSTS(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomPSTS(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Takes every tab off the strip. */
    public void reset() {
        ((ViewGroup) getChildAt(0)).removeAllViews();
    }

    /** The tab view at this position, null when there is none. */
    public View getTabAt(int position) {
        return ((ViewGroup) getChildAt(0)).getChildAt(position);
    }
}

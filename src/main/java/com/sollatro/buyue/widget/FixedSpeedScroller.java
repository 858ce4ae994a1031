/*
 * Makes every scroll run for scrollDuration milliseconds, whatever duration was requested, and
 * logs each start with its offsets.
 */
package com.sollatro.buyue.widget;

import android.content.Context;
import android.util.Log;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class FixedSpeedScroller extends Scroller {

    /**
     * Nothing in this class assigns it, so both overloads pass 0 to Scroller.
     */
    private int scrollDuration = 0;

    public FixedSpeedScroller(Context context) {
        super(context);
    }

    public FixedSpeedScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public FixedSpeedScroller(Context context, Interpolator interpolator, boolean flywheel) {
        super(context, interpolator, flywheel);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        Log.e("scrollway", "yes"+startX+"-"+startY+"-"+dx+"-"+dy);
        // The caller's duration argument is dropped here.
        super.startScroll(startX, startY, dx, dy, scrollDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        Log.e("scrollway", "no"+startX+"-"+startY+"-"+dx+"-"+dy);
        // Overriding this form as well stops the four-argument call from using Scroller's default
        // duration.
        super.startScroll(startX, startY, dx, dy, scrollDuration);
    }

}

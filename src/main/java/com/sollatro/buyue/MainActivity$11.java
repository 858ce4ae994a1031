/*
 * Handles the right title button by opening NewHomeActivity with the window position of the left
 * icon, and keeps the button disabled while the start call runs.
 */
package com.sollatro.buyue;

import android.view.View;

import com.sollatro.buyue.util.DataUtils;

class MainActivity$11 implements View.OnClickListener {
    final MainActivity activity;

    MainActivity$11(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        view.setEnabled(false);
        int defaultOffset = DataUtils.dpToPxDefault(30f);
        // The array starts at 30dp, 30dp; getLocationInWindow writes ivLeft's window x and y into
        // it before it is passed on.
        int[] location = new int[]{defaultOffset, defaultOffset};
        this.activity.ivLeft.getLocationInWindow(location);
        NewHomeActivity.start(location, this.activity);
        view.setEnabled(true);
    }
}

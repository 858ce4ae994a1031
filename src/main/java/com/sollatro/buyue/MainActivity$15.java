/*
 * Click handler that hides a stored tip and then feeds the current location from MapUtils back
 * through the activity's onLocationChanged.
 */
package com.sollatro.buyue;

import android.view.View;

import com.sollatro.buyue.util.MapUtils;
import com.sollatro.buyue.util.SpUtils;

class MainActivity$15 implements View.OnClickListener {
    final MainActivity activity;

    MainActivity$15(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        SpUtils.hideTip1031();
        this.activity.onLocationChanged(MapUtils.currentAMapLocation());
    }
}

package com.sollatro.buyue;

import android.view.View;

import com.sollatro.buyue.util.MapUtils;
import com.amap.api.maps.CameraUpdateFactory;

class MainActivity$10 implements View.OnClickListener {
    final MainActivity activity;

    MainActivity$10(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The button stays disabled only while the camera moves to the current location.
        view.setEnabled(false);
        this.activity.aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(MapUtils.currentLatLng(), 14f));
        view.setEnabled(true);
    }
}

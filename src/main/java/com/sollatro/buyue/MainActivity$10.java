package com.sollatro.buyue;

import android.view.View;

class MainActivity$10 implements View.OnClickListener {
    final MainActivity activity;

    MainActivity$10(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The button stays disabled only while doMyLocation runs on this thread.
        view.setEnabled(false);
        this.activity.doMyLocation(view);
        view.setEnabled(true);
    }
}

package com.sollatro.buyue;

import android.view.View;

class MainActivity$13 implements View.OnClickListener {
    final MainActivity activity;

    MainActivity$13(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Passes left hint clicks to the activity.
        this.activity.doLeftHintClick(view);
    }
}

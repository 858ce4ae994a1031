package com.sollatro.buyue;

import android.view.View;

class MainActivity$12 implements View.OnClickListener {
    final MainActivity activity;

    MainActivity$12(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Passes right hint clicks to the activity.
        this.activity.doRightHintClick(view);
    }
}

package com.sollatro.buyue;

import android.view.View;

class MainActivity$13 implements View.OnClickListener {
    final MainActivity activity;

    MainActivity$13(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // A left hint click opens the notifications, as the title bar's left button does.
        this.activity.openNotifications(view);
    }
}

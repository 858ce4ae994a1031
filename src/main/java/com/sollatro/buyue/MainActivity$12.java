package com.sollatro.buyue;

import android.view.View;

class MainActivity$12 implements View.OnClickListener {
    final MainActivity activity;

    MainActivity$12(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // A right hint click does what the title bar's right button does.
        new MainActivity$11(this.activity).onClick(view);
    }
}

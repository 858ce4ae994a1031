package com.sollatro.buyue;

import android.view.View;

/**
 * Back button handler, wrapped in SingleClickListener by bindBackClick.
 */
class SoundSetActivity$7 implements View.OnClickListener {

    SoundSetActivity$7(final SoundSetActivity activity) {
        super();

        this.activity = activity;
    }

    final SoundSetActivity activity;

    @Override
    public void onClick( final View arg0 ) {
        // The view stays disabled, since the activity is closing.
        arg0.setEnabled( false );

        activity.exitActivity();
    }
}

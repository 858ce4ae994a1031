package com.sollatro.buyue;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.sollatro.buyue.fragment.SelectFragment;

/**
 * Opens the "切换帖子" selection dialog for the "change" option.
 */
class SoundSetActivity$6 implements View.OnClickListener {

    SoundSetActivity$6(final SoundSetActivity activity) {
        super();

        this.activity = activity;
    }

    final SoundSetActivity activity;

    @Override
    public void onClick( final View v ) {
        // Disabled until refreshSelectedLabels runs again, which blocks double taps.
        v.setEnabled( false );

        final FragmentManager fm = activity.getSupportFragmentManager();

        final FragmentTransaction fragmentTransaction = fm.beginTransaction();

        // The preselected index is always 0 here, whatever value is stored under "change".
        activity.selectFragment = SelectFragment.newInstance( "切换帖子", activity.changeOptions, 0,
                "change" );
        activity.selectFragment.show( fragmentTransaction, "dg_select" );
    }

}

package com.sollatro.buyue;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.sollatro.buyue.fragment.SelectFragment;
import com.sollatro.buyue.util.SpUtils;

/**
 * Opens the "摇一摇" selection dialog for the stored "music" choice.
 */
class SoundSetActivity$5 implements View.OnClickListener {

    SoundSetActivity$5(final SoundSetActivity activity) {
        super();

        this.activity = activity;
    }

    final SoundSetActivity activity;

    @Override
    public void onClick( final View v ) {
        // Disables the row so repeated taps cannot stack several dialogs; refreshSelectedLabels
        // enables it again.
        v.setEnabled( false );

        final FragmentManager fm = activity.getSupportFragmentManager();

        final FragmentTransaction fragmentTransaction = fm.beginTransaction();

        // Preselects the raw stored index under key "music", which the dialog receives together
        // with its options.
        activity.selectFragment = SelectFragment.newInstance( "摇一摇", activity.musicOptions,
                SpUtils.getInt( "music" ), "music" );
        // The tag equals SELECT_TAG, so a later lookup by that tag finds this dialog.
        activity.selectFragment.show( fragmentTransaction, "dg_select" );
    }
}

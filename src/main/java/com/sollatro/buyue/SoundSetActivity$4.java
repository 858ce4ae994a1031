package com.sollatro.buyue;

import com.sollatro.buyue.service.UserCenter;
import com.sollatro.buyue.widget.SwitchButtonA;

/**
 * Listener for the sound switch. It stores the new state locally and pushes it through UserCenter.
 */
class SoundSetActivity$4 implements SwitchButtonA.OnChangedListener {

    SoundSetActivity$4(final SoundSetActivity activity) {
        super();

        this.activity = activity;
    }

    final SoundSetActivity activity;

    @Override
    public void onChanged( final boolean checkState ) {
        // 是否播放声音
        UserCenter.setSoundEnabled( checkState );
        // Runs after the local store, so the local state is already updated when the push starts.
        UserCenter.pushLikeSetting( checkState, activity );
    }
}

/*
 * Update listener on the hand's horizontal scale animation; it switches the first tab's background
 * between a pressed colour and its normal drawable as the press plays.
 */
package com.sollatro.buyue;

import android.animation.ValueAnimator;

class MainActivity$1$1$1 implements ValueAnimator.AnimatorUpdateListener {
    final MainActivity$1$1 task;

    MainActivity$1$1$1(MainActivity$1$1 task) {
        this.task = task;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        // getAnimatedFraction gives the interpolated progress. The 0.8 scale keyframe sits at
        // progress 0.5, so the 0.4 to 0.6 window brackets the deepest point of the press.
        float fraction = animator.getAnimatedFraction();
        // Highlight the first tab while the hand is pressed down
        if((fraction >= 0.4f) && (fraction <= 0.6f)) {
            this.task.listener.activity.pstsGps.getTabAt(0).setBackgroundResource(R.color.background_tab_pressed);
        }
        else {
            // Every other frame restores the normal background, so the tab ends unhighlighted when
            // the fraction reaches 1.
            this.task.listener.activity.pstsGps.getTabAt(0).setBackgroundResource(R.drawable.bg_cpsts);
        }
    }
}

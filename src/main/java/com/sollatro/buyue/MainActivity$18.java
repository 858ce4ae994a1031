/*
 * Animator listener that stops the radar when its animation finishes, after the base class has
 * done its own end handling.
 */
package com.sollatro.buyue;

import android.animation.Animator;

import com.sollatro.buyue.interf.SimpleAnimListener;

class MainActivity$18 extends SimpleAnimListener {
    final MainActivity activity;

    MainActivity$18(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        this.activity.stopRadar();
    }
}

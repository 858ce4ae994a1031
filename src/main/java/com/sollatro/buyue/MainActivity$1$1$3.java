/*
 * Chains the hint's two stages: when the hand's slide-in animation ends, it starts the press set
 * it was given, so the press begins only after the slide finishes.
 */
package com.sollatro.buyue;

import android.animation.Animator;
import android.animation.AnimatorSet;

import com.sollatro.buyue.interf.SimpleAnimListener;

class MainActivity$1$1$3 extends SimpleAnimListener {
    final AnimatorSet set;
    final MainActivity$1$1 task;

    MainActivity$1$1$3(MainActivity$1$1 task, AnimatorSet set) {
        this.task = task;
        this.set = set;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        this.set.start();
    }
}

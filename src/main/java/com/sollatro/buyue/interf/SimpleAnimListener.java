package com.sollatro.buyue.interf;

import android.animation.Animator;

/**
 * An animator listener that does nothing, so a caller overrides only the step it needs.
 */
public class SimpleAnimListener implements Animator.AnimatorListener {
    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}

/*
 * Frame listener that lays out both radar ring images as a centred square that grows from zero to
 * size pixels as the animation progresses.
 */
package com.sollatro.buyue;

import android.animation.ValueAnimator;

class MainActivity$19 implements ValueAnimator.AnimatorUpdateListener {
    final MainActivity activity;
    final int size;

    MainActivity$19(MainActivity activity, int size) {
        this.activity = activity;
        this.size = size;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        // Grow the radar rings from the centre of a square of the given size
        int current = (int)(animator.getAnimatedFraction() * this.size);
        // Bounds are computed directly. For example, size 300 and fraction 0.5 give current 150
        // and bounds 75 to 225 on both axes. Because layout is called by hand, a later layout pass
        // may override these bounds.
        this.activity.proRadarOut.layout((this.size - current) / 2, (this.size - current) / 2, (this.size + current) / 2, (this.size + current) / 2);
        this.activity.proRadarOutLine.layout((this.size - current) / 2, (this.size - current) / 2, (this.size + current) / 2, (this.size + current) / 2);
    }
}

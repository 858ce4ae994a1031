/*
 * Builds and starts the two-stage hand animation on the activity's hand view, which it reaches
 * through the panel listener that posted it.
 */
package com.sollatro.buyue;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.sollatro.buyue.util.DataUtils;

class MainActivity$1$1 implements Runnable {
    final MainActivity$1 listener;

    MainActivity$1$1(MainActivity$1 listener) {
        this.listener = listener;
    }

    // Shows the hand hint: it slides in, then presses on the first tab
    @Override
    public void run() {
        // 0 is View.VISIBLE. The hand must be shown before animating because the press end
        // listener hides it again with GONE.
        this.listener.activity.ivHand.setVisibility(0);
        // Keyframes 1, 0.8, 1 shrink the hand to 80% and back. Only scaleX gets the update
        // listener, because both scales run together and one is enough to drive the tab highlight.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(this.listener.activity.ivHand, "scaleX", new float[]{1f, 0.8f, 1f});
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(this.listener.activity.ivHand, "scaleY", new float[]{1f, 0.8f, 1f});
        scaleX.addUpdateListener(new MainActivity$1$1$1(this));
        AnimatorSet pressSet = new AnimatorSet();
        pressSet.playTogether(scaleX, scaleY);
        pressSet.setDuration(800);
        pressSet.setInterpolator(new AccelerateDecelerateInterpolator());
        pressSet.addListener(new MainActivity$1$1$2(this));
        // The hand starts 36dp (converted to pixels) below its laid-out position and rises to
        // translation 0 over 800 ms.
        ObjectAnimator slideIn = ObjectAnimator.ofFloat(this.listener.activity.ivHand, "translationY", new float[]{DataUtils.dpToPxDefault(36f), 0f});
        slideIn.setDuration(800);
        slideIn.setInterpolator(new AccelerateDecelerateInterpolator());
        // The press set is passed to this listener rather than started here, so it runs after the
        // slide; the whole hint lasts about 1.6 s.
        slideIn.addListener(new MainActivity$1$1$3(this, pressSet));
        slideIn.start();
    }
}

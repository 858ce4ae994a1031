/*
 * Runs when the hand's press animation ends, hides the hand, and completes the gesture only if the
 * panel is still collapsed.
 */
package com.sollatro.buyue;

import android.animation.Animator;
import android.view.View;

import com.sollatro.buyue.interf.SimpleAnimListener;
import com.sollatro.buyue.slidinguppanel.SlidingUpPanelLayout;

class MainActivity$1$1$2 extends SimpleAnimListener {
    final MainActivity$1$1 task;

    MainActivity$1$1$2(MainActivity$1$1 task) {
        this.task = task;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // If the user has already moved the panel out of COLLAPSED, the hand is only hidden and no
        // simulated tab click is made.
        if(this.task.listener.activity.drawerGps.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {
            // 8 is View.GONE, so the hidden hand takes up no layout space.
            this.task.listener.activity.ivHand.setVisibility(8);
            this.task.listener.activity.ivHand.clearAnimation();
            View tab = this.task.listener.activity.pstsGps.getTabAt(0);
            // getTabAt may return null when there is no first tab; the simulated click is then
            // skipped.
            if(tab != null) {
                tab.performClick();
            }
        }
        else {
            this.task.listener.activity.ivHand.setVisibility(8);
            this.task.listener.activity.ivHand.clearAnimation();
        }
    }
}

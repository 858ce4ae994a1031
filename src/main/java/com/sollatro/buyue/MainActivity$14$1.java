/*
 * Removes the loading animation from the view tree and makes the drawer fully opaque.
 */
package com.sollatro.buyue;

import android.widget.FrameLayout;

class MainActivity$14$1 implements Runnable {
    final MainActivity$14 task;

    MainActivity$14$1(MainActivity$14 task) {
        this.task = task;
    }

    @Override
    public void run() {
        this.task.activity.mvLoading.setVisibility(8);
        // The view is hidden first and detached only if its parent is a FrameLayout. If it was
        // already removed, getParent is null and only the hide happens.
        if((this.task.activity.mvLoading.getParent() != null) && ((this.task.activity.mvLoading.getParent() instanceof FrameLayout))) {
            ((FrameLayout)this.task.activity.mvLoading.getParent()).removeView(this.task.activity.mvLoading);
        }

        this.task.activity.drawerGps.setAlpha(1f);
    }
}

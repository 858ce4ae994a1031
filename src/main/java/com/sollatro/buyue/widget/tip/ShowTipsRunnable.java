package com.sollatro.buyue.widget.tip;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Puts the tip on screen once its delay is over: over the whole window, with its hole on the
 * target's centre (unless a position was set), then builds its layout.
 */
class ShowTipsRunnable implements Runnable {
    private final ShowTipsView view;
    private final Activity activity;

    ShowTipsRunnable(ShowTipsView view, Activity activity) {
        this.view = view;
        this.activity = activity;
    }

    @Override
    public void run() {
        ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        if (!view.customPosition && view.target != null) {
            int[] where = new int[2];
            view.target.getLocationInWindow(where);
            view.center = new android.graphics.Point(where[0] + view.target.getWidth() / 2,
                    where[1] + view.target.getHeight() / 2);
            view.radius = Math.max(view.target.getWidth(), view.target.getHeight()) / 2;
        }
        root.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        view.buildLayout();
        view.setVisibility(View.VISIBLE);
    }
}

/*
 * Fluent builder that creates one ShowTipsView for an activity and forwards each option straight
 * to it, returning itself for chaining. build returns that same view instance rather than a copy,
 * so options set after build still change it, and the view only appears once show is called on it.
 */
package com.sollatro.buyue.widget.tip;

import android.app.Activity;
import android.view.View;

public class ShowTipsBuilder {
    ShowTipsView view;


    public ShowTipsBuilder(Activity act) {
        view = new ShowTipsView(act);
    }

    public ShowTipsBuilder target(View target) {
        view.setTarget(target);
        return this;
    }

    /**
     * Sets the target view together with the hole's center (x, y) and radius in pixels.
     */
    public ShowTipsBuilder position(View view, int x, int y, int radius) {
        this.view.setTargetPosition(view, x, y, radius);
        return this;
    }

    public ShowTipsView build() {
        return view;
    }

    public ShowTipsBuilder title(String title) {
        view.setTitle(title);
        return this;
    }

    public ShowTipsBuilder description(String desc) {
        view.setDescription(desc);
        return this;
    }

    /**
     * The id is both the shown-once key and, taken modulo Constants.TIP_TYPE_COUNT, the tip type
     * that decides which hole and hint are drawn.
     */
    public ShowTipsBuilder displayOneTime(int id) {
        view.setDisplayOneTime(true);
        view.setDisplayOneTimeID(id);
        return this;
    }

    public ShowTipsBuilder setCallback(TipCallback callback) {
        view.setCallback(callback);
        return this;
    }

    public ShowTipsBuilder delay(int del) {
        view.setDelay(del);
        return this;
    }

    public ShowTipsBuilder titleColor(int val) {
        view.setTitle_color(val);
        return this;
    }

    public ShowTipsBuilder descriptionColor(int val) {
        view.setDescription_color(val);
        return this;
    }

    public ShowTipsBuilder backgroundColor(int val) {
        view.setBackground_color(val);
        return this;
    }

    public ShowTipsBuilder circleColor(int val) {
        view.setCircleColor(val);
        return this;
    }

}

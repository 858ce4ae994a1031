package com.sollatro.buyue.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image that stays upright while the device turns: setOrientation takes the device
 * orientation in degrees and turns the image back by the nearest quarter turn.
 */
public class RotateView extends ImageView {

    public RotateView(Context context) {
        super(context);
    }

    public RotateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOrientation(int orientation, boolean animation) {
        int degree = ((orientation + 45) / 90 * 90) % 360;
        float target = degree == 0 ? 0 : 360 - degree;
        if (animation) {
            animate().rotation(target).setDuration(200).start();
        } else {
            setRotation(target);
        }
    }
}

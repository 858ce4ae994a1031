package com.sollatro.buyue.round;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The rounded image view the layouts name, a thin subclass of the served
 * com.makeramen.roundedimageview.RoundedImageView.
 */
public class RoundedImageView extends com.makeramen.roundedimageview.RoundedImageView {

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}

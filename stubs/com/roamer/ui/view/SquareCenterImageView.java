/*
 * Stand-in for SquareCenterImageView (com.roamer.ui.view), an image view that is not served: an
 * ImageView as tall as it is wide, its picture cropped to the centre.
 */
package com.roamer.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareCenterImageView extends ImageView {

    public SquareCenterImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
}

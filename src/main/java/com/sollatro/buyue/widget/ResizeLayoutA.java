/*
 * A RelativeLayout that passes each size change to an optional listener once the base class has
 * handled it.
 */
package com.sollatro.buyue.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 使用这个自定义的控件来替代原来布局中充满屏幕的控件
 */
public class ResizeLayoutA extends RelativeLayout {

    public interface OnResizeListener {
        void onResize(int w, int h, int oldw, int oldh);
    }

    /**
     * Holds only one listener at a time; a new call replaces it, and passing null turns forwarding
     * off.
     */
    private OnResizeListener resizeListener;

    public void setOnResizeListener(OnResizeListener resizeListener) {
        this.resizeListener = resizeListener;
    }

    public ResizeLayoutA(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (resizeListener != null) {
            // The listener gets the new size and then the previous size, which is 0 when the view
            // was just added.
            resizeListener.onResize(w, h, oldw, oldh);
        }
    }

}

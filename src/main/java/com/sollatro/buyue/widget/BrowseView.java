/*
 * A picture view that pans its image with one finger. The down position is stored, and each move
 * shifts the image matrix by the distance since the last event.
 */
package com.sollatro.buyue.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * The crop screen's picture: drawn through its image matrix, which CropLayoutRunnable sets, and
 * moved with a finger under the crop frame.
 */
public class BrowseView extends ImageView {
    /**
     * The finger position at the last down or move event, in view coordinates.
     */
    private float lastX;
    private float lastY;

    public BrowseView(Context context) {
        this(context, null);
    }

    public BrowseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without the MATRIX scale type the view would ignore the image matrix and scale the
        // picture itself.
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                // Returning true on down is what makes the view receive the move events that
                // follow.
                return true;
            case MotionEvent.ACTION_MOVE:
                // A copy is taken because setImageMatrix skips the redraw when handed a matrix
                // equal to the current one; a finger going from (100, 200) to (130, 190) shifts
                // the image 30 right and 10 up.
                Matrix m = new Matrix(getImageMatrix());
                m.postTranslate(event.getX() - lastX, event.getY() - lastY);
                setImageMatrix(m);
                lastX = event.getX();
                lastY = event.getY();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}

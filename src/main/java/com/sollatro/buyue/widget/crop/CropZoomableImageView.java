package com.sollatro.buyue.widget.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * The picture under CropImageLayout's border: it starts covering the centred square, moves with
 * one finger and zooms with two; clip() cuts out the square under the border.
 */
public class CropZoomableImageView extends ImageView {
    private final ScaleGestureDetector scaleDetector;
    private boolean reset = true;
    private float lastX;
    private float lastY;

    public CropZoomableImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                Matrix m = new Matrix(getImageMatrix());
                m.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
                        detector.getFocusX(), detector.getFocusY());
                setImageMatrix(m);
                return true;
            }
        });
    }

    /** Fits the next picture anew: scaled to cover the square and centred. */
    public void resetImage() {
        reset = true;
        requestLayout();
        fit();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (reset || changed) {
            fit();
        }
    }

    private void fit() {
        Drawable d = getDrawable();
        if (d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        int w = d.getIntrinsicWidth();
        int h = d.getIntrinsicHeight();
        float scale = Math.max(getWidth() / (float) w, getWidth() / (float) h);
        Matrix m = new Matrix();
        m.postScale(scale, scale);
        m.postTranslate((getWidth() - w * scale) / 2, (getHeight() - h * scale) / 2);
        setImageMatrix(m);
        reset = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (event.getPointerCount() == 1) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    lastX = event.getX();
                    lastY = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    Matrix m = new Matrix(getImageMatrix());
                    m.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    setImageMatrix(m);
                    lastX = event.getX();
                    lastY = event.getY();
                    break;
            }
        }
        return true;
    }

    /** The square under the border, the view's width wide, centred vertically; null before layout. */
    public Bitmap clip() {
        int size = getWidth();
        if (size == 0) {
            return null;
        }
        Bitmap bmp = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.translate(0, -(getHeight() - size) / 2);
        draw(canvas);
        return bmp;
    }
}

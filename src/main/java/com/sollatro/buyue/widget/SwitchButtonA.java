/*
 * Two-state switch drawn from three bitmaps: an off background, an on background and a thumb.
 * onTouch records the touch x while a press that started inside the background is held, and flips
 * checked when it is released. onDraw reads checked, dragging and touchX to draw the matching
 * background and place the thumb. The listener is told of changes made by touch only; setChecked
 * redraws without notifying it.
 */
package com.sollatro.buyue.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.sollatro.buyue.R;

public class SwitchButtonA extends View implements View.OnTouchListener {
    private Bitmap offBitmap, onBitmap, thumbBitmap;
    private boolean checked = false;
    private boolean dragging = false;
    private boolean hasListener = false;
    private float touchX;
    private OnChangedListener listener;
    /**
     * Only the left edges of these rects are read, as the thumb's resting x for each state.
     */
    private Rect thumbOffRect, thumbOnRect;

    public SwitchButtonA(Context context) {
        super(context);
        init();
    }

    public SwitchButtonA(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        onBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.switch_on_bg_a);
        offBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.switch_off_bg_a);
        thumbBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.switch_thumb_a);
        thumbOffRect = new Rect(0, 0, thumbBitmap.getWidth(), thumbBitmap.getHeight());
        // The on position puts the thumb flush against the right edge of the off background.
        thumbOnRect = new Rect(offBitmap.getWidth() - thumbBitmap.getWidth(), 0, offBitmap.getWidth(),
                thumbBitmap.getHeight());
        setOnTouchListener(this);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Matrix matrix = new Matrix();
        Paint paint = new Paint();
        if (!checked) {
            canvas.drawBitmap(offBitmap, matrix, paint);
        } else {
            canvas.drawBitmap(onBitmap, matrix, paint);
        }
        float curX = 0;
        // dragging is true while the finger is down, so the thumb follows touchX.
        if (dragging) { // is dragging
            // With a background 100 px wide and a thumb 40 px wide, touchX 30 gives curX 10;
            // touchX 10 gives -10, clamped to 0; touchX 120 gives 80, clamped to 60.
            if (touchX >= onBitmap.getWidth()) {
                curX = onBitmap.getWidth() - thumbBitmap.getWidth() / 2;
            } else {
                curX = touchX - thumbBitmap.getWidth() / 2;
            }
        } else { // not drag
            if (checked) {
                curX = thumbOnRect.left;
            } else {
                curX = thumbOffRect.left;
            }
        }
        // left right limitation
        if (curX < 0) {
            curX = 0;
        } else if (curX > onBitmap.getWidth() - thumbBitmap.getWidth()) {
            curX = onBitmap.getWidth() - thumbBitmap.getWidth();
        }
        canvas.drawBitmap(thumbBitmap, curX, 0, paint);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A press to the right of or below the background bitmap returns false, so this
                // listener leaves it unhandled and does not start a drag.
                if ((event.getX() > onBitmap.getWidth()) || (event.getY() > onBitmap.getHeight())) {
                    return false;
                }
                dragging = true;
                touchX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                touchX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                // Any release after an accepted press toggles the state, wherever the finger ends
                // up.
                dragging = false;
                boolean lastChecked = checked;
                checked = !checked;

                if (hasListener && lastChecked != checked) // 通知监听器
                {
                    listener.onChanged(checked);
                }
                break;
            default:
                break;
        }
        invalidate();
        return true; // 继续侦听
    }

    /**
     * Redraws only on an actual change, and never calls the listener.
     */
    public void setChecked(boolean checked) {
        if (this.checked != checked) {
            this.checked = checked;
            invalidate();
        }
    }

    /**
     * Passing null clears the listener, so no listener is notified on the next release.
     */
    public void setOnChangedListener(OnChangedListener listener) {
        hasListener = listener != null;
        this.listener = listener;
    }

    /**
     * Receives the new state after each toggle made by touch.
     */
    public interface OnChangedListener {
        public void onChanged(boolean checked);
    }

}

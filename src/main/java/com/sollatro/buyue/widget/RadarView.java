/*
 * Custom view that draws a radar pulse. A translucent disc and an outline ring grow from the
 * centre and wrap back to zero, over a solid centre dot. refreshHandler drives the redraws: each
 * message posts a task 4 ms later that invalidates and sends the next message. The attached and
 * looping flags, set in the attach callbacks, stop this chain once the view leaves its window and
 * restart it on re-attach.
 */
package com.sollatro.buyue.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.sollatro.buyue.R;
import com.sollatro.buyue.util.DataUtils;
import com.sollatro.buyue.util.SLog;

import hugo.weaving.DebugLog;

public class RadarView extends View {
    private Paint paint;
    private RectF rect = new RectF();
    /**
     * Both colours are replaced in initRadar with the radar colour resources.
     */
    private int fillColor = getResources().getColor(R.color.color_line);
    private int strokeColor = getResources().getColor(R.color.color_arrow);
    private int dotSize = 9;
    /**
     * Used as the pulse diameter: the disc is drawn with half of it and the ring's rect spans all
     * of it.
     */
    private int pulseRadius = 0;
    /**
     * Each frame grows the pulse by width / pulseSteps pixels.
     */
    private final int pulseSteps = 100;
    private boolean attached;
    /**
     * Starts true because initRadar already sends the first message; it marks that a redraw chain
     * is live so that re-attaching does not start a second one.
     */
    private boolean looping = true;

    Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each message posts one redraw, which sends the next message while the view is
            // attached to a window.
            RadarView.this.postDelayed(new Runnable() {
                @DebugLog
                @Override
                public void run() {
                    SLog.logInfo(Thread.activeCount(), Thread.getAllStackTraces());
                    if (!attached) {
                        looping = false;
                        return;
                    }
                    invalidate();
                    refreshHandler.sendEmptyMessage(1);
                }
            }, 4);
        }
    };

    public RadarView(Context context) {
        super(context);
        initRadar();
    }

    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initRadar();
    }

    public RadarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initRadar();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The step is at least 1 px, so the pulse also grows on a view under 100 px wide.
        pulseRadius += Math.max(1, getWidth() / pulseSteps);
        // With width 300 the step is 3, so the pulse reaches 300 after 100 frames and resets to 0
        // on the next.
        if (pulseRadius > getWidth()) {
            pulseRadius = 0;
        }
        paint.setStrokeWidth(DataUtils.dpToPxDefault(1));

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(fillColor);
        paint.setAlpha(40);
        // drawCircle takes x then y.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, pulseRadius / 2f, paint);

        // The disc, the ring and the centre dot are drawn in that order, each on top of the last,
        // with alpha 40, a fading alpha and 255.
        paint.setColor(fillColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAlpha(computeAlpha(pulseRadius));
        rect.set((getWidth() - pulseRadius) / 2f, (getHeight() - pulseRadius) / 2f, (getWidth() + pulseRadius) / 2f,
            (getHeight() + pulseRadius) / 2f);
        // A sweep of 360 degrees with useCenter false draws the full circle outline only.
        canvas.drawArc(rect, 0, 360, false, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(fillColor);
        paint.setAlpha(255);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, dotSize / 2f, paint);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        // Restarts the chain only if a tick already saw the view detached and stopped; otherwise
        // the chain is still running.
        if (!looping) {
            looping = true;
            refreshHandler.sendEmptyMessage(1);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
    }

    /**
     * Radius 0 gives (204 + 51) * 0.5 = 127, and radius equal to the width gives 51 * 0.5 = 25, so
     * the ring fades from about half to a tenth of full opacity.
     */
    private int computeAlpha(int radius) {
        // Float division, so the alpha fades as the radius grows towards the width.
        return (int) ((255 * .8f * (1 - radius / (float) getWidth()) + 51) * .5);
    }

    private void initRadar() {
        setWillNotDraw(false);
        strokeColor = getResources().getColor(R.color.radar_line);
        fillColor = getResources().getColor(R.color.radar_fill);
        paint = new Paint();
        paint.setAntiAlias(false);
        paint.setStyle(Paint.Style.FILL);
        dotSize = DataUtils.dpToPxDefault(3);

        // The chain starts at construction; if the first tick, 4 ms later, finds the view not yet
        // attached, it sets looping to false and onAttachedToWindow starts it again.
        refreshHandler.sendEmptyMessage(1);
    }
}

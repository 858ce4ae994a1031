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

/**
 * Draws a pulse circle that widens each frame around a fixed centre dot, redrawing roughly every 4
 * ms through the handler loop.
 */
public class RadarView extends View {
    private Paint paint;
    private RectF rect = new RectF();
    private int fillColor = getResources().getColor(R.color.color_line);
    private int strokeColor = getResources().getColor(R.color.color_arrow);
    private int dotSize = 9;
    private int pulseRadius = 0;
    private final int pulseSteps = 100;

    Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each message posts one redraw, which sends the next message, so the loop never stops
            // while the view object is alive.
            RadarView.this.postDelayed(new Runnable() {
                @DebugLog
                @Override
                public void run() {
                    SLog.logInfo(Thread.activeCount(), Thread.getAllStackTraces());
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

        // Integer division: a view under 100 px wide gives a step of 0 and the pulse never grows.
        pulseRadius += getWidth() / pulseSteps;
        if (pulseRadius > getWidth()) {
            pulseRadius = 0;
        }
        paint.setStrokeWidth(DataUtils.dpToPxDefault(1));

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(fillColor);
        paint.setAlpha(40);
        // drawCircle takes x then y, so height is used as x and width as y; the centre is right
        // only for a square view.
        canvas.drawCircle(getHeight() / 2f, getWidth() / 2f, pulseRadius / 2f, paint);

        paint.setColor(fillColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAlpha(computeAlpha(pulseRadius));
        rect.set((getWidth() - pulseRadius) / 2f, (getWidth() - pulseRadius) / 2f, (getWidth() + pulseRadius) / 2f,
            (getWidth() + pulseRadius) / 2f);
        canvas.drawArc(rect, 0, 360, false, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(fillColor);
        paint.setAlpha(255);
        canvas.drawCircle(getHeight() / 2f, getWidth() / 2f, dotSize / 2f, paint);
    }

    private int computeAlpha(int radius) {
        // radius / getWidth() is integer division, so it is 1 only once the radius reaches the
        // width and 0 before, giving alpha 127 until then, then 25.
        return (int) ((255 * .8f * (1 - radius / getWidth()) + 51) * .5);
    }

    private void initRadar() {
        // Plain View skips onDraw by default unless this flag is cleared.
        setWillNotDraw(false);
        strokeColor = getResources().getColor(R.color.radar_line);
        fillColor = getResources().getColor(R.color.radar_fill);
        paint = new Paint();
        paint.setAntiAlias(false);
        paint.setStyle(Paint.Style.FILL);
        dotSize = DataUtils.dpToPxDefault(3);

        refreshHandler.sendEmptyMessage(1);
    }
}

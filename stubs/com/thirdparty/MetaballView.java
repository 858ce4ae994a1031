/*
 * Stand-in for MetaballView (com.thirdparty), a loading-animation view that is not served: a row
 * of three dots, one of them larger in turn, moving on while the view is drawn.
 */
package com.thirdparty;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class MetaballView extends View {
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MetaballView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(0x4c, 0xaf, 0x50));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getHeight() / 2f, getWidth() / 8f);
        int active = (int) (SystemClock.uptimeMillis() / 300 % 3);
        for (int i = 0; i < 3; i++) {
            float r = i == active ? radius : radius * 0.6f;
            canvas.drawCircle(getWidth() / 2f + (i - 1) * radius * 2.5f, getHeight() / 2f, r, paint);
        }
        postInvalidateDelayed(300);
    }
}

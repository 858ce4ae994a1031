/*
 * Stand-in for SweetSheet's SweetView (com.mingle.widget), a UI library that is not served: the
 * sheet's background, filled with its mPaint (white until a caller sets another paint).
 */
package com.mingle.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class SweetView extends View {
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SweetView(Context context) {
        super(context);
        mPaint.setColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), mPaint);
    }
}

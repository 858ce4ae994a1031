/*
 * Draws a crop mask over the whole view: a square centred vertically, with a side equal to the
 * view width minus twice borderPadding, is left clear. The four bands around it are shaded
 * translucent black, and a stroked border is drawn around the square.
 */
package com.sollatro.buyue.widget.crop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class CropImageBorderView extends View {
	private int borderPadding = 0;
	private Paint paint;
	
	private int borderColor = Color.parseColor("#FFFFFF");
	private int borderWidth = 1;
	
	private int squareSize,borderTop;

	public CropImageBorderView(Context context) {
		this(context, null);
	}

	public CropImageBorderView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CropImageBorderView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// Padding and stroke width are given in dp and turned into pixels here; a padding of 0
		// stays 0, so the square spans the full width.
		borderPadding = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, borderPadding, getResources()
						.getDisplayMetrics());
		
		borderWidth =  (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, borderWidth, getResources()
				.getDisplayMetrics());

		paint = new Paint();
		paint.setAntiAlias(true);
	}
	
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        squareSize =  getWidth() - borderPadding * 2;
        // For a 1080×1920 view with no padding, squareSize is 1080 and borderTop is 420, so the
        // bands 0–420 and 1500–1920 are shaded.
        borderTop = (getHeight() - squareSize) / 2;

        paint.setColor(Color.parseColor("#AA000000"));
        paint.setStyle(Paint.Style.FILL);
        //左边
        canvas.drawRect(0, 0, borderPadding, getHeight(), paint);
        //右边
        canvas.drawRect(getWidth() - borderPadding, 0, getWidth(), getHeight(),
                paint);
        //上边
        canvas.drawRect(borderPadding, 0, getWidth() - borderPadding, borderTop,
                paint);
        //下边
        canvas.drawRect(borderPadding, getHeight() - borderTop,
                getWidth() - borderPadding, getHeight(), paint);

        
        //边框
        paint.setColor(borderColor);
        // The stroke is centred on the square's edge, so half of it overlaps the shaded bands.
        paint.setStrokeWidth(borderWidth);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(borderPadding, borderTop,
                getWidth() - borderPadding, getHeight()-borderTop, paint);
 
    }

}

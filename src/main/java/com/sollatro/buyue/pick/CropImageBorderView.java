/*
 * Draws the crop frame on top of the image: a translucent dark mask over everything outside a
 * centred square, plus a thin white outline around that square. The square's side is the view
 * width minus twice borderMargin, and it is centred vertically. CropZoomableImageView computes the
 * same window from its own padding, so the frame matches the crop only while both margins are
 * equal.
 */
package com.sollatro.buyue.pick;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/** 
 * 自定义控件，用来显示边框，并绘制边框外的灰色区域
 */
public class CropImageBorderView extends View {
    /**
     * 水平方向与View的边距
     */
    private int borderMargin = 0;
    /**
     * 边框的颜色，默认为白色
     */
    private final int borderColor = Color.parseColor("#FFFFFF");
    /*
     *    边框的宽度 单位dp 
     */
    private int borderWidth = 1;
    /*
     *    画笔 
     */
    private final Paint paint;

    public CropImageBorderView(Context context) {
        this(context, null);
    }

    public CropImageBorderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImageBorderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Both sizes are given in dp and converted to pixels once here; with a margin of 0 the
        // square spans the full view width.
        borderMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, borderMargin, getResources().getDisplayMetrics());
        borderWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, borderWidth, getResources().getDisplayMetrics());
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 计算矩形区域的宽度
        int width = getWidth() - borderMargin * 2;
        // Vertical margin that centres the square, e.g. a 1080x1920 view with margin 0 gives a
        // 1080 px square and a vMargin of 420.
        int vMargin = (getHeight() - width) / 2;
        paint.setColor(Color.parseColor("#AA000000"));
        // The side strips cover the full height, while the top and bottom strips span only between
        // them, so corner areas are not painted twice and stay the same shade.
        paint.setStyle(Paint.Style.FILL);
        // 左边的阴影
        canvas.drawRect(0, 0, borderMargin, getHeight(), paint);
        // 右边的阴影
        canvas.drawRect(getWidth() - borderMargin, 0, getWidth(), getHeight(),
                paint);
        // 上边的阴影
        canvas.drawRect(borderMargin, 0, getWidth() - borderMargin, vMargin, paint);
        // 下边的阴影
        canvas.drawRect(borderMargin, getHeight() - vMargin,
                getWidth() - borderMargin, getHeight(), paint);

        // 设置画笔的颜色，用来绘制矩形边框
        paint.setColor(borderColor);
        // 设置画笔的宽度，即边框的宽度
        paint.setStrokeWidth(borderWidth);
        // 设置画笔的样式，为只是画线，不进行则填充
        paint.setStyle(Paint.Style.STROKE);

        // 绘制矩形的边框
        canvas.drawRect(borderMargin, vMargin, getWidth() - borderMargin,
                getHeight() - vMargin, paint);
    }

    
}

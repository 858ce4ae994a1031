/*
 * ImageView in matrix mode that lets the user pinch, drag and double-tap an image behind a square
 * crop window, then cuts that window out. On the first global layout after a reset, the matrix is
 * built so the image covers the window, and that cover scale becomes minScale, with mid and max at
 * 2x and 4x. Pinches go through onScale, drags through onTouch and double taps through
 * AutoScaleRunnable, and all of them edit the shared matrix. After each change constrainToCenter
 * or constrainTranslation shifts the image back into place. offsetY and horizontalPadding define
 * the window that both the clamping and cropBitmap use.
 */
package com.sollatro.buyue.pick;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

/**
 * 该类继承自ImageView， 主要处理了对图片的缩放和初始化工作 实现了OnScaleGestureListener来处理多点触碰放大事件 实现了OnTouchListener，便于处理手势拖动图片 实现了OnGlobalLayoutListener，便于处理图片初始化工作 双击图片可以进行放大与缩小恢复的动画
 * 
 *  
 */
public class CropZoomableImageView extends ImageView implements
        ScaleGestureDetector.OnScaleGestureListener,
        View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener {

    /** 是否正在进行双击后的自动缩放 */
    boolean isAnimating;
    /**偏移值*/
    private int offsetY;

    /**
     * 内部类，用于进行双击状态时的缩放 如果当前缩放值小于目标值，就逐渐放大至目标值， 否则就逐渐缩小至目标值
     * 
     *  
     */
    class AutoScaleRunnable implements Runnable {

        /**
         * 缩放的目标值
         */
        private final float targetScale;
        /**
         * 操作屏幕的X坐标 进行缩放的坐标X点
         */
        private final float focusX;
        /**
         * 操作屏幕的Y坐标 进行缩放的坐标Y点
         */
        private final float focusY;
        /**
         * 每一步的缩放比例
         */
        private final float stepScale;
        /**
         * 进行放大的固定变量
         */
        static final float ZOOM_IN_FACTOR = 1.07F;
        /**
         * 进行缩小的固定变量
         */
        static final float ZOOM_OUT_FACTOR = 0.93F;

        /**
         * 通过传入的变量来进行初始化
         * 
         * @param renderTargetScale 进行缩放的目标大小
         * @param x 进行缩放的坐标x值
         * @param y 进行缩放的坐标Y值
         */
        public AutoScaleRunnable(float renderTargetScale, float x, float y) {
            // The zoom direction is fixed once, from the scale at construction time.
            targetScale = renderTargetScale;
            focusX = x;
            focusY = y;
            // 如果当前缩放值小于目标值，就进行放大
            if (getScale() < targetScale)
                stepScale = ZOOM_IN_FACTOR;
            else
                stepScale = ZOOM_OUT_FACTOR;
        }

        @Override
        public void run() {
            // Each frame multiplies the scale by 1.07 or 0.93 about the tap point, then recentres
            // before applying the matrix.
            matrix.postScale(stepScale, stepScale, focusX, focusY);
            constrainToCenter();
            setImageMatrix(matrix);
            // The runnable reposts itself every 16 ms until the scale passes the target.
            final float currentScale = getScale();
            // 如果还没有到达目标值就继续执行
            if (((stepScale > 1F) && (currentScale < targetScale))
                    || ((stepScale < 1F) && (targetScale < currentScale)))
                postDelayed(this, 16L);
            else {
                // 已经越过目标值，就重置为目标值
                final float renderTargetScale = targetScale / currentScale;
                // Corrects the overshoot in one step, e.g. min 1.0 to mid 2.0 passes 1.07^10 =
                // 1.967 and stops at 1.07^11 = 2.105, then scales by 2.0/2.105 to land on 2.0.
                matrix.postScale(renderTargetScale, renderTargetScale,
                        focusX, focusY);
                // 检查图片的所处的位置，主要是不是边界出现空白区域
                constrainToCenter();
                setImageMatrix(matrix);
                // Clearing the flag lets the next double tap start a new animation; until then
                // taps are ignored, so only one runnable runs at a time.
                isAnimating = false;
            }
        }
    }

    /**
     * 最大的缩放是初始值的最大倍数
     */
    float maxScale = 4F;

    /**
     * 中缩放的中间值，双击后的值
     */
    float midScale = 2F;

    /**
     * 最小的缩放是初始值的最小倍数
     */
    float minScale = 1F;
    /**
     * 用于存放矩阵的9个值的数组
     */
    private final float[] matrixValues = new float[9];

    /**
     * 是否需要进行初始化
     */
    private boolean initPending = true;

    /**
     * 多点放大后的缩放手势类
     */
    private ScaleGestureDetector scaleDetector = null;
    /**
     * 由手势缩放和拖动的图片的矩阵
     */
    private Matrix matrix = new Matrix();
    /**
     * 上一次触碰的手指数量
     */
    private int lastPointerCount;
    /**
     * 触碰屏幕的最后一个点的X坐标
     */
    private float lastFocusX;
    /**
     * 触碰屏幕的最后一个点的Y坐标
     */
    private float lastFocusY;
    /**
     * 最后的移动是否是一个拖动的过程
     */
    private boolean isDragging;
    /**
     * 同一个方向上触碰时两点间的最小距离
     */
    private final int touchSlop;
    /**
     * 是否可以在垂直方向上拖动
     */
    private boolean canMoveVertical = true;

    /**
     * 是否可以在水平方向上拖动
     */
    private boolean canMoveHorizontal = true;

    /**
     * 水平方向与View的边距
     */
    private int horizontalPadding = 0;

    /**
     * 手势监测，用于处理双击动作
     */
    private final GestureDetector gestureDetector;

    /**
     * Degrees applied around the view centre only while the matrix is being initialised, so a
     * change takes effect after reset or resetWithLayout.
     */
    public int rotate = 0;

    public CropZoomableImageView(Context context) {
        this(context, null);
    }

    public CropZoomableImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropZoomableImageView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        // 设置该类的ScaleType属性
        setScaleType(ScaleType.MATRIX);
        // This view is the scale listener, and onTouch feeds the detector the events.
        scaleDetector = new ScaleGestureDetector(context, this);
        // 设置Touch监听，这里主要是处理拖动事件
        setOnTouchListener(this);

        // Minimum per-event movement, in pixels, that exceedsTouchSlop accepts as the start of a
        // drag.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Converted from dp; at 0 the crop window spans the full view width, matching
        // CropImageBorderView's default margin.
        horizontalPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, horizontalPadding, getResources().getDisplayMetrics());
        gestureDetector = new GestureDetector(context,
                new GestureDetector.SimpleOnGestureListener() {

                    // Cycles the zoom below mid to mid, from mid up to max, and from max back to
                    // min, each animated about the tapped point. Returning true makes onTouch
                    // return before scaling or dragging sees the event.
                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        // 如果正在进行自动缩放，就不进行双击
                        if (isAnimating)
                            return true;

                        float x = e.getX();
                        float y = e.getY();

                        // 如果双击后的缩放值小于中间值，就放大到中间值
                        if (getScale() < midScale) {
                            CropZoomableImageView.this.postDelayed(
                                    new AutoScaleRunnable(midScale, x, y),
                                    16L);
                            isAnimating = true;
                        } else if ((getScale() >= midScale) && (getScale() < maxScale)) {// 如果双击后的缩放值大于等于中间值，而且小于最大值就缩放到最大值
                            CropZoomableImageView.this.postDelayed(
                                    new AutoScaleRunnable(maxScale, x, y),
                                    16L);
                            isAnimating = true;
                        } else {// 如果图片已经是最大的了，就缩放回原始大小
                            CropZoomableImageView.this.postDelayed(
                                    new AutoScaleRunnable(minScale, x, y),
                                    16L);
                            isAnimating = true;
                        }
                        return true;
                    }
                });
    }

    /**
     * 重置矩阵，在下一次布局时重新初始化图片的缩放值
     */
    public void reset() {
        // A new Matrix drops all zoom, pan and rotation, and initPending makes the next
        // onGlobalLayout build the matrix again.
        matrix = new Matrix();
        initPending = true;
    }
    /**
     * 重置矩阵，并立即重新初始化图片的缩放值
     */
    public void resetWithLayout() {
        matrix = new Matrix();
        initPending = true;
        // Initialises immediately with the current size instead of waiting for layout; if there is
        // no drawable, initPending stays set for a later layout.
        onGlobalLayout();
    }

    @Override
    public void onGlobalLayout() {
        // 只在需要初始化时进行处理
        if (initPending) {
            Drawable bitmapDrawable = getDrawable();
            // Without a drawable, initPending stays true, so a later layout pass retries.
            if (bitmapDrawable == null)
                return;

            int width = getWidth();
            int height = getHeight();

            // 因为此时图片还没有加载到View中，所以需要从bitmapDrawable中去取值
            int intrinsicWidth = bitmapDrawable.getIntrinsicWidth();
            // Both ratios use the view width because the crop window is a square as wide as the
            // view; the larger ratio makes the image's shorter side fill it, e.g. 1080 px over a
            // 2048x1536 image gives max(0.527, 0.703) = 0.703, and 1536 x 0.703 = 1080.
            int intrinsicHeight = bitmapDrawable.getIntrinsicHeight();

            // 得到初始化时的缩放比例
            float scale = Math
                    .max(width * 1.0f / intrinsicWidth,
                            width * 1.0f / intrinsicHeight);

            // 以初始缩放比例作为最小缩放值
            minScale = scale;
            // Zoom limits are relative to the cover scale, e.g. 0.703 gives mid 1.406 and max
            // 2.812, so pinching can never shrink the image below the window.
            maxScale = minScale * 4;
            midScale = minScale * 2;

            // Top and bottom margin of the square window, the same formula CropImageBorderView
            // uses, e.g. 1080x1920 gives 420.
            offsetY = (getHeight() - (getWidth() - horizontalPadding * 2)) / 2;

            // 图片移动至屏幕中心位置
            matrix.postTranslate((width - intrinsicWidth) / 2,
                    (height - intrinsicHeight) / 2);
            // The image is first centred at its own size, then scaled and rotated about the view
            // centre, so it stays centred through both steps.
            matrix.postScale(scale, scale,getWidth()/2,getHeight()/2);
            // 以View的中心为轴进行旋转
            matrix.postRotate(rotate, getWidth() / 2, getHeight() / 2);

            setImageMatrix(matrix);
            // Later layout passes leave the user's zoom and pan alone until reset is called again.
            initPending = false;
        }
    }

    /**
     * 
     * @Description:裁剪图片的方法 1.将当前bitmap转换为canvas 2.通过Bitmap.createBitmap()获取裁剪后的bitmap
     */
    public Bitmap cropBitmap() {
        // 1.得到bitmap
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(),
                Bitmap.Config.RGB_565);
        // 2.得到canvas
        final Canvas canvas = new Canvas(bitmap);
        // 3.对图片进行裁剪
        this.draw(canvas);
        // Renders the whole view, at its own size in RGB_565, then copies the window starting at
        // (horizontalPadding, offsetY), e.g. 1080x1920 yields a 1080x1080 bitmap taken from y =
        // 420.
        return Bitmap.createBitmap(bitmap, horizontalPadding, offsetY,
                getWidth() - horizontalPadding * 2, getHeight() - offsetY * 2);
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // Clamps the pinch factor so the result stays within [minScale, maxScale], e.g. at 1.2
        // with min 1.0 a factor of 0.8 would give 0.96, so it becomes 1.0/1.2 and lands on 1.0.
        // Returning true marks each event handled, so the detector reports the factor relative to
        // the previous event.
        float scale = getScale();
        // 得到新的值
        float scaleFactor = detector.getScaleFactor();
        // 如果缩放值没有超过临界值，并且用户为放大或缩小动作就开始进行缩放
        if (getDrawable() == null)
            return true;

        if (((scale < maxScale) && (scaleFactor > 1F))
                || ((scale > minScale) && (scaleFactor < 1F))) {
            // 如果缩小后的值，小于初始值，就恢复至初始值
            if (scaleFactor * scale < minScale)
                scaleFactor = minScale / scale;
            // 如果放大后的值大于最大值，就恢复至最大值
            if (scaleFactor * scale > maxScale)
                scaleFactor = maxScale / scale;

            matrix.postScale(scaleFactor, scaleFactor,
                    detector.getFocusX(), detector.getFocusY());
            // 检查位置，如果图片移动导致的空白就进行恢复
            constrainToCenter();
            setImageMatrix(matrix);
        }
        return true;

    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector scalegesturedetector) {

        // Returning true lets the detector go on to report onScale for this gesture.
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector scalegesturedetector) {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only a handled double tap returns true here; every other event goes on to scaling and
        // dragging.
        if (gestureDetector.onTouchEvent(event))
            return true;
        // ScaleGestureDetector检测多个触碰点动作
        scaleDetector.onTouchEvent(event);

        // -start加入对拖动处理的代码-
        float x = 0.0f, y = 0.0f;
        // The focus is the average of all pointer positions, so it jumps when a finger is added or
        // lifted.
        final int pointerCount = event.getPointerCount();
        // 计算的触点的坐标
        for (int i = 0; i < pointerCount; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }

        x = x / pointerCount;
        y = y / pointerCount;

        // 每当触点发生的变化时，需要bebounce之前的参数
        if (pointerCount != lastPointerCount) {
            // When the finger count changes, the focus is re-anchored and the drag must pass the
            // slop again, which stops a jump in the average from moving the image.
            isDragging = false;
            lastFocusX = x;

            lastFocusY = y;
        }

        lastPointerCount = pointerCount;
        // getAction keeps the pointer index bits, so secondary pointer down and up events reach
        // the default branch.
        switch (event.getAction()) {

        case MotionEvent.ACTION_MOVE:
            // Movement since the previous event, not since the press.
            float dx = x - lastFocusX, dy = y - lastFocusY;
            // 如果不在拖动状态
            if (!isDragging) {
                // 判断是否足够成为拖动的行为
                isDragging = exceedsTouchSlop(dx, dy);
            }
            // 如果可以了拖动状态
            if (isDragging) {
                RectF rect = getMatrixRectF();

                if (getDrawable() != null) {

                    canMoveVertical = true;
                    // Both axes are re-enabled on each move, then disabled below for any side
                    // where the image is smaller than the window, so constrainTranslation leaves
                    // that axis alone.
                    canMoveHorizontal = true;

                    // 如果宽度小于屏幕宽度，则禁止左右移动
                    if (rect.width() < getWidth() - 2 * horizontalPadding) {
                        canMoveHorizontal = false;
                        dx = 0;
                    }

                    // 如果高度小雨屏幕高度，则禁止上下移动
                    if (rect.height() < getHeight() - 2 * offsetY) {
                        canMoveVertical = false;
                        dy = 0;
                    }
                    // 进行平移
                    matrix.postTranslate(dx, dy);
                    // 检查位置，如果图片移动导致的空白就进行恢复
                    constrainTranslation();
                    setImageMatrix(matrix);
                }

            }
            // The anchor moves on every event, so the slop test compares only the step since the
            // previous event.
            lastFocusX = x;
            lastFocusY = y;
            break;
        case MotionEvent.ACTION_CANCEL:
            // Zeroing the count forces the next touch's first event to re-anchor the focus.
            lastPointerCount = 0;
            break;
        case MotionEvent.ACTION_UP:
            lastPointerCount = 0;
            break;
        default:
            break;
        }
        // -end加入对拖动处理的代码-
        return true;
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // 在view删除时移除对应的观察者
        getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 在view加载时添加一个观察者对象，用于处理图片初始化的工作
        this.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    /**
     * @Description:得到当前的缩放比例
     * @return
     */
    public final float getScale() {
        // Rotation-independent, e.g. at 90 degrees MSCALE_X is 0 and MSKEW_Y holds the scale s,
        // giving sqrt(0 + s*s) = s.
        matrix.getValues(matrixValues);
        // The length of the X axis vector (MSCALE_X, MSKEW_Y) is the current zoom, whatever the rotation.
        float scaleX = matrixValues[Matrix.MSCALE_X];
        float skewY = matrixValues[Matrix.MSKEW_Y];
        return (float) Math.sqrt(scaleX * scaleX + skewY * skewY);
    }

    /**
     * @Description:缩放后检查边界，图片小于View时让其居中
     */
    private void constrainToCenter() {
        // Used after scaling: when the image is at least as large as the window on an axis, its
        // edges are pulled back to the window. When it is smaller than the view, the centring
        // below overrides that axis.
        RectF rectF = getMatrixRectF();
        float deltaX = 0, deltaY = 0;

        int width = getWidth();
        int height = getHeight();
        // 如果宽或高大于屏幕，则控制范围
        if (rectF.width() >= width - 2 * horizontalPadding) {
            if (rectF.left > horizontalPadding) {
                deltaX = -rectF.left + horizontalPadding;
            }
            if (rectF.right < width - horizontalPadding) {
                deltaX = width - rectF.right - horizontalPadding;
            }
        }
        if (rectF.height() >= height - 2 * offsetY) {
            if (rectF.top > 0) {
                deltaY = -rectF.top + offsetY;
            }
            if (rectF.bottom < height - offsetY) {
                deltaY = height - rectF.bottom - offsetY;
            }
        }
        // 如果宽或高小于屏幕，则让其居中
        if (rectF.width() < width) {
            // View centre minus image centre, e.g. a 900 px wide image at left 100 in a 1080 view
            // has right 1000, so deltaX = 540 - 1000 + 450 = -10, moving its centre to 540.
            deltaX = width * 0.5f - rectF.right + 0.5f * rectF.width();
        }
        if (rectF.height() < height) {
            deltaY = height * 0.5f - rectF.bottom + 0.5f * rectF.height();
        }
        matrix.postTranslate(deltaX, deltaY);
    }

    /**
     * @Description:根据当前图片的Matrix获得图片的范围
     * @return
     */
    private RectF getMatrixRectF() {
        Matrix matrix = this.matrix;
        RectF rect = new RectF();
        Drawable d = getDrawable();
        if (null != d) {
            // Maps the drawable's bounds through the matrix into view coordinates; with no
            // drawable the rect stays empty at the origin.
            rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            matrix.mapRect(rect);
        }
        return rect;
    }

    /**
     * @Description:拖动后检查边界，防止裁剪区域内出现空白
     */
    private void constrainTranslation() {
        // Used after a drag: each edge is kept outside the window on axes that may move, e.g. with
        // offsetY 420 an image top at 450 gives deltaY = -30. When both edges of an axis fail, the
        // later check wins.
        RectF rectF = getMatrixRectF();
        float deltaX = 0, deltaY = 0;

        int width = getWidth();
        int height = getHeight();

        // 图片上边界不能大于水平方向的内边界
        if (rectF.top > offsetY && canMoveVertical) {
            deltaY = -rectF.top + offsetY;
        }
        // 图片下边界不能小于水平方向的内边界
        if (rectF.bottom < height - offsetY && canMoveVertical) {
            deltaY = height - rectF.bottom - offsetY;
        }
        // 图片左边界不能大于水平方向的内边界
        if (rectF.left > horizontalPadding && canMoveHorizontal) {
            deltaX = -rectF.left + horizontalPadding;
        }
        // 图片右边界不能小于水平方向的内边界
        if (rectF.right < width - horizontalPadding && canMoveHorizontal) {
            deltaX = width - rectF.right - horizontalPadding;
        }

        matrix.postTranslate(deltaX, deltaY);
    }

    /**
     * @Description:判断移动的距离是否足够成为触碰移动状态
     * @param dx
     * @param dy
     * @return
     */
    private boolean exceedsTouchSlop(float dx, float dy) {
        // Euclidean length of the step compared against the platform touch slop.
        return Math.sqrt(dx * dx + dy * dy) >= touchSlop;
    }

}

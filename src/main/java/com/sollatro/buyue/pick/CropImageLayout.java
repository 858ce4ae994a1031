/*
 * Stacks a CropZoomableImageView under a CropImageBorderView, both filling the layout, so the
 * border's square window marks exactly the area the zoom view crops. Callers hand in a bitmap or a
 * file path, can set a rotation, and read back the crop. Every call is delegated to the zoom view,
 * which owns the matrix and crop geometry.
 */
package com.sollatro.buyue.pick;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.sollatro.buyue.util.BitmapUtil;

/** 
 * 扩展RelativeLayout， 包含两个子View，CropZoomImageView和CropImageBorderView
 * 用来裁剪出想要的图片区域
 */
public class CropImageLayout extends RelativeLayout {

    /**
     * 对图片进行缩放与移动的手势处理类
     */
    private final CropZoomableImageView zoomImageView;

    /**
     * 默认为20dp
     */
    private int padding = 20;

    /**
     * Largest side, in pixels, that setImagePath decodes an image to.
     */
    public static final int MAX_BITMAP_SIZE = 2048;

    public CropImageLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImageLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        zoomImageView = new CropZoomableImageView(context);
        // 用来显示裁剪区域的边框，并绘制边框外区域阴影
        CropImageBorderView borderView = new CropImageBorderView(context);

        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The zoom view is added first so the border view is drawn over it.
        this.addView(zoomImageView, lp);
        this.addView(borderView, lp);
    }
    
    public CropImageLayout(Context context) {
        this(context, null);
    }

    /**
     * 裁剪图片方法实现 
     * @return bitmap 返回裁剪后的图片
     */
    public Bitmap getCroppedBitmap() {
        // The zoom view renders itself and returns the part inside the square window, so the
        // result has view resolution rather than source resolution.
        return zoomImageView.cropBitmap();
    }

    public CropZoomableImageView getmZoomImageView() {
        return zoomImageView;
    }


    public void setImageBitmap(Bitmap bitmap) {
        zoomImageView.setImageBitmap(bitmap);
        // reset only marks the matrix for rebuilding; the fit to the crop window happens at the
        // next global layout.
        zoomImageView.reset();
        zoomImageView.invalidate();
    }
    
    public void setBitmapRotate(Bitmap bitmap,int rot) {
        // Rotation is in degrees and is applied around the view centre while the matrix is rebuilt
        // immediately from the current view size and drawable, discarding any zoom or pan.
        zoomImageView.rotate = rot;
        zoomImageView.resetWithLayout();
        zoomImageView.invalidate();
    }
    
    public int getRotate(){
        // Degrees last set through setBitmapRotate, 0 by default.
        return zoomImageView.rotate;
    }

    public void setImagePath(String imagePath) {
        // Decodes downsampled so neither side exceeds MAX_BITMAP_SIZE. A null result leaves no
        // drawable, and the zoom view then skips its setup.
        Bitmap bitmap = BitmapUtil.decodeWithin(imagePath, MAX_BITMAP_SIZE);
        setImageBitmap(bitmap);
    }
}

/*
 * Stacks a zoomable image view under a crop border view, both filling the layout, so the border's
 * clear square frames the image. New images given as a bitmap or file path are loaded into the
 * zoom view, which is then reset and redrawn. Cropping is done by the zoom view.
 */
package com.sollatro.buyue.widget.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.sollatro.buyue.R;
import com.sollatro.buyue.pick.CropZoomableImageView;
import com.sollatro.buyue.util.BitmapUtil;

public class CropImageLayout extends RelativeLayout{
	private CropZoomableImageView zoomImageView;
	private CropImageBorderView borderView;
	private Uri imageUri;

	private int padding = 20;
	/**
	 * Largest side length, in pixels, allowed when decoding from a path.
	 */
	public final static int MAX_BITMAP_SIZE = 2048;

	public CropImageLayout(Context context) {
		this(context, null);
	}

	public CropImageLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CropImageLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		zoomImageView = new CropZoomableImageView(context);
		borderView = new CropImageBorderView(context);

		android.view.ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		this.addView(zoomImageView, lp);
		// Added second, so the border mask draws on top of the image.
		this.addView(borderView, lp);
		// Starts with a drawable resource until a caller sets an image.
		zoomImageView.setImageResource(R.drawable.test);
	}
	
	public Bitmap getCroppedBitmap(){
		return zoomImageView.cropBitmap();
	}
	
	
	public CropZoomableImageView getmZoomImageView() {
		return zoomImageView;
	}
	
	public void setImageBitmap(Bitmap bmp){
		zoomImageView.setImageBitmap(bmp);
		// reset is called after the new bitmap is set, then invalidate requests the redraw.
		zoomImageView.reset();
		zoomImageView.invalidate();
	}
	
	public void setImagePath(String path){
		// Decodes scaled down so neither side exceeds MAX_BITMAP_SIZE; a null result is
		// passed on unchanged.
		Bitmap bmp = BitmapUtil.decodeWithin(path, MAX_BITMAP_SIZE);
		setImageBitmap(bmp);
	}
	
	public void setUri(Uri uri){
		this.imageUri = uri;
	}

}

/*
 * Supplies a GridView with a camera tile at position 0 followed by one square thumbnail for each
 * image path, so grid position p shows imagePaths[p - 1]. Each view is sized from the screen
 * width. Thumbnails are loaded asynchronously through the shared Universal Image Loader instance.
 * A null view tag marks the camera tile and a ViewHolder tag marks a thumbnail, which keeps the
 * two kinds from being mixed up when the grid recycles views.
 */
package com.sollatro.buyue.pick;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.sollatro.buyue.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 所有照片的adapter
 *
 */
public class ChildAdapter extends BaseAdapter {

	/**
	 * Image file paths, shown from grid position 1 onward; the list is held by reference, not
	 * copied.
	 */
	private final List<String> imagePaths;

	protected final LayoutInflater inflater;
	private final Context context;

	public ChildAdapter(Context context, List<String> imagPaths,
			GridView mGirdView) {
		super();
		this.imagePaths = imagPaths;
		inflater = LayoutInflater.from(context);
		this.context = context;
	}

	@Override
	public int getCount() {
		// One extra slot for the camera tile, so an empty list still yields a count of 1.
		return imagePaths.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// Position 0 yields a fresh ImageBean placeholder instead of a path, so the item is a
		// String only for positions above 0.
		return position > 0 ? imagePaths.get(position - 1) : new ImageBean();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convHolderView, ViewGroup parent) {
		// Screen width in pixels sizes both tile kinds below.
		int widthPixels = context.getResources().getDisplayMetrics().widthPixels;
		if (position == 0) {
			// The camera tile is inflated fresh on every call, and any recycled view passed in is
			// ignored.
			convHolderView = inflater.inflate(R.layout.square_camera, null);
			ImageView mButton = (ImageView) convHolderView
					.findViewById(R.id.btn_camera);

			// Camera button side is 21% of screen width, e.g. 1080 px gives (int) 226.8 = 226 px.
			int mLeftRight = (int) (widthPixels * 0.7f * 0.3f);
			FrameLayout.LayoutParams mParams = (FrameLayout.LayoutParams) mButton
					.getLayoutParams();
			mParams.width = mLeftRight;
			mParams.height = mLeftRight;
			mParams.gravity = Gravity.CENTER;
			mButton.setLayoutParams(mParams);
			// A null tag lets the thumbnail branch recognise this view as the camera tile and
			// inflate a new thumbnail instead of reusing it.
			convHolderView.setTag(null);
		} else {
			String path = imagePaths.get(position - 1);
			ViewHolder holder;
			// A recycled view is reused only when it carries a ViewHolder; a null view or the
			// camera tile forces a new inflate.
			if (convHolderView == null || convHolderView.getTag() == null) {
				convHolderView = inflater.inflate(R.layout.grid_child_item, null);
				holder = new ViewHolder();
				holder.imageView = (ImageView) convHolderView.findViewById(R.id.child_image);
				// Thumbnails are one third of the screen width square, e.g. 1080 px gives 360 px.
				int mViewHeight =(int)(widthPixels/3f);
				FrameLayout.LayoutParams mParam = new FrameLayout.LayoutParams(mViewHeight,mViewHeight);
				holder.imageView.setLayoutParams(mParam);
				convHolderView.setTag(holder);
			}else{
				holder = (ViewHolder) convHolderView.getTag();
			}
			
			holder.imageView.setTag(path);
			ImageLoader.getInstance().displayImage("file://" + path,
					holder.imageView);
		}
		
		return convHolderView;
	}

	/**
	 * 缩放动画
	 * 
	 * @param view
	 */
	private void playScaleAnimation(View view) {
		// Keyframes grow from half size, overshoot to 1.3 and settle back at 1.0 on both axes, all
		// within 150 ms.
		float[] _value = { 0.5f, 0.6f, 0.7f, 0.8f, 0.9f, 1.0f, 1.1f, 1.2f,
				1.3f, 1.25f, 1.2f, 1.15f, 1.1f, 1.0f };
		ObjectAnimator animatorA = ObjectAnimator.ofFloat(view, "scaleX",
				_value);
		ObjectAnimator animatorB = ObjectAnimator.ofFloat(view, "scaleY",
				_value);
		AnimatorSet animatrSet = new AnimatorSet();
		animatrSet.playTogether(animatorA, animatorB);
		animatrSet.setDuration(150);
		animatrSet.start();
	}

	/**
	 * 存放列表项控件句柄
	 * 
	 */
	public static class ViewHolder {
		public ImageView imageView;
	}

}

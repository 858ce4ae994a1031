/*
 * Exposes two page-callable methods to the WebView's JavaScript. passShare records the page's
 * share details on the activity and reveals its share button. viewImg overlays a thumbnail on a
 * tapped image and opens a full-screen viewer. Bridge calls arrive off the main thread, so every
 * view change is posted through runOnUiThread.
 */
package com.sollatro.buyue.browser;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.sollatro.buyue.entity.ShareContent;
import com.sollatro.buyue.util.DensityUtils;
import com.sollatro.buyue.util.ImgUrlUtils;
import com.sollatro.buyue.util.SystemUtils;
import com.example.smoothimagedemo.SpaceImageDetailActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

class JsObject {

	final BrowserActivity activity;
	final WebView contentView;

	JsObject(BrowserActivity activity, WebView contentView) {
		this.activity = activity;
		this.contentView = contentView;
	}

	@JavascriptInterface
	public void test(String response, String data) {
	}


	/**
	 * Replaces the activity's ShareContent as a whole, so fields from an earlier page don't carry
	 * over. Parameters arrive as title, share URL, icon, outline, and the outline is stored as the
	 * description.
	 */
	@JavascriptInterface
	public void passShare(String tile, String shareurb, String icon, String outline) {
		try {
			activity.shareContent = new ShareContent();
			activity.shareContent.setShareTitle(tile);
			activity.shareContent.setShareDes(outline);
			activity.shareContent.setShareUrl(shareurb);
			activity.shareContent.setShareIcon(icon);
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (activity.btnRight != null) {
						activity.btnRight.setVisibility(View.VISIBLE);
					}
				}
			});
		}catch(Throwable e){
		}
	}

	/**
	 * w, t and l are the image's width, top and left in page pixels, and multiplying by the
	 * WebView scale gives screen pixels. For example, w=100 at scale 2.0 yields a 200-pixel square
	 * holder. addn is zero dp, so no padding is added.
	 */
	@JavascriptInterface
	public void viewImg(String src, final int w, final int t, final int l) {
		final String imgSrc = ImgUrlUtils.stripUrlSuffix(src);
		final String s = ImgUrlUtils.toThumbnailUrl(src);

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SystemUtils.getScreenHeight(activity);
				float scale = contentView.getScale();
				int addn = DensityUtils.dp2px(0);

				final int width = (int) (w*scale + addn * 2);
				final int top = (int) (t*scale - addn);
				final int left = (int) (l * scale - addn);
				FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) activity.sivHolder.getLayoutParams();
				layoutParams.width = width;
				layoutParams.height = width;
				layoutParams.topMargin = top; //物理像素
				layoutParams.leftMargin = left;

				contentView.getScale();
				activity.sivHolder.setLayoutParams(layoutParams);
				// The viewer starts only after the thumbnail has loaded into the holder, and it
				// receives the holder's rectangle so its transition begins at the image's place.
				// locationY adds 60 dp and the status bar height to the top within the content.
				ImageLoader.getInstance().displayImage(s, activity.sivHolder, new SimpleImageLoadingListener() {
							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
								super.onLoadingComplete(imageUri, view, loadedImage);

								Intent intent = new Intent(activity,SpaceImageDetailActivity.class);
								ArrayList<String> images = new ArrayList<String>();
								images.add(imgSrc);
								intent.putExtra("images", images);
								intent.putExtra("position", 0);
								int[] location = new int[2];
								activity.sivHolder.getLocationOnScreen(location);
								intent.putExtra("locationX",left);
								intent.putExtra("locationY",top + DensityUtils.dp2px(60) + SystemUtils.getStatusBarHeight(activity));
								intent.putExtra("width", width);
								intent.putExtra("height", width);
								activity.startActivity(intent);
								activity.overridePendingTransition(0,0);
							}
						});
			}
		});



	}

}

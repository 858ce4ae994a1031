/*
 * Lets the user turn an image in 90-degree steps and cut out the screen-wide square shown in the
 * middle of the window. onCreate reads the source URI from the "uri" extra, wires the rotate, back
 * and save buttons, lays out the views and registers the logout receiver. layoutCropViews stacks a
 * top band, a square frame and a bottom band and hands the measured sizes to CropLayoutRunnable;
 * captureCrop later reads the same square back from the drawing cache. On save the new image URI
 * returns to the caller as "newuri" with RESULT_OK.
 */
package com.sollatro.buyue;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.reflect.Field;

import com.sollatro.buyue.util.BitmapUtil;
import com.sollatro.buyue.util.DensityUtil;
import com.sollatro.buyue.util.Utilities;
import com.sollatro.buyue.util.LogUtil;
import com.sollatro.buyue.widget.BrowseView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

@SuppressWarnings("deprecation")
public class CropActivity extends Activity {
	
	
	String tag = "CropActivity";
	Activity activity;
	Uri inputUri;
	Uri outputUri;
	int rotation = 0;
	BrowseView imageView;
	private BroadcastReceiver logoutReceiver = new CropLogoutReceiver(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getWindow().requestFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_crop);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.ab_crop); 
		BuyueApp.getInstance().currentActivity = this;
		activity = this;
		PushAgent.getInstance(activity).onAppStart();
		final ImageView btn_mid = (ImageView)findViewById(R.id.btn_mid);
		final ImageView btn_left = (ImageView)findViewById(R.id.btn_left);
		final TextView btn_right = (TextView)findViewById(R.id.btn_right);
		//旋转图片90度
		btn_mid.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				btn_mid.setEnabled(false);
				// rotation accumulates without wrapping (90, 180, 270, 360, ...); computeScale
				// only reads rotation % 180, so the growing value still selects the right
				// orientation.
				rotation+=90;
				layoutCropViews(rotation);
				btn_mid.setEnabled(true);
			}
		});
		
		btn_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				btn_left.setEnabled(false);
				finish();
				overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
				btn_left.setEnabled(true);
			}
		});
		
		btn_right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				btn_right.setEnabled(false);
				// A null capture saves nothing and re-enables the button so the user can retry;
				// otherwise the saved URI is put on the launching intent and returned with
				// RESULT_OK.
				Bitmap bmp = captureCrop();
				if(bmp==null){
					LogUtil.showToast("保存失败", activity);
					btn_right.setEnabled(true);
				}else{
					
					outputUri = Utilities.saveBitmap(getContentResolver(), bmp);
					BitmapUtil.recycle(bmp);
					Intent intent = getIntent();
					intent.putExtra("newuri", outputUri.toString());
					setResult(Activity.RESULT_OK, intent);
					finish();
					overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
					btn_right.setEnabled(true);
				}
				
				
			}
		});
		
		//获取图片路径
		Intent intent = getIntent();
		// If the intent, its extras or the "uri" string is missing, inputUri stays null and the
		// preview shows img_loading instead.
		if(intent != null){
			Bundle extra = intent.getExtras();
			if(extra!=null){
				String uriStr = extra.getString("uri");
				if(uriStr!=null){
					inputUri = Uri.parse(uriStr);
				}
			}
		}
		
		layoutCropViews(rotation);

		IntentFilter filter = new IntentFilter();   
        filter.addAction("logout.finish");   
        registerReceiver(logoutReceiver, filter);  
	}
	/**
	 * Reads the square under the crop frame out of content_con's drawing cache; its vertical
	 * offset uses the same (scrnHeight-scrnWidth-abHeight)/2 formula as the frame margin in
	 * layoutCropViews, so the two must change together.
	 */
	final Bitmap captureCrop(){
	       int barHeight  = getStatusBarHeight(this);
	       DisplayMetrics dm = getResources().getDisplayMetrics();
	       int scrnWidth = dm.widthPixels;
	       int scrnHeight = dm.heightPixels-barHeight;
	       int abHeight = (int)getResources().getDimension(R.dimen.actionbar_height);
	          FrameLayout contentCon = (FrameLayout)findViewById(R.id.content_con);
	          contentCon.setDrawingCacheEnabled(true);
	          contentCon.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);//设置drawingCache 的质量
	          Bitmap cache = contentCon.getDrawingCache();;
	          // Example: on a 1080x1920 display with a 75 px status bar and a 144 px action bar,
	          // scrnHeight is 1845 and the offset is (1845-1080-144)/2 = 310; if bd is 3 the crop
	          // starts at (3, 313) and is 1074 px square, trimming one bd of border on every side.
	          int bd = DensityUtil.dipToPx(this, 1);
	          //截取中间的正方形区域，去掉边框
	          Bitmap bmp = Bitmap.createBitmap(cache, bd, bd+(scrnHeight-scrnWidth-abHeight)/2, scrnWidth-bd*2, scrnWidth-bd*2, null, false);
	          BitmapUtil.recycle(cache);
	          contentCon.setDrawingCacheEnabled(false);
	          return bmp;
	    }
	//split screen into 3 parts
	private void layoutCropViews(int rotation) {
		int barHeight  = getStatusBarHeight(this);
		
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int scrnWidth = dm.widthPixels;
		int scrnHeight = dm.heightPixels-barHeight;
		int abHeight = (int)getResources().getDimension(R.dimen.actionbar_height);
		int toSplitHeight = scrnHeight - abHeight;
		FrameLayout.LayoutParams baseParams = new FrameLayout.LayoutParams(
				scrnWidth, scrnWidth);
		
		//preview
		imageView = (BrowseView) findViewById(R.id.orgImg);
		if(inputUri != null){
			imageView.setImageURI(inputUri);
		}else{
			imageView.setImageResource(R.drawable.img_loading);
		}
		
		
		View lineView1 = (View)findViewById(R.id.line_top);
		View lineView2 = (View)findViewById(R.id.line_bottom);
		
		DensityUtil.dipToPx(this, 0.5f);
		// Both bands are (scrnHeight-scrnWidth-abHeight)/2 tall; the top band starts at 0 and the
		// bottom one at that height plus scrnWidth, so they enclose the frame. With 1845, 1080 and
		// 144 the bands are 310 px (621/2 drops the odd pixel) and the frame spans 310 to 1390.
		FrameLayout.LayoutParams EmptyParams1 = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, (scrnHeight-scrnWidth-abHeight)/2);
		
		FrameLayout.LayoutParams EmptyParams2 = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, (scrnHeight-scrnWidth-abHeight)/2);
		FrameLayout.LayoutParams template = new FrameLayout.LayoutParams(
				scrnWidth, scrnWidth);
		template.setMargins(0, (scrnHeight-scrnWidth-abHeight)/2, 0, 0);
		findViewById(R.id.frame).setLayoutParams(template);
		Log.e("sH-sW-abH=a",scrnHeight+"-"+scrnWidth+"-"+abHeight+"-"+(scrnHeight-scrnWidth-abHeight)/2);
		EmptyParams1.setMargins(0, 0, 0, 0);
		EmptyParams2.setMargins(0, (scrnHeight-scrnWidth-abHeight)/2+scrnWidth, 0, 0);
		lineView1.setLayoutParams(EmptyParams1);
		lineView2.setLayoutParams(EmptyParams2);

		
		// baseParams.height equals scrnWidth. run() is called directly, so the layout work
		// executes on the current thread before this method returns.
		Thread mThread = new Thread(new CropLayoutRunnable(this,scrnWidth,scrnHeight,abHeight,baseParams.height,toSplitHeight));
		mThread.run();
	}

	/**
	 * Returns true when the source's height-to-width ratio is at least the target's, e.g.
	 * 1000x2000 against 1080x1080 gives 2.0 >= 1.0.
	 */
	final boolean isWidthRatioLarger(int srcWidth, int srcHeight,
		int targetWidth, int targetHeight) {
		if((float)srcHeight/srcWidth
				>=(float)targetHeight/targetWidth)
			return true;
		else
			return false;
	}

	/**
	 * Picks the scale that fits the whole image inside the target, swapping width and height first
	 * at 90 or 270 degrees. Example: a 1000x2000 source into 1080x1080 at rotation 0 is relatively
	 * taller, so scale = 1080/2000 = 0.54, giving 540x1080.
	 */
	final float computeScale(int srcWidth, int srcHeight,
			int targetWidth, int targetHeight) {
		float scale;
		if (rotation%180 == 0) {
			scale = isWidthRatioLarger(srcWidth, srcHeight, targetWidth,targetHeight) ? 
					(float)targetHeight/(float)srcHeight:(float)targetWidth/(float)srcWidth;
		} else {
			scale = isWidthRatioLarger(srcHeight, srcWidth, targetWidth,targetHeight) ? 
					(float)targetHeight/(float)srcWidth:(float)targetWidth/(float)srcHeight;
		}
		return scale;
	}
	
	
	@Override
	public void onBackPressed() {
		setResult(RESULT_CANCELED);
		finish();
		super.onBackPressed();
	}
	
	/**
	 * Looks up the status_bar_height resource id in com.android.internal.R$dimen by reflection and
	 * resolves it to pixels; any failure is printed and 0 is returned, so callers then treat the
	 * whole display height as usable.
	 */
	public static int getStatusBarHeight(Context context) {

	    int statusBarHeight = 0;

	    try {

	        Class<?> c = Class.forName("com.android.internal.R$dimen");

	        Object o = c.newInstance();

	        Field field = c.getField("status_bar_height");

	        int x = Integer.parseInt(field.get(o).toString());

	        statusBarHeight = context.getResources().getDimensionPixelSize(x);

	    } catch (Exception e) {

	        e.printStackTrace();

	    }

	    return statusBarHeight;

	}

	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	finish();
            overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
        }
        return super.onKeyDown(keyCode, event);
    }


	@Override
	protected void onDestroy() {
		try {
			unregisterReceiver(logoutReceiver);
		}catch (IllegalArgumentException e) {
		}
		super.onDestroy();
	}


	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("crop");
		MobclickAgent.onResume(this);
	}


	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("crop");
		MobclickAgent.onPause(this);
	}
	
}

/*
 * Crops an image with CropImageLayout: onCreate decodes the picture named by the "uri" extra into
 * originalBitmap and shows it, the middle button rotates it, and the right button saves the
 * layout's cropped bitmap through Utilities and returns its URI as "newuri" with RESULT_OK.
 * originalBitmap lives as long as the activity and every rotation is built from it, while
 * rotatedBitmap holds at most one rotated copy at a time. A receiver for "logout.finish" is
 * registered in onCreate and removed in onDestroy.
 */
package com.sollatro.buyue;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollatro.buyue.util.BitmapUtil;
import com.sollatro.buyue.util.Utilities;
import com.sollatro.buyue.util.LogUtil;
import com.sollatro.buyue.widget.crop.CropImageLayout;
import com.umeng.message.PushAgent;
import com.apkfuns.logutils.LogUtils;
import com.nostra13.universalimageloader.utils.IoUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * 图片裁剪页面
 */

public class CropImageActivity extends BaseActivity {

	CropImageActivity activity;
	CropImageLayout cropLayout;
	private Bitmap rotatedBitmap;
	Bitmap originalBitmap;
	private Uri sourceUri;
	
	String tag = "CropActivity";
	Uri resultUri;
	
	private BroadcastReceiver logoutReceiver = new CropImageLogoutReceiver(this);
	
	/**
	 * The sample size the image was loaded by.
	 */
	private int sampleSize=0;

	private int scaleFactor;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getWindow().requestFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_cropimage);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.ab_crop); 
		BuyueApp.getInstance().currentActivity = this;
		
		activity=this;
		PushAgent.getInstance(activity).onAppStart();
		
		IntentFilter filter = new IntentFilter();   
        filter.addAction("logout.finish");   
        registerReceiver(logoutReceiver, filter);  
          
        cropLayout = (CropImageLayout) findViewById(R.id.clip);
        TextView btn_right = (TextView)findViewById(R.id.btn_right);
		ImageView btn_left = (ImageView)findViewById(R.id.btn_left);
		
		btn_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				v.setEnabled(false);
				finish();
				overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
				v.setEnabled(true);
			}
		});
		btn_right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				v.setEnabled(false);
				resultUri = saveCroppedImage();
				if(resultUri == null){
					v.setEnabled(true);
					return;
				}
				Intent intent = getIntent();
				intent.putExtra("newuri", resultUri.toString());
				setResult(Activity.RESULT_OK, intent);
				finish();
				overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
				v.setEnabled(true);
			}
		});
		
		//旋转图片90度
		ImageView btn_mid = (ImageView)findViewById(R.id.btn_mid);
		btn_mid.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				v.setEnabled(false);
				if(originalBitmap == null){
					v.setEnabled(true);
					return;
				}
				// The original is shown first, so the layout no longer holds the previous rotated
				// copy when rotate90 recycles it.
				cropLayout.setImageBitmap(originalBitmap);
				rotate90();
				v.setEnabled(true);
			}
		});
		
		
		
		Intent intent = getIntent();
		String uriStr = intent.getStringExtra("uri");
		Uri imageUri = Uri.parse(uriStr);
		
		if(imageUri==null){
			this.finish();
		}
		if (sampleSize == 0){
			try {
				sampleSize = calculateSampleSize(imageUri);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		// decodeBitmap returns null on any failure; the layout then keeps whatever it had and only
		// a toast reports the error.
		originalBitmap = decodeBitmap(imageUri);
		if(originalBitmap != null){
			cropLayout.setImageBitmap(originalBitmap);
		}else{
			LogUtil.showToast("解析图片出错", activity);
		}
	}
	
	private int rotation=0;
	/**
	 * rotation is cumulative; each multiple of 360 reuses originalBitmap without allocating, and
	 * other angles rotate the original by the full total (the third press turns it by 270), so
	 * quality never degrades across repeated turns.
	 */
	final void rotate90(){
		rotation+=90;
		if(rotation%360==0){
			cropLayout.setImageBitmap(originalBitmap);
			
		}else{
			// The previous rotated copy is recycled before a new one is made, so only one extra
			// full-size bitmap exists at a time.
			if(rotatedBitmap!= null){
				BitmapUtil.recycle(rotatedBitmap);
			}
			rotatedBitmap = null;
			rotatedBitmap = rotateBitmap(rotation,originalBitmap);
			if(rotatedBitmap != null){
				cropLayout.setImageBitmap(rotatedBitmap);
			}else{
				LogUtil.showToast("解析图片出错", activity);
			}
		}
	}


	/**
	 * Opens the URI through the content resolver and decodes it with options.inSampleSize; any
	 * exception is printed and yields null, and the stream is closed in finally either way.
	 */
	private Bitmap decodeBitmap(Uri uri){
    	InputStream in = null;
        Bitmap bitmap = null;
        try {
        	
        	BitmapFactory.Options options = new BitmapFactory.Options();
        	options.inSampleSize = sampleSize;//inJustDecodeBounds must set to false
            in = getContentResolver().openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(in,null, options);
        }catch (Exception e) {
            e.printStackTrace();
        }finally{
        	IoUtils.closeSilently(in);
        }
        return bitmap;
        
	}
	/**
	 * The first pass with inJustDecodeBounds fills only outWidth and outHeight without allocating
	 * pixels. The loop then doubles powerOfTwo until both dimensions divided by it (integer
	 * division) fit maxSize: a 4000x3000 image with maxSize 1920 tries 1 and 2 (2000 > 1920) and
	 * stops at 4 (1000x750).
	 */
	private int calculateSampleSize(Uri uri) throws IOException {
        InputStream in = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try {
        	in = getContentResolver().openInputStream(uri);
            //只解析图片尺寸
            BitmapFactory.decodeStream(in, null/*Rect*/, options/*Option*/);
            LogUtil.log("width-height",options.outWidth+"-"+options.outHeight);
        } finally {
            IoUtils.closeSilently(in);
        }
        //设置采样率到下一个二次幂
        int maxSize = getMaxSize();
        int powerOfTwo = 1;
        while (options.outHeight/powerOfTwo > maxSize ||options.outWidth/powerOfTwo > maxSize) {
            powerOfTwo <<= 1;
        }

        LogUtils.e("SampleSize" + powerOfTwo);
        return powerOfTwo;

    }
	
	/**
	 * Returns the smaller of 2048 and the screen height in pixels, or 2048 when the height reads
	 * as 0; a 1920 px tall screen gives 1920.
	 */
	private int getMaxSize() {
        final int IMAGE_MAX_SIZE = 2048;
        int maxSize = IMAGE_MAX_SIZE;
        int maxMemory = (int)getScreenHeight();

        //不超过屏幕高度
        if (maxMemory != 0)
            maxSize = Math.min(maxMemory,maxSize);

        return maxSize;
    }
	private int getScreenHeight() {
        final DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The menu item with id clip saves the crop through the same path as the confirm button
		// but sets no result and does not finish.
		switch (item.getItemId()) {
		case R.id.clip:
			saveCroppedImage();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	/**
	 * 保存裁剪后的图片
	 * @return 保存后的图片Uri，没有裁剪结果时为null
	 */
	final Uri saveCroppedImage() {
		Log.e("saveOutput", "abc");
		Bitmap bmp = cropLayout.getCroppedBitmap();
		if(bmp!=null){
			return Utilities.saveBitmap(this.getContentResolver(), bmp);
		}else{
			return null;
		}
		
	}
	
	
	@Override
	public void onBackPressed() {
		// RESULT_CANCELED is set before super.onBackPressed finishes the activity, so the caller
		// receives a cancel.
		setResult(RESULT_CANCELED);
		super.onBackPressed();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	// BaseActivity's setup hooks: this screen sets itself up in onCreate and keeps its logout
	// receiver from onCreate to onDestroy, so they have nothing to add.
	@Override
	public void initAb() {
	}

	@Override
	public void initClick() {
	}

	@Override
	public void initStage() {
	}

	@Override
	public void regCasts() {
	}

	@Override
	public void unregCasts() {
	}

	@Override
	protected void onDestroy() {
		try {
			unregisterReceiver(logoutReceiver);
		}catch (IllegalArgumentException e) {
		}
		super.onDestroy();
	}
	
	
	//按度数旋转图片---保留原图
	  public Bitmap rotateBitmap(int angle,Bitmap source){
	   //旋转图片 动作   
	   Matrix matrix = new Matrix();;
	   // createBitmap with this matrix and filtering builds a new bitmap sized to the rotated
	   // image, so 800x600 at 90 degrees becomes 600x800, and source itself is not modified.
	   matrix.postRotate(angle);
	   System.out.println("angle2=" + angle);
	   // 创建新的图片   
	   Bitmap resizedBitmap = Bitmap.createBitmap(source, 0, 0,source.getWidth(), source.getHeight(), matrix, true);
	   LogUtil.log(tag,"test-size wh",resizedBitmap.getWidth()+"-"+resizedBitmap.getHeight());
	   return resizedBitmap;   
	  }
	
}

/*
 * Screen for composing a new card or editing an existing one: the user takes or picks a photo,
 * which passes through CropImageActivity and optionally a bitmap filter, and writes a caption
 * either as free text or as one of three generated templates (place, date with lunar date, mood),
 * with colour pairs cycled from resource arrays. Publishing calls CardService to post or update,
 * and the outcome arrives later as a "postcard" broadcast that PostcardReceiver turns into opening
 * MainActivity or re-enabling the publish button. A location client started in onCreate is
 * stopped, together with a 100 ms polling timer, by whichever first sees both a place name and an
 * address in CardService. onCreate must load the colour arrays and set context before
 * loadIntentData, which runs again from onNewIntent and rebinds the button listeners.
 */
package com.sollatro.buyue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sollatro.buyue.filter.BitmapFilter;
import com.sollatro.buyue.filter.BitmapHolder;
import com.sollatro.buyue.service.CardService;
import com.sollatro.buyue.table.Card;
import com.sollatro.buyue.util.BitmapUtil;
import com.sollatro.buyue.util.ColorDefaults;
import com.sollatro.buyue.util.DensityUtil;
import com.sollatro.buyue.util.FileUtils;
import com.sollatro.buyue.util.Utilities;
import com.sollatro.buyue.util.LogUtil;
import com.sollatro.buyue.util.LunarCalendar;
import com.sollatro.buyue.util.ProgressDialogs;
import com.sollatro.buyue.util.ShareUtil;
import com.sollatro.buyue.util.StartupUtil;
import com.sollatro.buyue.widget.HorizontalListView;
import com.sollatro.buyue.widget.HorizontalListViewAdapter;
import com.sollatro.buyue.widget.LoadingDialog;
import com.sollatro.buyue.widget.tip.ShowTipsBuilder;
import com.sollatro.buyue.widget.tip.ShowTipsView;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnTouchListener only through onTouch, which returns false so a view it is set on
 * keeps its own touch handling.
 */
public class EditActivity extends Activity implements View.OnTouchListener {
	/**
	 * Set from the "mode" extra; only "edit" selects the existing-card flow, any other value or
	 * none means a new card.
	 */
	String mode;
	/**
	 * templateTitle and templateContent are copied from the template's text views each time
	 * updateMode shows a template and reset to "" in plain-text mode; they are sent with template
	 * posts and updates.
	 */
	String templateContent;
	String templateTitle;
	/**
	 * styleMode takes 0 (plain text, written STATE_DEFAULT - 1), 1 (place, STATE_DEFAULT), 2
	 * (date, STATE_TWO) and 3 (mood, STATE_TWO + 1); STATE_ONE and STATE_DEFAULT share the value
	 * 1.
	 */
	private static final int STATE_ONE = 1;
	private static final int STATE_TWO = 2;
	private static final int STATE_DEFAULT = 1;
	/**
	 * Index into bgColors and fontColors; the new-card flow sets it to -1 so nextFontStyle's
	 * increment lands on 0.
	 */
	private int colorIndex = 0;

	/**
	 * Filtered image from CropTask; the previous bitmap is recycled before each replacement, and
	 * on a new-card publish a non-null bitmap is saved and its uri replaces imageUri.
	 */
	Bitmap currentBitmap;

	private int itemTopMargin;

	String tag = "EditActivity";
	/**
	 * Uri of the cropped photo, set from the crop result and replaced at publish by a saved
	 * filtered bitmap; the new-card publish and the filter-bar toggle both need it non-null.
	 */
	Uri imageUri;

	/**
	 * Finishes this screen on a "logout.finish" broadcast; registered in onCreate and unregistered
	 * in onDestroy.
	 */
	private BroadcastReceiver logoutReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("logout.finish")) {
				finish();
			}
		}
	};

	/**
	 * Chooses between the *WithTemplate CardService calls and the plain ones when publishing;
	 * updateMode keeps it true exactly when styleMode is not 0.
	 */
	boolean hasTemplate = true;
	/**
	 * Ever-growing counter; updateMode derives styleMode as templateIndex % 4, so btn_change
	 * cycles 1, 2, 3, 0 (plain text), 1 and so on, e.g. 7 + 1 = 8 gives 0.
	 */
	int templateIndex = 1;
	int styleMode = STATE_DEFAULT;
	/**
	 * Indexed by styleMode; slot 0 is only a filler because the icon is set just for styles 1 to
	 * 3.
	 */
	private int[] templateImages = new int[] { 0, R.drawable.templet_img_place,
			R.drawable.templet_img_time, R.drawable.templet_img_mood };
	/**
	 * Also indexed by styleMode, but only slot 3 is read, as the mood template's content.
	 */
	private String[] templateTexts = new String[] { "", "你猜我在哪", "",
			"我什么都不想说" };
	private boolean editing = false;

	private ShowTipsView tipsView;

	/**
	 * Shared with the share-grid click handler and with the single-sign-on callback in
	 * onActivityResult.
	 */
	UMSocialService socialService = UMServiceFactory
			.getUMSocialService("myshare");
	/**
	 * Maps each share_texts label to its platform; filled by initShareTargets and read with the
	 * grid cell's label.
	 */
	Map<String, SHARE_MEDIA> shareMediaMap = new HashMap<String, SHARE_MEDIA>();
	/**
	 * Created on first use in showShareDialog and reused after that.
	 */
	AlertDialog shareDialog;
	Timer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title feature must be requested before setContentView, and its layout is
		// applied with setFeatureInt after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_edit);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.ab_edit);

		BuyueApp app = BuyueApp.getInstance();
		app.editActivity = this;
		// Set early because the push agent, layoutItem, toasts and dialogs below all take context.
		context = this;
		PushAgent.getInstance(context).onAppStart();
		MobclickAgent.updateOnlineConfig(this);

		// Loaded before loadIntentData, whose first step applyFontStyle indexes these arrays with
		// colorIndex.
		bgColors = getResources().getIntArray(R.array.font_bgs);
		fontColors = getResources().getIntArray(R.array.font_colors);

		IntentFilter filter = new IntentFilter();
		filter.addAction("postcard");
		// Registered before any publish can start, so the "postcard" result handled by
		// PostcardReceiver is not missed.
		registerReceiver(postcardReceiver, filter);

		IntentFilter logoutFilter = new IntentFilter();
		logoutFilter.addAction("logout.finish");
		registerReceiver(logoutReceiver, logoutFilter);

		locationClient = new LocationClient(getApplicationContext());
		locationClient.registerLocationListener(locationListener);

		// High-accuracy mode with a 1000 ms scan span repeats the fix every second, and addresses
		// are requested so the listener has an address string to store.
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
		option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
		option.setScanSpan(1000);
		option.setIsNeedAddress(true);
		option.setNeedDeviceDirect(true);
		locationClient.setLocOption(option);
		locationClient.start();
		// Created before startTimer; it is cancelled by startTimer's task, by LocationLogger and
		// by onDestroy.
		timer = new Timer();
		startTimer();

		// Back on the startup dialog closes this screen with the backward slide; returning false
		// leaves the key to the dialog's default handling as well.
		StartupUtil.setup(this, new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
								 KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					finish();
					overridePendingTransition(R.anim.in_from_left,
							R.anim.out_from_right);
				}
				return false;
			}
		});

		// layoutItem sizes containers first, then the filter bar and share map are set up, and
		// loadIntentData last binds data and listeners to the views.
		layoutItem();
		initFilterBar();
		initShareTargets();
		loadIntentData();
	}

	// 每100毫秒检查一次定位结果
	private void startTimer() {
		// Runs on the Timer's own thread, starting at once; when CardService holds both a
		// non-empty place name and address it stops the location client and cancels the timer,
		// which also ends this task.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				String place = CardService.getPlaceName();
				String address = CardService.getAddressDetail();
				if (!"".equals(place) && !"".equals(address)) {
					EditActivity.this.locationClient.stop();
					EditActivity.this.locationClient
							.unRegisterLocationListener(EditActivity.this.locationListener);
					EditActivity.this.timer.cancel();
				}
			}
		}, 0L, 100L);
	}

	/**
	 * Asks for a one-off fix only while the client is running; after either stop path it just logs
	 * "fail".
	 */
	final void requestLocation() {
		LogUtil.log("test-loc-location", "start");
		if (locationClient != null && locationClient.isStarted()) {
			locationClient.requestLocation();
			locationRequested = true;
			LogUtil.log("test-loc-location", "success");
		} else {
			LogUtil.log("test-loc-location", "fail");
		}
	}

	private void prepareShare(Card card) {
		ShareUtil.setShareContent(socialService, card, context);
	}

	/**
	 * Location callback: stores each non-null fix in CardService, and once the derived address,
	 * place, city and coordinates are all non-empty, refreshes the place template and stops
	 * locating.
	 */
	public class LocationLogger implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null)
				return;
			// This text is only logged, under "test-loc-rst"; GPS fixes add speed and satellites,
			// network fixes the address.
			StringBuffer sb = new StringBuffer(256);
			sb.append("time : ");
			sb.append(location.getTime());
			sb.append("\nerror code : ");
			sb.append(location.getLocType());
			sb.append("\nlatitude : ");
			sb.append(location.getLatitude());
			sb.append("\nlontitude : ");
			sb.append(location.getLongitude());
			sb.append("\nradius : ");
			sb.append(location.getRadius());
			if (location.getLocType() == BDLocation.TypeGpsLocation) {
				sb.append("\nspeed : ");
				sb.append(location.getSpeed());
				sb.append("\nsatellite : ");
				sb.append(location.getSatelliteNumber());
			} else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
				sb.append("\naddr : ");
				sb.append(location.getAddrStr());
			}
			sb.append("\ncity : ");
			sb.append(location.getCity());

			LogUtil.log("test-loc-type", location.getLocType() + "");

			CardService.setLocation(location);
			CardService.setAddress(location.getAddrStr());
			CardService.setCity(location.getCity());
			CardService.setCoordinates(location.getLongitude(), location.getLatitude());

			LogUtil.log("test-loc-rst", sb + "");

			// Returning here leaves the client scanning, so the next fix about a second later
			// tries again.
			if ("".equals(CardService.getAddressDetail()) || "".equals(CardService.getPlaceName())
					|| "".equals(CardService.getCity()) || "".equals(CardService.getCoordinates())) {
				return;
			}

			locationCity = CardService.getPlaceName();
			// The template views are refreshed only while the place template is showing;
			// templateTitle and templateContent are not recopied here.
			if (styleMode == STATE_DEFAULT) {
				LinearLayout templetLayout = (LinearLayout) findViewById(R.id.templet);
				TextView titleView = (TextView) templetLayout
						.findViewById(R.id.text_title);
				titleView.setText(locationText());
				TextView contentView = (TextView) templetLayout
						.findViewById(R.id.text_content);
				contentView.setText(addressText());
			}

			// Same stop sequence as the timer task; whichever sees complete data first runs it.
			EditActivity.this.locationClient.stop();
			EditActivity.this.locationClient
					.unRegisterLocationListener(EditActivity.this.locationListener);
			EditActivity.this.timer.cancel();
		}
	}

	public LocationClient locationClient = null;
	boolean locationRequested = false;
	public BDLocationListener locationListener = new LocationLogger();
	private List<View> viewList = new ArrayList<View>();
	/**
	 * Hint shown only while the caption is empty.
	 */
	String hintText = "说点什么吧";

	/**
	 * Camera file name built from the current millisecond time, so each capture gets a new name.
	 */
	String photoName = "";

	private BroadcastReceiver postcardReceiver = new PostcardReceiver();
	Context context;

	/**
	 * Toggles between the action bar and the filter bar, but only when the online config value
	 * "filter" is "on" (any case) and a cropped image exists; otherwise the tap does nothing.
	 */
	View.OnClickListener imageClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Disabled for the length of the handler and re-enabled at its end.
			v.setEnabled(false);
			View actionBar = findViewById(R.id.action_con);
			final View filterBar = findViewById(R.id.filter_bar);
			String usefilter = MobclickAgent.getConfigParams(context, "filter");
			if (!"".equals(usefilter) && "on".equalsIgnoreCase(usefilter)
					&& imageUri != null) {
				if (filterVisible) {
					actionBar.setVisibility(View.VISIBLE);
					filterBar.setVisibility(View.INVISIBLE);
					filterVisible = false;
				} else {
					actionBar.setVisibility(View.INVISIBLE);
					filterBar.setVisibility(View.VISIBLE);
					filterVisible = true;
				}
			}
			v.setEnabled(true);
		}
	};

	boolean filterVisible = false;

	/**
	 * Tap on the camera cover: EXTRA_OUTPUT makes the camera write to photoUri, which
	 * onActivityResult reads instead of the returned intent; the view stays disabled until
	 * REQUEST_CODE_CAMERA comes back.
	 */
	View.OnClickListener cameraClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			v.setEnabled(false);
			Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
			photoName = System.currentTimeMillis() + ".jpg";
			photoUri = Utilities.getImageUri(photoName);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			startActivityForResult(intent, REQUEST_CODE_CAMERA);
			overridePendingTransition(R.anim.in_from_right,
					R.anim.out_from_left);
		}
	};

	/**
	 * Ends free-text editing: hides the keyboard, restores the hint if nothing was typed, and
	 * disables the field again.
	 */
	View.OnClickListener confirmClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			EditText editText = (EditText) findViewById(R.id.item_text);
			editText.clearFocus();
			LogUtil.hideKeyboard(EditActivity.this, editText);
			String text = editText.getText().toString();
			if ("".equals(text)) {
				editText.setHint(hintText);
			} else {
				editText.setHint("");
			}

			editText.setEnabled(false);

		}
	};

	/**
	 * Applies filter to the image at imageUri off the UI thread; a type of "原图" instead restores
	 * the unfiltered image without any background work.
	 */
	public class CropTask extends AsyncTask<Void, Integer, Bitmap> {
		@Override
		protected Bitmap doInBackground(Void... params) { // 在后台线程被调用
			return cropImage(params);
		}

		// 在后台任务完成后调用
		protected void onPostExecute(Bitmap result) {
			onCropped(result);
		}

		private LoadingDialog pd;
		private BitmapFilter filter;
		private String type;
		private String cropType;

		private Handler handler;

		public CropTask(Activity activity, BitmapFilter filter, String type,
						String cropType) {
			this.filter = filter;
			this.type = type;
			this.cropType = cropType;
			this.activity = activity;
		}

		private Activity activity = null;

		private String action = "do";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if ("原图".equalsIgnoreCase(type)) {
				if (currentBitmap != null) {
					BitmapUtil.recycle(currentBitmap);
				}
				final ImageView itemImg = (ImageView) findViewById(R.id.item_img);
				currentBitmap = null;
				itemImg.setImageURI(imageUri);
			} else {
				pd = ProgressDialogs.show("渲染中", context);
			}
		}

		/**
		 * Background step: loads the image, wraps it in a BitmapHolder and, when a filter is set,
		 * applies and processes it; returns null for "原图" or on any exception.
		 */
		public Bitmap cropImage(Void... params) {
			BitmapHolder holder = null;
			if ("原图".equalsIgnoreCase(type)) {
				return null;
			}
			try {
				final Bitmap bm = BitmapUtil.load(imageUri, context);
				holder = new BitmapHolder(bm);
				if (filter != null) {
					holder = filter.apply(holder);
					holder.process();
				}
				Bitmap target = holder.getBitmap();
				return target;
			} catch (Exception e) {
				if (holder != null && !holder.result.isRecycled()) {
					holder.result.recycle();
					holder.result = null;
					System.gc();
				}
				LogUtil.logValue(tag, "getCrop", "false");
				return null;
			} finally {
				// Runs on every path where a holder was built, recycling its original bitmap.
				if (holder != null && !holder.original.isRecycled()) {
					holder.original.recycle();
					holder.original = null;
					System.gc();
				}
			}
		}

		/**
		 * UI thread: a null result (the "原图" type or a failure) leaves the view as it is;
		 * otherwise the previous filtered bitmap is recycled and replaced.
		 */
		protected void onCropped(Bitmap result) {
			// pd is null for the "原图" type, which shows no dialog.
			if (pd != null) {
				pd.dismiss();
			}
			if (result != null) {
				super.onPostExecute(result);

				if (currentBitmap != null) {
					BitmapUtil.recycle(currentBitmap);
				}
				final ImageView itemImg = (ImageView) findViewById(R.id.item_img);
				currentBitmap = result;
				itemImg.setImageBitmap(currentBitmap);
			}
		}

	}

	private int[] bgColors;
	private int[] fontColors;
	/**
	 * Keys passed to CardService.isTipShown and displayOneTime; tipIndex walks this array in
	 * order.
	 */
	private int[] tipIds = new int[] { 8, 7 };
	int tipIndex = 0;

	/**
	 * Reads the launch intent into the views, then sizes the image box and installs the button
	 * listeners; the edit flow returns early, with no listeners installed, when the cardid extra
	 * is empty.
	 */
	private void loadIntentData() {
		// Applies the colour pair at the current colorIndex (0 on first run) as a baseline before
		// any extras are read.
		applyFontStyle();
		Intent intent = getIntent();
		mode = intent.getStringExtra("mode");
		if ("edit".equals(mode)) {
			final String cardIdStr = intent.getStringExtra("cardid");
			if ("".equals(cardIdStr)) {
				LogUtil.toast("获取原图失败", context);
				return;
			}

			// cardId stays 0 unless this parse runs, and publish refuses edit mode while it is 0.
			cardId = Long.parseLong(cardIdStr);

			ImageView itemImage = (ImageView) findViewById(R.id.item_img);

			TextView itemText = (TextView) findViewById(R.id.item_text);

			FrameLayout itemTextCon = (FrameLayout) findViewById(R.id.item_text_con);

			// Defaults are parsed first so a bad or missing styledata leaves the default colours
			// in both the int and the hex-string form.
			int bgColor = Color.parseColor("#"
					+ ColorDefaults.defaultBgColor);
			int fontColor = Color.parseColor("#"
					+ ColorDefaults.defaultFontColor);

			this.bgColor = ColorDefaults.defaultBgColor;
			this.fontColor = ColorDefaults.defaultFontColor;

			// Starts in plain-text mode; only a parseable "template" extra changes it.
			styleMode = STATE_DEFAULT - 1;
			String styleData = intent.getStringExtra("styledata");
			try {
				JSONObject json = new JSONObject(styleData);
				bgColor = Color.parseColor("#" + json.getString("bgcolor"));
				fontColor = Color.parseColor("#" + json.getString("fontcolor"));
				String templateStr = intent.getStringExtra("template");
				// A non-numeric value throws NumberFormatException, which the
				// IllegalArgumentException catch below swallows, keeping whatever was applied
				// before it.
				if (templateStr != null && !"".equals(templateStr))
					styleMode = Integer.parseInt(templateStr);
				String templateStr1 = json.getString("templatestr1");
				String templateStr2 = json.getString("templatestr2");

				this.bgColor = json.getString("bgcolor");
				this.fontColor = json.getString("fontcolor");

			} catch (JSONException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
			}
			// templateIndex takes the restored style so btn_change continues the cycle from it;
			// updateMode then recomputes styleMode as templateIndex % 4.
			templateIndex = styleMode;
			itemText.setTextColor(fontColor);
			itemText.setHintTextColor(fontColor);
			itemTextCon.setBackgroundColor(bgColor);

			ImageView templetImg = (ImageView) findViewById(R.id.templet_img);
			TextView textTitle = (TextView) findViewById(R.id.text_title);
			TextView textContent = (TextView) findViewById(R.id.text_content);
			View templetLine = findViewById(R.id.templet_line);
			templetLine.setBackgroundColor(fontColor);
			textTitle.setTextColor(fontColor);
			textContent.setTextColor(fontColor);
			templetImg.setColorFilter(fontColor);

			final String memo = intent.getStringExtra("memo");

			itemText.setText(memo);
			updateMode(false);

			final String imageUrl = intent.getStringExtra("media");
			// Existing images come only from the "media" URL; imageUri stays null in this flow, so
			// the filter-bar toggle stays off.
			ImageLoader.getInstance().displayImage(imageUrl, itemImage,
					new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String s, View view) {
						}

						@Override
						public void onLoadingFailed(String s, View view,
								FailReason failReason) {

						}

						@Override
						public void onLoadingComplete(String s, View view,
													  Bitmap bitmap) {
						}

						@Override
						public void onLoadingCancelled(String s, View view) {

						}
					});
			// The camera cover and both photo buttons are hidden because an edited card keeps its
			// image.
			final ImageView cover = (ImageView) findViewById(R.id.camera_holder);
			cover.setVisibility(View.GONE);
			findViewById(R.id.btn_sdcard_con).setVisibility(View.GONE);
			findViewById(R.id.btn_camera_con).setVisibility(View.GONE);
		} else {
			// -1 makes nextFontStyle land on the first colour pair; with templateIndex still 1 the
			// screen opens on the place template.
			colorIndex = -1;
			nextFontStyle();
			updateMode(false);
			findViewById(R.id.btn_sdcard_con).setVisibility(View.VISIBLE);
			findViewById(R.id.btn_camera_con).setVisibility(View.VISIBLE);
			showTips();
		}

		// The image box is a square of screen width minus 10 dp per side; e.g. 1080 px with
		// padding converting to 30 px gives 1020 x 1020.
		int screenWidth = getResources().getDisplayMetrics().widthPixels;
		int padding = DensityUtil.dip2px(this, 10.0F);
		final EditText itemText = (EditText) findViewById(R.id.item_text);
		final FrameLayout itemTextCon = (FrameLayout) findViewById(R.id.item_text_con);
		final ImageView itemImg = (ImageView) findViewById(R.id.item_img);
		final FrameLayout imgCon = (FrameLayout) findViewById(R.id.item_img_con);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				screenWidth - padding * 2, screenWidth - padding * 2);
		imgCon.setLayoutParams(params);

		final ImageView btnLeft = (ImageView) findViewById(R.id.btn_left);
		final TextView btnRight = (TextView) findViewById(R.id.btn_right);
		final ImageView btnBg = (ImageView) findViewById(R.id.btn_bg);
		final ImageView btnText = (ImageView) findViewById(R.id.btn_text);
		final ImageView btnSdcard = (ImageView) findViewById(R.id.btn_sdcard);
		final ImageView btnCamera = (ImageView) findViewById(R.id.btn_camera);

		// The caption stays disabled until btn_text switches to editing through updateMode(true).
		itemText.setEnabled(false);

		itemText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
										  KeyEvent event) {

				return false;
			}
		});

		itemText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			String before = "";
			int start;
			int before1;
			int count;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				this.start = start;
				this.before1 = before;
				this.count = count;
				if (before > 0) {
					this.before = s.toString().substring(0, s.length());
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		btnLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btnLeft.setEnabled(false);
				finish();
				overridePendingTransition(R.anim.in_from_left,
						R.anim.out_from_right);
			}
		});

		// templateIndex 0 selects plain-text mode, and true opens the field for editing with the
		// keyboard.
		btnText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btnText.setEnabled(false);
				templateIndex = 0;
				updateMode(true);
				btnText.setEnabled(true);
			}
		});

		final View btnChange = findViewById(R.id.btn_change);

		// Advances to the next style in the % 4 cycle, e.g. from 3 (mood) to 0 (plain text),
		// without opening the editor.
		btnChange.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btnChange.setEnabled(false);
				templateIndex += 1;
				updateMode(false);
				btnChange.setEnabled(true);
			}
		});

		btnBg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btnBg.setEnabled(false);
				nextFontStyle();
				btnBg.setEnabled(true);
			}
		});
		// The button stays disabled until onActivityResult handles REQUEST_CODE_CHOOSE.
		btnSdcard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btnSdcard.setEnabled(false);
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				intent.setType("image/*");
				startActivityForResult(Intent.createChooser(intent, "选择照片"),
						REQUEST_CODE_CHOOSE);
				overridePendingTransition(R.anim.in_from_right,
						R.anim.out_from_left);
			}
		});
		final ImageView cover = (ImageView) findViewById(R.id.camera_holder);
		cover.setOnClickListener(cameraClickListener);
		itemImg.setOnClickListener(imageClickListener);
		// Same launch as cameraClickListener; the button is re-enabled when REQUEST_CODE_CAMERA
		// returns.
		btnCamera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btnCamera.setEnabled(false);
				Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
				photoName = System.currentTimeMillis() + ".jpg";
				photoUri = Utilities.getImageUri(photoName);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
				startActivityForResult(intent, REQUEST_CODE_CAMERA);
				overridePendingTransition(R.anim.in_from_right,
						R.anim.out_from_left);
			}
		});
		// Publish: disabled until the attempt ends; it is re-enabled on empty plain text, a
		// missing card or image, or a failed "postcard" result, while a successful result finishes
		// the screen.
		btnRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				btnRight.setEnabled(false);
				EditText editText = (EditText) findViewById(R.id.item_text);
				String text = editText.getText().toString().trim();
				// Only plain-text mode requires typed text; the template styles publish their
				// generated title and content.
				if (styleMode == STATE_DEFAULT - 1) {
					if ("".equalsIgnoreCase(text)) {
						LogUtil.toast("请输入文字", context);
						arg0.setEnabled(true);
						return;
					}
				} else if (styleMode == STATE_DEFAULT) {
					LinearLayout templetLayout = (LinearLayout) findViewById(R.id.templet);
					TextView titleText = (TextView) templetLayout
							.findViewById(R.id.text_title);
				}
				// Dismissed by PostcardReceiver, or right away by the failure branches below.
				loadingDialog = ProgressDialogs.show("发布中", context);
				if ("edit".equals(mode)) {
					if (cardId == 0) {
						LogUtil.toast("原卡片缺失", context);
						loadingDialog.dismiss();
						btnRight.setEnabled(true);
					} else {
						if (hasTemplate) {
							CardService.updateCardWithTemplate(cardId, bgColor, fontColor, text,
									context, templateId, templateTitle,
									templateContent);
						} else {
							CardService.updateCard(cardId, bgColor, fontColor, text,
									context);
						}
					}
				} else {
					// A filtered bitmap is written out first and its uri replaces imageUri, so the
					// filtered version is posted and later forwarded to MainActivity.
					if (currentBitmap != null) {
						imageUri = Utilities.saveBitmap(getContentResolver(),
								currentBitmap);
					}
					if (imageUri == null) {
						LogUtil.toast("选一张图片哦~", context);
						loadingDialog.dismiss();
						btnRight.setEnabled(true);
					} else {
						if (hasTemplate) {
							CardService.postCardWithTemplate(imageUri, bgColor, fontColor, text,
									context, templateId, templateTitle,
									templateContent);
						} else {
							CardService.postCard(imageUri, bgColor, fontColor, text,
									context);
						}
					}
				}
			}
		});
	}

	/**
	 * styleMode as a string, e.g. "2" for the date template, or "" in plain-text mode.
	 */
	String templateId;

	/**
	 * Applies the colour pair at colorIndex without advancing it, to the caption only, and stores
	 * both colours as the hex strings that publishing sends.
	 */
	private void applyFontStyle() {

		final TextView itemText = (TextView) findViewById(R.id.item_text);
		final FrameLayout itemTextCon = (FrameLayout) findViewById(R.id.item_text_con);

		final int bgColor = bgColors[colorIndex];
		itemTextCon.setBackgroundColor(bgColor);

		final int fontColor = fontColors[colorIndex];
		final ColorStateList css = ColorStateList.valueOf(fontColor);
		if (css != null) {
			itemText.setTextColor(css);
			itemText.setHintTextColor(css);
		}

		this.bgColor = ColorDefaults.toHex(bgColor);
		this.fontColor = ColorDefaults.toHex(fontColor);

	}

	/**
	 * Advances colorIndex with wrap-around, e.g. with 5 pairs index 4 goes to 0, and paints the
	 * caption plus the template container, its text, line and icon tint, so both modes show the
	 * same pair.
	 */
	final void nextFontStyle() {
		final EditText itemText = (EditText) findViewById(R.id.item_text);
		final FrameLayout itemTextCon = (FrameLayout) findViewById(R.id.item_text_con);

		final int[] bgs = getResources().getIntArray(R.array.font_bgs);
		final int[] fonts = getResources().getIntArray(R.array.font_colors);

		if (colorIndex + 1 >= bgs.length) {
			colorIndex = 0;
		} else {
			colorIndex += 1;
		}

		final int i = colorIndex;

		final int bgColor = bgs[i];
		itemTextCon.setBackgroundColor(bgColor);

		final int fontColor = fonts[i];
		final ColorStateList css = ColorStateList.valueOf(fontColor);
		if (css != null) {
			itemText.setTextColor(css);
			itemText.setHintTextColor(css);
		}

		LinearLayout templetCon = (LinearLayout) findViewById(R.id.templet);
		ImageView si = (ImageView) templetCon.findViewById(R.id.templet_img);
		TextView title = (TextView) templetCon.findViewById(R.id.text_title);
		TextView content = (TextView) templetCon.findViewById(R.id.text_content);
		View templetLine = findViewById(R.id.templet_line);
		RelativeLayout templetConRl = (RelativeLayout) templetCon
				.findViewById(R.id.templet_text_con);
		templetCon.setBackgroundColor(bgColor);
		title.setTextColor(css);
		content.setTextColor(css);
		si.setColorFilter(fontColor);
		templetLine.setBackgroundColor(fontColor);

		// These hex strings, not the ints, are what publish sends as bgColor and fontColor.
		this.bgColor = ColorDefaults.toHex(bgs[i]);
		this.fontColor = ColorDefaults.toHex(fonts[i]);

	}

	/**
	 * Handles the publish result: the loading dialog is dismissed for any broadcast, then
	 * "SUCCESS" (any case) opens MainActivity and finishes, while anything else shows msg and
	 * re-enables publish.
	 */
	private class PostcardReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
			if (action.equals("postcard")) {
				String r = intent.getStringExtra("ret");
				String msg = intent.getStringExtra("msg");
				if ("SUCCESS".equalsIgnoreCase(r)) {
					final Intent newIntent = new Intent();
					newIntent.setClass(EditActivity.this.context, MainActivity.class);
					final String id = intent.getStringExtra("cardid");
					newIntent.putExtra("cardid", id);
					// needshare is sent as the string "true"; a new card also passes its image
					// uri, an edited card none.
					newIntent.putExtra("needshare", "true");
					if (!"edit".equals(mode)) {
						newIntent.putExtra("uri", imageUri.toString());
					}
					EditActivity.this.context.startActivity(newIntent);
					finish();
				} else {
					LogUtil.toast(msg, EditActivity.this.context);
					final TextView btnRight = (TextView) findViewById(R.id.btn_right);
					btnRight.setEnabled(true);
				}
			}
		}
	}

	LoadingDialog loadingDialog;
	/**
	 * Distinct codes let onActivityResult route the camera, picker and crop results.
	 */
	private final static int REQUEST_CODE_CAMERA = 1001;
	private final static int REQUEST_CODE_CHOOSE = 1002;
	private final static int REQUEST_CODE_CROP = 1004;

	/**
	 * Camera output target; after capture or picking it is replaced by the uri of the rescaled
	 * copy that is handed to the crop screen.
	 */
	Uri photoUri;
	/**
	 * Colours as hex strings without "#", the form loadIntentData expects when it prefixes "#" to
	 * parse them.
	 */
	String bgColor;
	String fontColor;
	long cardId;

	/**
	 * A reused instance stores the new intent with setIntent and re-reads its extras through
	 * getIntent().
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		loadIntentData();
	}

	@Override
	protected void onDestroy() {
		// Failures while dismissing during teardown are ignored.
		if (loadingDialog != null) {
			try {
				loadingDialog.dismiss();
			} catch (Exception e) {
			}
		}

		if (shareDialog != null) {
			try {
				shareDialog.dismiss();
			} catch (Exception e) {
			}
		}
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered, which is ignored.
		try {
			unregisterReceiver(postcardReceiver);
		} catch (IllegalArgumentException e) {
		}
		try {
			unregisterReceiver(logoutReceiver);
		} catch (IllegalArgumentException e) {
		}

		// Stops locating even if a stop path already ran; Timer.cancel has no effect after the
		// first call.
		locationClient.stop();
		locationClient.unRegisterLocationListener(locationListener);
		timer.cancel();

		super.onDestroy();
	}

	/**
	 * Derives styleMode from templateIndex % 4 (e.g. 5 gives 1, the place template) and switches
	 * between the free-text field and the template block; edit only matters in plain-text mode,
	 * where true opens the field with the keyboard.
	 */
	private void updateMode(Boolean edit) {
		styleMode = templateIndex % 4;
		TextView itemText = (TextView) findViewById(R.id.item_text);
		LinearLayout templetLayout = (LinearLayout) findViewById(R.id.templet);
		if (styleMode == STATE_DEFAULT - 1) {
			hasTemplate = false;
			itemText.setVisibility(View.VISIBLE);
			templetLayout.setVisibility(View.INVISIBLE);
			String text = itemText.getText().toString().trim();
			if ("".equalsIgnoreCase(text)) {
				itemText.setHint(hintText);
			} else {
				itemText.setHint("");
			}
			if (!edit) {
				itemText.clearFocus();
				itemText.setEnabled(false);
				editing = false;
			} else {
				itemText.setEnabled(true);
				itemText.setHint("");
				itemText.requestFocus();
				CharSequence spanText = itemText.getText();
				// Puts the cursor after the last character so typing continues the existing
				// caption.
				if (spanText instanceof Spannable) {
					Selection.setSelection(((Spannable) spanText),
							spanText.length());
				}
				InputMethodManager imm = (InputMethodManager) context
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				boolean active = imm.isActive();

				// The keyboard is requested only when the input method manager reports itself
				// active; the receiver gets its result on this Handler's thread.
				if (active) {
					Handler handler = new Handler();
					imm.showSoftInput(itemText, 0, new MyResultReceiver(handler));
				}
				editing = true;
			}
			// Cleared so a later plain-text publish sends no stale template values.
			templateId = "";
			templateTitle = "";
			templateContent = "";
		} else {
			// Template mode closes any open editing and hides the keyboard before showing the
			// block.
			itemText.clearFocus();
			LogUtil.hideKeyboard(this, itemText);
			editing = false;
			itemText.setEnabled(false);
			hasTemplate = true;
			itemText.setVisibility(View.INVISIBLE);
			templetLayout.setVisibility(View.VISIBLE);

			ImageView si = (ImageView) templetLayout
					.findViewById(R.id.templet_img);
			TextView title = (TextView) templetLayout
					.findViewById(R.id.text_title);
			TextView content = (TextView) templetLayout
					.findViewById(R.id.text_content);
			// Each style fills title and content: place and address with fallbacks, today's date
			// with the lunar date, or the fixed mood text with templateTexts[3].
			switch (styleMode) {
				case STATE_DEFAULT: {
					title.setText(locationText());
					content.setText(addressText());
					break;
				}
				case STATE_TWO: {
					title.setText(LogUtil.getDateText());
					content.setText(lunarDate());
					break;
				}
				case STATE_TWO + 1: {
					title.setText(moodText());
					content.setText(templateTexts[styleMode]);
					break;
				}
				default:
					break;
			}
			si.setImageResource(templateImages[styleMode]);

			// Snapshot of what the views show now; a later location update changes the views but
			// not these values until updateMode runs again.
			templateId = styleMode + "";
			templateTitle = title.getText().toString();
			templateContent = content.getText().toString();
		}
	}

	/**
	 * Lunar date for the current moment, from a LunarCalendar built on Calendar.getInstance().
	 */
	private String lunarDate() {
		Calendar cal = Calendar.getInstance();
		LunarCalendar lunar = new LunarCalendar(cal);
		LogUtil.logValue(tag, "nongli", lunar.getLunarDate());
		return lunar.getLunarDate();
	}

	private String moodText() {
		return "无聊";
	}

	private String locationCity;

	/**
	 * Falls back to a fixed text when the place name is null, empty or the string "null"; the
	 * result is also cached in locationCity.
	 */
	private String locationText() {
		locationCity = CardService.getPlaceName();
		LogUtil.log("test-loc", "" + locationCity);
		if (locationCity == null || "null".equalsIgnoreCase(locationCity)
				|| "".equalsIgnoreCase(locationCity)) {
			locationCity = "神秘的地方";
		}
		return locationCity;
	}

	/**
	 * Same fallback pattern for the address, which also treats the string "nullnullnull" as
	 * missing.
	 */
	private String addressText() {
		String addressDetail = CardService.getAddressDetail();
		if (addressDetail == null
				|| "nullnullnull".equalsIgnoreCase(addressDetail)
				|| "".equalsIgnoreCase(addressDetail)) {
			addressDetail = "你猜我在哪";
		}
		return addressDetail;
	}

	/**
	 * Label order in share_texts must match the icon order in showShareDialog, since a cell's
	 * position picks both; fewer than five labels throw here.
	 */
	private void initShareTargets() {
		String[] texts = getResources().getStringArray(R.array.share_texts);
		shareMediaMap.put(texts[0], SHARE_MEDIA.WEIXIN);
		shareMediaMap.put(texts[1], SHARE_MEDIA.WEIXIN_CIRCLE);
		shareMediaMap.put(texts[2], SHARE_MEDIA.SINA);
		shareMediaMap.put(texts[3], SHARE_MEDIA.QQ);
		shareMediaMap.put(texts[4], SHARE_MEDIA.QZONE);
	}

	SocializeListeners.SnsPostListener shareListener = new SocializeListeners.SnsPostListener() {
		@Override
		public void onStart() {
		}

		@Override
		public void onComplete(final SHARE_MEDIA platform, int eCode,
							   SocializeEntity entity) {
			// Finishing is posted with runOnUiThread; only the two WEIXIN platforms close the
			// screen, whatever eCode says.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (platform == SHARE_MEDIA.WEIXIN
							|| platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
						finish();
					}
				}
			});
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Lets the social SDK finish any single-sign-on authorisation whose request code it owns
		// before the screen's own codes are handled.
		UMSsoHandler ssoHandler = socialService.getConfig().getSsoHandler(
				requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
		switch (requestCode) {
			case REQUEST_CODE_CAMERA: {
				final ImageView btnCamera = (ImageView) findViewById(R.id.btn_camera);
				ImageView cover = (ImageView) findViewById(R.id.camera_holder);
				// Both camera triggers are re-enabled whatever the result, including cancellation.
				btnCamera.setEnabled(true);
				cover.setEnabled(true);
				if (resultCode == Activity.RESULT_OK) {
					if (!Utilities.hasSdcard()) {
						Toast.makeText(this, "未找到存储卡，无法存储照片！",
								Toast.LENGTH_LONG).show();
					} else {
						try {
							DisplayMetrics dm = getResources()
									.getDisplayMetrics();
							int width = dm.widthPixels;
							int height = dm.heightPixels;
							// Decodes the captured file scaled against the screen size and saves
							// it as a new image; if this throws, photoUri still points at the
							// original capture and cropping goes ahead with it.
							Bitmap b = BitmapUtil.decodeScaled(
									FileUtils.getPathFromUri(photoUri, context), width, height);
							photoUri = Utilities.saveBitmap(getContentResolver(), b);
						} catch (Exception e) {
							e.printStackTrace();
						}
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putString("uri", photoUri.toString());
						bundle.putString("type", "camera");
						intent.setClass(this, CropImageActivity.class);
						intent.putExtras(bundle);
						startActivityForResult(intent, REQUEST_CODE_CROP);
						overridePendingTransition(R.anim.in_from_right,
								R.anim.out_from_left);
					}
				}
				break;
			}
			case REQUEST_CODE_CHOOSE: {
				ImageView btnSdcard = (ImageView) findViewById(R.id.btn_sdcard);
				btnSdcard.setEnabled(true);
				if (resultCode == Activity.RESULT_OK) {
					// The picked uri is rescaled and resaved the same way; both the picked and the
					// new file are passed to the media scanner.
					photoUri = data.getData();
					try {
						DisplayMetrics dm = getResources().getDisplayMetrics();
						int width = dm.widthPixels;
						int height = dm.heightPixels;
						Bitmap b = BitmapUtil.decodeScaled(
								FileUtils.getPathFromUri(photoUri, context), width, height);
						FileUtils.scanMediaFile(FileUtils.getPathFromUri(photoUri, context),
								BuyueApp.getInstance());
						photoUri = Utilities.saveBitmap(getContentResolver(), b);
						FileUtils.scanMediaFile(FileUtils.getPathFromUri(photoUri, context),
								BuyueApp.getInstance());
					} catch (Exception e) {
						e.printStackTrace();
					}
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("uri", photoUri.toString());
					bundle.putString("type", "file");
					intent.setClass(this, CropImageActivity.class);
					intent.putExtras(bundle);
					startActivityForResult(intent, REQUEST_CODE_CROP);
					overridePendingTransition(R.anim.in_from_right,
							R.anim.out_from_left);
				}
				break;
			}
			case REQUEST_CODE_CROP: {
				if (resultCode == Activity.RESULT_OK) {
					// Reads the "newuri" extra set by the crop screen into imageUri, then hides
					// the camera cover.
					Bundle bundle = data.getExtras();
					String newuri = bundle.getString("newuri");
					imageUri = Uri.parse(newuri);
					final ImageView itemImg = (ImageView) findViewById(R.id.item_img);
					if (imageUri != null)
						itemImg.setImageURI(imageUri);
					final ImageView cover = (ImageView) findViewById(R.id.camera_holder);
					cover.setVisibility(View.GONE);

				}
			}
		}
	}

	/**
	 * Shows the bottom share sheet; cardId and directShare go into ShareGridAdapter, whose cell
	 * handler records the share against cardId, and Cancel dismisses and finishes the screen.
	 */
	private void showShareDialog(final long cardId, boolean directShare) {
		if (shareDialog == null) {
			shareDialog = (new AlertDialog.Builder(this)).create();
		}
		// Shown before the content is set so setContentView replaces the layout the AlertDialog
		// installs when first shown.
		shareDialog.show();

		final Window window = shareDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);

		window.setWindowAnimations(R.style.DialogWindowShake);

		final WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

		LayoutInflater inflater = getLayoutInflater();
		LinearLayout contentLayout = (LinearLayout) inflater.inflate(
				R.layout.dialog_umeng_share, null);
		Button btnCancel = (Button) contentLayout.findViewById(R.id.btn_cancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				shareDialog.dismiss();
				finish();
			}
		});

		GridView gridView = (GridView) contentLayout
				.findViewById(R.id.grid_icon);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int width = dm.widthPixels;
		// Grid geometry from a six-column cell width: e.g. 1080 px gives 180 px cells and 135 px
		// horizontal spacing, also used for every margin; vertical spacing is twice the 10 dp
		// padding.
		int colCount = 6;
		int singleWidth = width / colCount;
		int horizontalSpacing = singleWidth * 3 / 4;
		int padding = DensityUtil.dip2px(context, 10.0F);
		int verticalSpacing = padding * 2;
		gridView.setVerticalSpacing(verticalSpacing);
		gridView.setHorizontalSpacing(horizontalSpacing);

		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) gridView
				.getLayoutParams();
		params.setMargins(horizontalSpacing, horizontalSpacing,
				horizontalSpacing, horizontalSpacing);

		// Icon order must match share_texts and initShareTargets.
		int[] images = new int[] { R.drawable.ic_wechat_dark,
				R.drawable.ic_circle_dark, R.drawable.ic_sina_dark,
				R.drawable.ic_qq_dark, R.drawable.ic_qzone_dark };
		String[] texts = getResources().getStringArray(R.array.share_texts);
		gridView.setAdapter(new ShareGridAdapter(this, singleWidth, images, padding,
				texts, directShare, cardId));

		shareDialog.setContentView(contentLayout);
		window.setBackgroundDrawableResource(R.drawable.ab_home_bg);
	}

	/**
	 * Fills the horizontal filter list and routes item taps to FilterItemClickListener with this
	 * activity and the adapter.
	 */
	private void initFilterBar() {
		HorizontalListView filterBar = (HorizontalListView) findViewById(R.id.filter_bar);
		HorizontalListViewAdapter listAdapter = new HorizontalListViewAdapter(
				this);
		listAdapter.notifyDataSetChanged();
		filterBar.setAdapter(listAdapter);
		filterBar.setOnItemClickListener(new FilterItemClickListener(this,
				listAdapter));
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	/**
	 * Receives the showSoftInput result; it adds nothing to ResultReceiver's handling.
	 */
	public class MyResultReceiver extends ResultReceiver {
		public final static int RESULT_ONE = 1;
		public final static int RESULT_TWO = 2;
		public final static int RESULT_THREE = RESULT_ONE;
		public final static String RESULT_KEY_NAME = "key";

		public MyResultReceiver(Handler handler) {
			super(handler);

		}

		protected void onReceiveResult(int resultCode, Bundle resultData) {
			super.onReceiveResult(resultCode, resultData);

		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes with the backward slide; the event still goes to the default handling
		// afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.in_from_left,
					R.anim.out_from_right);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page start and end calls are paired in onResume and onPause under the name "edit".
		MobclickAgent.onPageStart("edit");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("edit");
		MobclickAgent.onPause(this);
	}

	/**
	 * Spreads leftover height: what remains after status bar, action bar, caption bar, square
	 * image and action area is split into thirds, one as the item's top margin and two added to
	 * the action area; e.g. height 1920 with 60 + 120 + 150 + 1040 + 200 = 1570 leaves 350, so the
	 * margin is 116 and the action area 432, while no leftover gives 0.
	 */
	private void layoutItem() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;

		FrameLayout operateCon = (FrameLayout) findViewById(R.id.operate_con);

		Resources res = getResources();

		int margin = (int) getResources().getDimension(R.dimen.margin);
		int statusHeight = LogUtil.getStatusBarHeight(context);
		int abHeight = (int) getResources().getDimension(
				R.dimen.actionbar_height);
		int textConHeight = (int) getResources().getDimension(
				R.dimen.itemtext_height);

		int squareHeight = screenWidth - margin * 2;

		int itemHeight = squareHeight + textConHeight;

		int operateConHeight = (int) res
				.getDimension(R.dimen.main_action_con_height);
		int conHeight = statusHeight + abHeight + textConHeight + squareHeight
				+ operateConHeight;

		int availHeight = screenHeight - conHeight;

		int m = 0;
		if (availHeight > 0) {
			m = availHeight / 3;
		}

		int availMargin = m;

		itemTopMargin = availMargin;

		RelativeLayout.LayoutParams operateConParams = (RelativeLayout.LayoutParams) operateCon
				.getLayoutParams();
		operateConParams.height = operateConHeight + availMargin * 2;
		operateCon.setLayoutParams(operateConParams);

		LinearLayout itemLayout = (LinearLayout) findViewById(R.id.item);
		FrameLayout.LayoutParams itemConParams = (FrameLayout.LayoutParams) itemLayout
				.getLayoutParams();
		itemConParams.topMargin = itemTopMargin;
		itemLayout.setLayoutParams(itemConParams);
	}

	/**
	 * Acts only when index is the tip currently shown, so a late callback for an earlier tip
	 * changes nothing; otherwise it dismisses it and moves on to the next.
	 */
	void onTipDismissed(int index) {
		if (tipIndex == index && tipsView != null) {
			tipsView.dismiss();
			tipIndex += 1;
			showTips();
		}
	}

	/**
	 * Shows the tip at tipIndex, first skipping ones CardService marks as shown; past the end of
	 * tipIds, or with tips disabled, nothing is shown, and tip 0 points at the camera cover, tip 1
	 * at the caption box.
	 */
	final void showTips() {
		if (!CardService.isTipsEnabled()) {
			return;
		}
		if (tipIndex < tipIds.length) {
			if (CardService.isTipShown(tipIds[tipIndex])) {
				tipIndex += 1;
				showTips();
				return;
			}
		} else {
			return;
		}
		View target;
		int idx = 0;
		switch (tipIndex) {
			case 0: {
				target = findViewById(R.id.camera_holder);
				idx = tipIds[tipIndex];
				tipsView = new ShowTipsBuilder(this).target(target)
						.title("quickcamera").description("quickcamera").displayOneTime(idx).build();
				tipsView.show(this);
				tipsView.setCallback(new CameraTipCallback(this));
				break;
			}
			case 1: {
				target = findViewById(R.id.item_text_con);
				idx = tipIds[tipIndex];
				tipsView = new ShowTipsBuilder(this).target(target)
						.title("template").description("template").displayOneTime(idx).build();
				tipsView.show(this);
				tipsView.setCallback(new TemplateTipCallback(
						this));
				break;
			}
		}
	}
}

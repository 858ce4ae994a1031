/*
 * Hosts a WebView page loaded from the intent's "url" extra, with pull-to-refresh, a reload
 * overlay for failed loads, a title bar fed by page titles, a bottom share sheet and image picking
 * for file inputs. onCreate defers initStage by 600 ms. initStage wires the refresh, chrome and
 * page clients, attaches the JavaScript bridge for matching origins, loads the URL and builds the
 * sheet. File-chooser requests park their callback in mUploadMessage and show PickFragment or
 * CropFragment in flCon; dealCrop or onActivityResult then reach dealResult, which answers and
 * clears that callback. The bridge writes shareContent, which the sheet's items read when sharing.
 */
package com.sollatro.buyue.browser;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.sollatro.buyue.BaseActivity;
import com.sollatro.buyue.BuyueApp;
import com.sollatro.buyue.R;
import com.sollatro.buyue.entity.ShareContent;
import com.sollatro.buyue.fragment.UrlShareFragment;
import com.sollatro.buyue.help.Out;
import com.sollatro.buyue.interf.ImageDealListener;
import com.sollatro.buyue.interf.SimpleChromeClient;
import com.sollatro.buyue.interf.SimpleSwipListener;
import com.sollatro.buyue.interf.SimpleWebClient;
import com.sollatro.buyue.pick.CropFragment;
import com.sollatro.buyue.pick.PickFragment;
import com.sollatro.buyue.service.ActionCenter;
import com.sollatro.buyue.service.DataCenter;
import com.sollatro.buyue.util.ApiUtils;
import com.sollatro.buyue.util.BitmapUtils;
import com.sollatro.buyue.util.DataUtils;
import com.sollatro.buyue.util.DealUtils;
import com.sollatro.buyue.util.DensityUtils;
import com.sollatro.buyue.util.FragmentUtils;
import com.sollatro.buyue.util.JudgeUtils;
import com.sollatro.buyue.util.SLog;
import com.sollatro.buyue.util.SdkUtils;
import com.sollatro.buyue.util.SystemUtils;
import com.sollatro.buyue.util.ThreadUtils;
import com.sollatro.buyue.widget.MyGridView;
import org.joor.Reflect;
import com.sollatro.buyue.signv1.click.SingleClickListener;
import com.mingle.sweetpick.CustomDelegate;
import com.mingle.sweetpick.DimEffect;
import com.mingle.sweetpick.SweetSheet;
import com.mingle.widget.FreeGrowUpParentRelativeLayout;
import com.mingle.widget.SweetView;
import com.roamer.ui.view.SquareCenterImageView;
import com.thirdparty.MetaballView;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.UMSsoHandler;

import hugo.weaving.DebugLog;

import info.hoang8f.widget.FButton;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * In-app browser page with a share sheet and image upload support.
 */
public class BrowserActivity extends BaseActivity implements UrlShareFragment.ShareListener,ImageDealListener {

	/**
	 * Share controller obtained under the "myshare" descriptor. It performs postShare, supplies
	 * SSO handlers in onActivityResult, and is handed out through getController.
	 */
	final UMSocialService mController = UMServiceFactory.getUMSocialService("myshare");

	/**
	 * Bottom share sheet. It stays null until initSheet finds a root child, so openShare and
	 * onBackPressed check it before use.
	 */
	SweetSheet mSweet;

	@InjectView(R.id.content_view)
	WebView contentView;
	@InjectView(R.id.pro)
	ProgressBar pro;
	@InjectView(R.id.swipe_container)
	SwipeRefreshLayout swiper;

	@InjectView(R.id.tv_left)
	TextView btnLeft;
	@InjectView(R.id.btn_right)
	ImageView btnRight;
	@InjectView(R.id.title)
	TextView title;
	@InjectView(R.id.mv_title)
	MetaballView mvTitle;
	@InjectView(R.id.tv_close)
	TextView tvClose;
	@InjectView(R.id.fl_con)
	FrameLayout flCon;
	@InjectView(R.id.fl_reload)
	FrameLayout flReload;
	@InjectView(R.id.ll_reload)
	LinearLayout llReload;
	@InjectView(R.id.siv_holder)
	SquareCenterImageView sivHolder;
	private Uri imageUri;
	/**
	 * Steps back through WebView history first and finishes the activity only when there is no
	 * earlier page.
	 */
	@OnClick(R.id.tv_left)
	public void closePage(View v) {
		SLog.logDebug("buyue-width",tvClose.getWidth(),btnLeft.getWidth());

		if(contentView.canGoBack()) {
			contentView.goBack();
		} else {
			finish();
		}
	}
	@OnClick(R.id.tv_close)
	public void directClose(View v) {
		finish();
	}

	/**
	 * Any error while showing the sheet is swallowed, so at worst a tap on the share button does
	 * nothing.
	 */
	public void openShare(View v) {
		if(mSweet!=null){
			try {
				mSweet.show();
			}catch (Throwable e){
			}
		}
	}
	/**
	 * Filled by the page through the bridge's passShare; the sheet's items read it when sharing or
	 * reporting.
	 */
	ShareContent shareContent = new ShareContent();
	/**
	 * Maps each share-menu title to its platform. It is replaced in onCreate, and its keys must
	 * match the share_texts string array for lookups to succeed.
	 */
	Map<String,SHARE_MEDIA> mPlatformsMap = new HashMap<>();
	/**
	 * Holds a page title per URL. onReceivedTitle records it and onPageFinished reapplies it when
	 * showing a page again.
	 */
	HashMap<String,String>titleMap = new HashMap<>();

	@Override
	@DebugLog
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_browser);
		// Injection must follow setContentView, because the injector finds views in the inflated
		// layout.
		ButterKnife.inject(this);
		DealUtils.hideSystemUi(this);

		DealUtils.enableSwipeBackWithConfig(this, mBuilder, mSlidrConfig);
		mPlatformsMap = SdkUtils.getShareMediaMap();
		// initStage runs 600 ms later on the main thread and is skipped if the activity is already
		// finishing. Any error it throws is swallowed, which can leave the page only partly set
		// up.
		ThreadUtils.executeDelayed(new Runnable() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@DebugLog
					@Override
					public void run() {
						if(!isFinishing()){
							try{
								initStage();
							}catch(Throwable e){
							}
						}
					}
				});
			}
		},600);

	}

	@Override
	public void initAb() {
	}

	@Override
	@DebugLog
	public void initStage() {
		mController.getConfig().addFollow(SHARE_MEDIA.SINA, "YOUR_SINA_UID");

		// Close and share buttons start hidden. The page clients show close once there is history,
		// and passShare shows share.
		tvClose.setVisibility(View.GONE);
		btnRight.setVisibility(View.GONE);
		btnRight.setOnClickListener(new SingleClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openShare(v);
			}
		}));

		// With no network, a refresh shows a timeout message and stops the spinner. With neither a
		// current nor an original URL nothing has loaded yet, so the intent URL is loaded.
		// Otherwise the page reloads from its original URL, so a redirected page restarts from the
		// URL that was requested. A current URL containing data:, about:blank or file: is not
		// reloaded; the view goes back a page instead.
		swiper.setOnRefreshListener(new SimpleSwipListener(swiper) {
			@Override
			public void onRefresh() {
				super.onRefresh();
				if (DataCenter.isNetworkUnavailable()) {
					msg(BrowserActivity.this.getString(R.string.msg_net_timeout));
					swiper.setRefreshing(false);
				} else {
					if (contentView.getUrl()==null&&contentView.getOriginalUrl()==null){
						String url = getIntent().getStringExtra("url");
						contentView.loadUrl(url);
					}else{
						pro.setProgress(0);
						// Example: for a current URL of data:text/html,... the first check fails,
						// so the progress bar hides, the spinner stops and history steps back one
						// page.
						if (contentView.getUrl().indexOf("data:") < 0 && contentView.getUrl().indexOf("about:blank") < 0&&contentView.getUrl().indexOf("file:")<0) {
							if (contentView.getOriginalUrl()!=null){
								contentView.loadUrl(contentView.getOriginalUrl());
							}else{
								contentView.loadUrl(contentView.getUrl());
							}
						} else {
							pro.setVisibility(View.GONE);
							swiper.setRefreshing(false);
							contentView.goBack();
						}
					}

				}
			}
		});
		// WebView settings are applied before the clients are set and before the first load, so
		// they cover the first page.
		SystemUtils.initWebView(contentView);
		pro.setProgress(0);
		contentView.setWebChromeClient(new SimpleChromeClient(pro) {


			@Override
			public void onReceivedTitle(WebView view, String rtitle) {
				super.onReceivedTitle(view, rtitle);

				try{
					titleMap.put(view.getUrl(),rtitle);
				}catch(Throwable e){
				}


				// With the "useme" extra, the first page keeps the title set from the intent in
				// onPageStarted, and only pages reached after it show their own title. Without the
				// extra, every received title is shown.
				if(title!=null){
					if(getIntent().getBooleanExtra("useme",false)){
						if(view != null && view.canGoBack()) {
							setNewTitle(rtitle);
						}
					}else{
						setNewTitle(rtitle);
					}
				}
			}

			// file chooser entry points used by the different WebView versions
			public void openFileChooser(ValueCallback<Uri> valueCallback) {
				// Any chooser request still open is answered with null before the new callback is
				// stored, because the WebView waits for each callback to be answered once.
				clearCallBack();
				mUploadMessage = valueCallback;
				showImageFragment(0,"");
			}
			public void openFileChooser( ValueCallback valueCallback, String acceptType ) {
				clearCallBack();
				mUploadMessage = valueCallback;
				showImageFragment(0,"");
			}
			@Override
			public void openFileChooser( ValueCallback<Uri> valueCallback, String acceptType, String capture){
				clearCallBack();
				mUploadMessage = valueCallback;
				showImageFragment(0,"");
			}


			// Returning true claims the request, so the callback must later be answered by
			// dealResult, dealPickBack or onActivityResult. The Uri[] callback goes into the same
			// raw mUploadMessage field as the single-Uri ones.
			@Override
			public boolean onShowFileChooser(WebView webView,ValueCallback<Uri[]> filePathCallback,
											 FileChooserParams fileChooserParams){
				clearCallBack();
				mUploadMessage = filePathCallback;
				showImageFragment(0,"");
				return true;
			}

			@Override
			public void onGeolocationPermissionsShowPrompt(final String s, final GeolocationPermissions.Callback callback) {
				super.onGeolocationPermissionsShowPrompt(s, callback);
				// A finishing activity can't show a dialog, so the origin is denied at once.
				// retain is false in every branch, so no choice is remembered and the prompt
				// appears again next time.
				if (isFinishing()) {
					callback.invoke(s, false, false);
					return;
				}
				// The dialog can't be cancelled, so one of its two buttons always answers the
				// callback.
				new AlertDialog.Builder(BrowserActivity.this)
						.setMessage(s + " 请求获取您的位置信息")
						.setCancelable(false)
						.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								callback.invoke(s, true, false);
							}
						})
						.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								callback.invoke(s, false, false);
							}
						})
						.show();
			}

			@Override
			public void onGeolocationPermissionsHidePrompt() {
				super.onGeolocationPermissionsHidePrompt();
			}

		});

		contentView.setWebViewClient(new SimpleWebClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				addInterface(view, url);
				return false;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);

				try{
					// Restores the cached title for the page now showing, for example after going
					// back to a page whose title was recorded earlier.
					if(titleMap.containsKey(view.getUrl())){
						setNewTitle(titleMap.get(view.getUrl()));
					}
				}catch(Throwable e){
				}

				// The reload overlay is hidden only when both the finished URL and the view's
				// current URL are http URLs. A finished URL starting with "data" shows the overlay
				// instead.
				if(JudgeUtils.isHttpUrl(url)&&JudgeUtils.isHttpUrl(view.getUrl())) {
					if (flReload!=null&&llReload!=null) {
						flReload.setVisibility(View.GONE);
						llReload.setVisibility(View.GONE);
					}
				}
				if (url!=null){
					if(url.startsWith("data")){
						if (flReload!=null&&llReload!=null) {
							flReload.setVisibility(View.VISIBLE);
							llReload.setVisibility(View.VISIBLE);
						}
					}
				}
				SLog.unescapeUnicode(url + "\n" + view.getUrl() + "\n" + view.getOriginalUrl());
				try{
				// Stops the refresh spinner, and shows the close button only while there is
				// history to skip past.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (contentView!=null&&tvClose!=null) {
							if (swiper != null) {
								DealUtils.stopRefreshLayout(swiper);
							}
							if (contentView.canGoBack()) {
								tvClose.setVisibility(View.VISIBLE);
							} else {
								tvClose.setVisibility(View.GONE);
							}
						}

					}
				});
				}catch(NullPointerException e){
				}

			}

			@Override
			public void onPageStarted(final WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				SLog.unescapeUnicode(url+"\n"+view.getUrl()+"\n"+view.getOriginalUrl());
				try{
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (contentView!=null&&tvClose!=null) {
								if (contentView.canGoBack()) {
									tvClose.setVisibility(View.VISIBLE);
								} else {

									tvClose.setVisibility(View.GONE);
									// On the first page of a "useme" browser, the title comes from
									// the intent's "title" extra, with a fixed default. If that
									// title equals the loading-title string, the animated metaball
									// replaces the text.
									if (getIntent().getBooleanExtra("useme", false)) {
										if (title != null && view != null && !view.canGoBack()) {
											String set_title = getString(getIntent(), "title", "附近帖子详情");
											if (getString(R.string.title_loading).equalsIgnoreCase(set_title)) {
												title.setText("");
												title.setVisibility(View.GONE);
												mvTitle.setVisibility(View.VISIBLE);
											} else {

												title.setText(set_title);
												title.setVisibility(View.VISIBLE);
												mvTitle.setVisibility(View.GONE);
											}
										}
									}
								}
							}
							if(btnRight!=null){
								btnRight.setVisibility(View.GONE);
							}
						}
					});
				}catch(NullPointerException e){
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				SLog.unescapeUnicode(failingUrl+"\n"+view.getUrl()+"\n"+view.getOriginalUrl());
				if (llReload!=null&&flReload!=null){
					llReload.setVisibility(View.VISIBLE);
					flReload.setVisibility(View.VISIBLE);
					llReload.setOnClickListener(new SingleClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (DataCenter.isNetworkUnavailable()) {
								msg(BrowserActivity.this.getString(R.string.msg_net_timeout));
								swiper.setRefreshing(false);
							} else {
								if (contentView.getUrl()==null&&contentView.getOriginalUrl()==null){
									String url = getIntent().getStringExtra("url");
									contentView.loadUrl(url);
								}else{
									pro.setProgress(0);
									if (contentView.getUrl().indexOf("data:") < 0 && contentView.getUrl().indexOf("about:blank") < 0&&contentView.getUrl().indexOf("file:")<0) {
										if (contentView.getOriginalUrl()!=null){
											contentView.loadUrl(contentView.getOriginalUrl());
										}else{
											contentView.loadUrl(contentView.getUrl());
										}
									} else {
										pro.setVisibility(View.GONE);
										swiper.setRefreshing(false);
										contentView.goBack();
									}
								}

							}
						}
					}));
				}
				// Empties the document body so nothing of the failed page shows under the overlay.
				view.loadUrl("javascript:document.body.innerHTML=\"\"");
			}

		});

		// The bridge is set before loadUrl, because an added JavaScript interface only appears in
		// pages loaded after it is added.
		String url = getIntent().getStringExtra("url");
		addInterface(contentView, url);
		contentView.loadUrl(url);

		// The sheet is built last, after the first load has been requested.
		initSheet();
	}

	private void initSheet(){
		// The sheet attaches to the first child of the activity's content frame, so the layout
		// root must be a RelativeLayout. Any other root type throws a ClassCastException here; the
		// try around initStage swallows it and mSweet stays null.
		ViewGroup rootV = (ViewGroup) findViewById(android.R.id.content);
		RelativeLayout sheetChild = (RelativeLayout) rootV.getChildAt(0);
		if (sheetChild!=null) {
			// init Sweet Sheet

			mSweet = new SweetSheet(sheetChild);

			//..............Build the Delegate........................
			CustomDelegate mCustomDelegate = new CustomDelegate(false,
					CustomDelegate.AnimationType.DuangLayoutAnimation);
			ViewGroup viewG = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.dg_share_url
					, null);

			MyGridView gridView = (MyGridView) viewG.findViewById(R.id.grid_share);

			FButton btnCancle = (FButton) viewG.findViewById(R.id.btn_cancel);


			btnCancle.setOnClickListener(new SingleClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DealUtils.dismissSheet(mSweet);
				}
			}));
			// There are six entries: the first five share to a platform and index 5 is the report
			// entry. share_texts must therefore hold at least six titles, and each title is a key
			// into mPlatformsMap.
			final int[] menuResources = new int[]{R.drawable.ic_share_wechat,R.drawable.ic_share_circle, R.drawable.ic_share_sina,R.drawable.ic_share_qq,R.drawable.ic_share_qzone,R.drawable.ic_report};
			final String[] menuTitles = getResources().getStringArray(R.array.share_texts);

			gridView.setAdapter(new BaseAdapter() {
				@Override
				public View getView(final int position, View convertView, ViewGroup parent) {
					// A new item is inflated on every call; convertView is not reused.
					LinearLayout item = (LinearLayout) getLayoutInflater().inflate(R.layout.item_share_url, parent, false);
					ImageView icon = (ImageView) item.findViewById(R.id.iv_share);
					TextView txt = (TextView) item.findViewById(R.id.tv_share);

					icon.setImageResource(menuResources[position]);
					txt.setText(menuTitles[position]);
					item.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							//................Dealwith Sweet Sheet's callback......
							mSweet.dismiss();
							// Index 5 shows a confirmation notice and reports the URL held in
							// shareContent instead of sharing.
							if(position == 5){
								msg("举报成功");
								ActionCenter.reportUrl(shareContent.getShareUrl());
							}else{
								SHARE_MEDIA sharemedia = mPlatformsMap.get(menuTitles[position]);
								Bundle share = new Bundle();

								// The page URL is only a fallback. shareContent is non-null from
								// construction on, so its title, description, icon and URL replace
								// it below.
								share.putString("url",contentView.getUrl());

								if (shareContent!=null){
									share.putString("title",shareContent.getShareTitle());
									share.putString("content",shareContent.getShareDes());
									share.putString("media",shareContent.getShareIcon());
									share.putString("url",shareContent.getShareUrl());
								}

								// postShare runs only if the content was applied for the
								// platforms; otherwise an unknown-share-type notice is shown.
								// Success is reported only for code 200.
								if (SdkUtils.shareToAllPlatforms(mController,share,BrowserActivity.this)){

									mController.postShare(BrowserActivity.this, sharemedia,
											new SocializeListeners.SnsPostListener() {
												@Override
												public void onStart() {

												}

												@Override
												public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
													if (eCode==200){
														Out.sendNotice("分享成功");
													}
												}
											});
								}else{
									Out.sendNotice("未知的分享类型");
								}
							}
						}
					});
					return item;
				}

				@Override
				public int getCount() {
					return menuResources.length;
				}

				@Override
				public Object getItem(int position) {
					return null;
				}

				@Override
				public long getItemId(int position) {
					return 0;
				}
			});

			// The sheet's content height is 263 dp converted to pixels.
			mCustomDelegate.setContentHeight(DataUtils.dpToPxDefault(263));

			mCustomDelegate.setCustomView(viewG);
			//...............Set Delegate........................
			mSweet.setDelegate(mCustomDelegate);
			//....................Set Background effect.................
			mSweet.setBackgroundEffect(new DimEffect(0.5f));

			// Once the delegate has placed viewG inside the sheet, this hides the slider handle
			// and gives the content a 50 dp top margin. It also uses reflection to swap the
			// SweetView's private mPaint for one in the ab_bg_new colour. Any failure is logged
			// and the sheet keeps its default look.
			try {


				Paint paint = new Paint();
				paint.setAntiAlias(true);
				paint.setColor(getResources().getColor(R.color.ab_bg_new));
				if (viewG.getParent() != null) {
					if (viewG.getParent().getParent() != null) {
						if (viewG.getParent().getParent() instanceof FreeGrowUpParentRelativeLayout) {
							FreeGrowUpParentRelativeLayout parentrl = (FreeGrowUpParentRelativeLayout) viewG.getParent().getParent();
							View sliderIM = parentrl.findViewById(R.id.sliderIM);
							sliderIM.setVisibility(View.GONE);
							RelativeLayout pr = (RelativeLayout) viewG.getParent();
							RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pr.getLayoutParams();
							layoutParams.topMargin = DensityUtils.dp2px(50);
							pr.setLayoutParams(layoutParams);
							SweetView sv = (SweetView) parentrl.findViewById(R.id.sv);
							Reflect.on(sv).set("mPaint", paint);
						}
					}
				}
			} catch (Throwable e) {
				SLog.logInfo(e);
			}
		}
	}

	/**
	 * Shows the text title and hides the metaball loading animation.
	 */
	final void setNewTitle(String rtitle){
		title.setText(rtitle);
		title.setVisibility(View.VISIBLE);
		mvTitle.setVisibility(View.GONE);
	}
	/**
	 * Answers the pending file request with null, telling the page nothing was chosen, and drops
	 * the callback so it is answered only once.
	 */
	final void clearCallBack(){
		if (mUploadMessage != null) {
			mUploadMessage.onReceiveValue(null);
			mUploadMessage = null;
		}
	}

    @Override
    public void initClick() {
    }

    @Override
    public void regCasts() {
    }

    @Override
    public void unregCasts() {
    }

	/** The bridge is given to the app's own pages only; a page on any other site loads without it. */
	private void addInterface(WebView webView, String url) {
		// String.valueOf turns a null URL into "null", which parses with no scheme, so the origin
		// test fails and the bridge is removed. Both scheme and authority must match BASE_URL, so
		// a page on the same host with a different scheme or port gets no bridge. BASE_URL itself
		// needs a scheme and an authority, or these calls throw.
		Uri page = Uri.parse(String.valueOf(url)), own = Uri.parse(ApiUtils.BASE_URL);
		if (own.getScheme().equals(page.getScheme()) && own.getAuthority().equals(page.getAuthority())) {
			webView.addJavascriptInterface(new JsObject(this, webView), "buyue");
		} else {
			webView.removeJavascriptInterface("buyue");
		}
	}


	private static final int REQ_AVATAR = 1501;
	/**
	 * Pending file-chooser callback. Its raw type holds either a ValueCallback<Uri> or a
	 * ValueCallback<Uri[]>, depending on which entry point stored it.
	 */
	ValueCallback mUploadMessage;
	private static final int FILECHOOSER_RESULTCODE=1;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// SSO login results go to the matching share handler before the request code is checked
		// for file or image results.
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
				requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, intent);
		}
		if(requestCode==FILECHOOSER_RESULTCODE)
		{
			if (null == mUploadMessage)
				return;
			// A cancelled or empty result answers the page with null, which releases its file
			// input.
			Uri result = intent == null || resultCode != RESULT_OK ? null
					: intent.getData();
			mUploadMessage.onReceiveValue(result);
			mUploadMessage = null;
		}


		switch(requestCode){
			// A successful 1001 result carries the image location in the "newuri" extra; the image
			// is saved and its Uri delivered, or a save-failure notice is shown. If the intent is
			// missing, the Uri last set through setImageUri or by an earlier result is used.
			// Fragments are closed for any result code.
			case 1001:
				closeAllFragment();
				if(resultCode==RESULT_OK){
					if(intent!=null){
						imageUri= Uri.parse(intent.getStringExtra("newuri"));
						imageUri = BitmapUtils.saveImage(imageUri);
					}
					if (imageUri!=null){
						dealResult(imageUri);
					}else{
						Out.sendNotice("照片保存失败，请重试");
					}

				}
				break;
		}

	}

	private void dealResult(Uri imageUri){
		if (mUploadMessage==null)return;
		// Below Lollipop the callback came from openFileChooser and takes one Uri. From Lollipop
		// on it came from onShowFileChooser and takes a Uri array. A ClassCastException from a
		// mismatched callback is caught, and the callback is dropped unanswered.
		if (Build.VERSION.SDK_INT<Build.VERSION_CODES.LOLLIPOP){
			try {
				mUploadMessage.onReceiveValue(imageUri);
				mUploadMessage = null;
			}catch (ClassCastException e){
				mUploadMessage = null;
				return;
			}
		}else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			try {
				mUploadMessage.onReceiveValue(new Uri[]{imageUri});
				mUploadMessage = null;
			}catch (ClassCastException e){
				mUploadMessage = null;
				return;
			}
		}
	}

	/**
	 * Holds the activity only weakly, so a queued message can't keep a finished activity alive; it
	 * handles no messages.
	 */
	static class MyHandler extends Handler {
		WeakReference mActivity;

		MyHandler(Activity activity) {
			mActivity = new WeakReference<>(activity);
		}


		@Override
		public void handleMessage(Message msg) {

		}
	}

	private MyHandler myHandler = new MyHandler(this);


	@Override
	public UMSocialService getController() {
		return mController;
	}


	@Override
	public void showImageFragment(int type,String path) {
		flCon.setVisibility(View.VISIBLE);
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		switch(type){
			case 0:
				transaction.setCustomAnimations(0,0,0,0);
				transaction.replace(R.id.fl_con, PickFragment.newInstance(),"dg_pick");
				break;
			case 1:
				transaction.replace(R.id.fl_con,CropFragment.newInstance(path),"dg_crop");
				break;
		}

		transaction.addToBackStack(String.valueOf(type));
		transaction.commitAllowingStateLoss();
	}

	@Override
	public void setImageUri(Uri imageUri) {
		this.imageUri = imageUri;
	}

	@Override
	public void dealCrop(String imgPath, String errInfo) {

		closeAllFragment();

		// An empty path means cropping failed, so errInfo is shown instead. Otherwise the image is
		// saved and delivered to the pending file request.
		if("".equalsIgnoreCase(imgPath)){
			Out.sendNotice(errInfo);
		}else{
			imageUri = Uri.parse(imgPath);
			imageUri = BitmapUtils.saveImage(imageUri);
			if (imageUri!=null){
				dealResult(imageUri);
			}else{
				Out.sendNotice("照片保存失败，请重试");
			}
		}
	}

	@Override
	public void dealPickBack() {
		// Backing out of picking answers the page with null and removes the pick and crop
		// fragments by tag.
		clearCallBack();
		FragmentUtils.removeFragmentsByTags(new String[] {
						"dg_pick", "dg_crop"
				}, this
		);
	}


	@Override
	public void onBackPressed() {
		// An open share sheet takes the back press; only otherwise does the default handling run.
		if(mSweet != null && mSweet.isShow()){
			mSweet.dismiss();
		}else{
			super.onBackPressed();
		}
	}

	public void onNtfClick(String url){
		// Blank URLs are ignored and leave the app's pending link in place. Once a link is loaded,
		// it is cleared so the app no longer holds it as pending.
		if (contentView!=null&&JudgeUtils.isNotBlankText(url)) {
			contentView.loadUrl(url);
			BuyueApp.getInstance().pendingLink = null;
		}
	}
}

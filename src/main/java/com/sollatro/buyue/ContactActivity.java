/*
 * Shows the contact page in a WebView under a custom title bar and hands the app's login session
 * to that page. onCreate registers a receiver for the "logout.finish" broadcast, then calls
 * loadWebPage, which copies the session id into a PHPSESSID cookie for the configured domain
 * before loading the contact URL, so the first request already carries it. The receiver lives from
 * onCreate to onDestroy, and onResume/onPause bracket the "contact" page for MobclickAgent.
 */
package com.sollatro.buyue;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.sollatro.buyue.util.UrlConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public class ContactActivity extends Activity {
	String tag = "ActionActivity";
	Activity activity;
	private BroadcastReceiver logoutReceiver = new ContactLogoutReceiver(this);
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// requestFeature has to come before setContentView, since Android throws once content has
		// been added; setFeatureInt afterwards installs ab_contact as the title bar.
		getWindow().requestFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_contact);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.ab_contact); 
		activity = this;
		PushAgent.getInstance(activity).onAppStart();
		
		IntentFilter filter = new IntentFilter();   
        filter.addAction("logout.finish");   
        registerReceiver(logoutReceiver, filter);  
          
        loadWebPage();
	}
	
	private void loadWebPage() {
		ImageView btn_right = (ImageView)findViewById(R.id.btn_right);
		btn_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				finish();
				overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
			}
		});
		
		
		WebView webView = (WebView) findViewById(R.id.webView);
		
		webView.setWebViewClient(new WebViewClient());
		webView.getSettings().setJavaScriptEnabled(true);  
		// createInstance must run before CookieSyncManager.getInstance is used for the sync below,
		// otherwise getInstance throws IllegalStateException.
		CookieSyncManager.createInstance(activity);  
        CookieManager cookieManager = CookieManager.getInstance(); 
        // With no session id the cookie step is skipped and the page loads without a PHPSESSID
        // cookie set here.
        String sessionID = BuyueApp.getInstance().getSessionId();
        //把登录会话带给网页
	    if(sessionID != null){
	    	cookieManager.setAcceptCookie(true);  
		    cookieManager.setCookie(UrlConfig.getDomain(), "PHPSESSID="+sessionID);
		    CookieSyncManager.getInstance().sync(); 
	    }
	    
		// The client set last is the one the WebView uses, so ContactWebViewClient replaces the
		// plain WebViewClient installed above.
		webView.setWebViewClient(new ContactWebViewClient(this));
		
		webView.setBackgroundColor(getResources().getColor(R.color.webview_bg));
		webView.loadUrl(UrlConfig.getContactUrl());
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	finish();
            overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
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
		MobclickAgent.onPageStart("contact");
		MobclickAgent.onResume(this);
	}


	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("contact");
		MobclickAgent.onPause(this);
	}
	
	
	
}

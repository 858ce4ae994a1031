/*
 * Runs the first sign-up screen: the user types a mobile number, asks for an SMS captcha and
 * submits both for checking. A captcha request starts a 180-tick countdown on a Timer whose
 * captchaTask updates the captcha button through the activity's UI thread, while a text watcher
 * enables the buttons from the inputs and canRequestCaptcha. Requests go out through SignCenter,
 * and their outcomes come back as "send_mobile_captcha" and "validate_mobile_captcha" broadcasts,
 * whose receivers are registered in onResume and unregistered in onPause. A successful validation
 * stores the submitted number and asks SignMainActivity to show step 2.
 */
package com.sollatro.buyue.sign;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.sollatro.buyue.R;
import com.sollatro.buyue.content.SmsContent;
import com.sollatro.buyue.help.Out;
import com.sollatro.buyue.interf.ProListener;
import com.sollatro.buyue.interf.SimpleTextWatcher;
import com.sollatro.buyue.service.SignCenter;
import com.sollatro.buyue.util.SpUtils;
import com.sollatro.buyue.util.StringUtils;
import com.sollatro.buyue.util.SystemUtils;

import java.util.Timer;
import java.util.TimerTask;

public class SignFragment extends Fragment implements ProListener{

	@InjectView(R.id.input_mobile)
	EditText inputMobile;
	@InjectView(R.id.input_captcha)
	EditText inputCaptcha;
	@InjectView(R.id.btn_captcha)
	TextView btnCaptcha;
	@InjectView(R.id.btn_go_sign_2)
	TextView btnGoSign2;
	private SmsContent smsContent;
	Timer timer = new Timer();
	/**
	 * Filled from resources in onCreate; waitCaptchaText is appended after the remaining count,
	 * and getCaptchaText restores the button label at zero.
	 */
	String waitCaptchaText = "";
	String getCaptchaText = "";
	/**验证码是否能够被请求，判断其状态<br/>
	 * 
	 * true:表示能够请求一个新的验证码<br/>
	 * false:，不能请求新的验证码*/
	boolean canRequestCaptcha = true;
	/**
	 * 请求验证码的周期，单位为s
	 */
	volatile int captchaCountdown = 180;
	/**
	 * Cached in onCreate; the timer thread and both receivers use it, for runOnUiThread and to
	 * reach SignMainActivity.
	 */
	Activity activity;
	/** The number sent for validation, kept for step 2 when the reply succeeds. */
	String validatingMobile;
	
	/** 处理用户输入 */
	private final TextWatcher mobileCaptchaWatcher= new SimpleTextWatcher() {
		@Override
		public void afterTextChanged(Editable s) {
			try {
				String mobile = inputMobile.getText().toString().trim();
				String captcha = inputCaptcha.getText().toString().trim();
				// Submit is enabled only when both trimmed fields are non-empty, so a number with
				// an empty captcha leaves it disabled.
				if ("".equalsIgnoreCase(mobile)
						|| "".equalsIgnoreCase(captcha)) {
					btnGoSign2.setEnabled(false);
				} else {
					btnGoSign2.setEnabled(true);
				}
				if ("".equalsIgnoreCase(mobile)) {
					btnCaptcha.setEnabled(false);
				} else {
					// With a number present, the captcha button is re-enabled only when no
					// countdown is running; otherwise it stays as captchaTask set it.
					if (SignFragment.this.canRequestCaptcha) {
						btnCaptcha.setEnabled(true);
					}
				}
			} catch (Throwable e) {
			}
		}
	};
	
	/**
	 * Creates the fragment with an empty arguments Bundle; SignMainActivity uses it for STEP_SIGN.
	 */
	public static SignFragment newInstance(){
		SignFragment fragment = new SignFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
		this.waitCaptchaText = getResources().getString(R.string.wait_captcha);
		this.getCaptchaText = getResources().getString(R.string.get_captcha);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.dialog_sign,container,false);
		ButterKnife.inject(this, rootView);
		setupListeners();
		return rootView;
	}
	
	private void setupListeners() {
		// 创建SmsContent对象.
		smsContent = new SmsContent(activity, new Handler() {
			// The Handler given to SmsContent only passes messages to default handling; SmsContent
			// is also given inputCaptcha.
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
			}
		}, inputCaptcha);

		// 注册短信变化监听
		activity.getContentResolver().registerContentObserver(
				Uri.parse("content://sms/"), true, smsContent);
		
		// One watcher on both fields, so editing either re-evaluates both buttons.
		inputMobile.addTextChangedListener(mobileCaptchaWatcher);
		inputCaptcha.addTextChangedListener(mobileCaptchaWatcher);
		inputMobile.requestFocus();
		
		btnGoSign2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button is disabled during the checks and re-enabled on each path, including
				// right after the request is handed to SignCenter.
				v.setEnabled(false);
				String mobile = inputMobile.getText().toString().trim();
				String captcha = inputCaptcha.getText().toString().trim();

				/* 检查输入的手机号码和验证码是否为空 */
				if ("".equalsIgnoreCase(mobile)
						|| "".equalsIgnoreCase(captcha)) {
					v.setEnabled(true);
					Out.sendNotice(getResources().getString(
							R.string.form_is_nofull));
				} else {
					/* 检查格式是否正确 */
					if (!StringUtils.isPhoneNumber(mobile)) {
						v.setEnabled(true);
						Out.sendNotice(getResources().getString(
								R.string.mobile_no_match));
					} else {
						/* 完成前面的检查工作，向服务器验证 */
						
						onShowProgress(true);
						
						// Kept in a field because the result arrives later by broadcast, when the
						// input may have changed.
						SignFragment.this.validatingMobile = mobile;
						SignCenter.validateMobileCaptcha(mobile, captcha, activity);
						v.setEnabled(true);
					}
				}

			}
		});
		
		btnCaptcha.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				v.setEnabled(false);
				String mobile = inputMobile.getText().toString().trim();

				if ("".equalsIgnoreCase(mobile)) {
					v.setEnabled(true);
					Out.sendNotice(getResources().getString(
							R.string.mobile_is_empty));
				} else {
					if (!StringUtils.isPhoneNumber(mobile)) {
						v.setEnabled(true);
						Out.sendNotice(getResources().getString(
								R.string.mobile_no_match));
					} else {
						// 开始倒计时并通知服务器发送验证码
						
						SignFragment.this.canRequestCaptcha = false;
						// The countdown starts before the request is sent; with a run at delay 0
						// and then every 1000 ms, the button first shows 179 and reaches 0 on the
						// 180th run, about 179 s later.
						SignFragment.this.captchaCountdown = 180;
						// A new captchaTask each time, since a TimerTask instance can be scheduled
						// only once.
						SignFragment.this.timer = SystemUtils.resetTimer(SignFragment.this.timer);
						SignFragment.this.timer.schedule(new captchaTask(), 0, 1000);
						
						SignCenter.sendMobileCaptcha(mobile, activity);
					}
				}
			}
		});
	}
	

	

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// 注销短信监听
		activity.getContentResolver().unregisterContentObserver(smsContent);
		// Nulls the view fields; captchaTask and its posted Runnables check btnCaptcha for null
		// because of this.
		ButterKnife.reset(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		registerReceivers();
		// A countdown interrupted by onPause resumes from the current captchaCountdown value, not
		// from 180.
		if (!this.canRequestCaptcha) {
			this.timer = SystemUtils.resetTimer(this.timer);
			this.timer.schedule(new captchaTask(), 0, 1000);
		}
	}
	
	@Override
	public void onPause() {
		// Pausing stops the countdown; onResume starts it again while canRequestCaptcha is false.
		SystemUtils.cancelTimer(timer);
		super.onPause();
		unregisterReceivers();
	}

	private void registerReceivers() {
		SystemUtils.registerReceiver(validateResultReceiver,"validate_mobile_captcha",activity);
		SystemUtils.registerReceiver(sendCaptchaReceiver,"send_mobile_captcha",activity);
	}

	private void unregisterReceivers() {
		SystemUtils.unregisterReceiver(validateResultReceiver,activity);
		SystemUtils.unregisterReceiver(sendCaptchaReceiver,activity);
	}
	
	/**
	 * Runs once per second on the timer thread: decrements the shared countdown, then either shows
	 * the remaining count on a disabled button or, at zero or below, restores the label, allows
	 * new requests and cancels itself.
	 */
	class captchaTask extends TimerTask{

		@Override
		public void run() {
			try {
				synchronized (SignFragment.this) {
					// Locked on the fragment, the same lock sendCaptchaReceiver holds when it
					// overwrites the count.
					SignFragment.this.captchaCountdown -=1;
				}
				if (SignFragment.this.captchaCountdown > 0) {
					SignFragment.this.canRequestCaptcha = false;
					// btnCaptcha is checked here and again inside the Runnable, because the view
					// can be reset between posting and running.
					if (SignFragment.this.btnCaptcha != null) {
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (SignFragment.this.btnCaptcha == null) {
									return;
								}
								SignFragment.this.btnCaptcha
									.setText(
										SignFragment.this.captchaCountdown+SignFragment.this.waitCaptchaText);
								SignFragment.this.btnCaptcha.setEnabled(false);
							}
						});
					}
				}else {
					if (SignFragment.this.btnCaptcha != null) {
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (SignFragment.this.btnCaptcha == null) {
									return;
								}
								SignFragment.this.btnCaptcha
									.setText(SignFragment.this.getCaptchaText);
								SignFragment.this.btnCaptcha.setEnabled(true);
							}
						});
					}
					// canRequestCaptcha becomes true only here, so after this onResume no longer
					// restarts the task.
					SignFragment.this.canRequestCaptcha = true;
					this.cancel();
				}
			} catch (Throwable e) {
			}
			
		}
	}
	
	//监听验证码验证
	private final BroadcastReceiver validateResultReceiver = new BroadcastReceiver() {

		// Hides the progress shown at submit before looking at the result; on SUCCESS, compared
		// without case, it saves validatingMobile under "tep_mobile" and moves to step 2,
		// otherwise it shows the "msg" extra.
		@Override
		public void onReceive(Context context, Intent intent) {
			//首先移除进度条
			if (activity instanceof SignMainActivity) {
				((SignMainActivity)activity).onShowProgress(false);
			}
			String ret = intent.getStringExtra("ret");
			String msg = intent.getStringExtra("msg");
			if ("SUCCESS".equalsIgnoreCase(ret)) {
				//成功验证
				if (activity instanceof SignMainActivity) {
					// The number sent for validation is kept for step 2.
					SpUtils.putString("tep_mobile",SignFragment.this.validatingMobile);
					((SignMainActivity)activity).showStep(2);
				}
				
			}else {
				Out.sendNotice(msg);
			}
		}
	};
	

	//监听验证的发送
	private final BroadcastReceiver sendCaptchaReceiver = new BroadcastReceiver() {

		// On SUCCESS nothing changes, since the countdown is already running. On failure the "msg"
		// extra is shown, and for INTERVAL the countdown is set to the "cd" extra (180 if absent);
		// for example cd=60 makes the next tick show 59.
		@Override
		public void onReceive(Context context, Intent intent) {
			String ret = intent.getStringExtra("ret");
			String msg = intent.getStringExtra("msg");
			int cd = intent.getIntExtra("cd",180);
			if ("SUCCESS".equalsIgnoreCase(ret)) {
				
			}else {
				Out.sendNotice(msg);
				if ("INTERVAL".equalsIgnoreCase(ret)) {
					synchronized (SignFragment.this) {
						SignFragment.this.captchaCountdown = cd;
					}
				}
				
			}
		}
	};
	
	/**
	 * Forwards to SignMainActivity only; in any other host the call does nothing.
	 */
	@Override
	public void onShowProgress(boolean showOrHide) {
		if (activity instanceof SignMainActivity) {
			((SignMainActivity)activity).onShowProgress(showOrHide);
		}		
	};
}

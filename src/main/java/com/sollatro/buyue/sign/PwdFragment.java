/*
 * Drives the step where the user enters a mobile number and an SMS captcha. The captcha button
 * checks the number, starts a one-second countdown on a Timer and asks SignCenter to send a code,
 * while the submit button sends mobile and captcha for validation. Results arrive as broadcasts
 * caught by two receivers that live only between onResume and onPause. A successful validation
 * stores the mobile and returned code under tep_mobile and tep_code and moves the activity to step
 * 4. countdownSeconds is shared by the UI thread, the timer thread and a receiver, so it is
 * guarded by locking on the fragment.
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
import com.sollatro.buyue.util.SdkUtils;
import com.sollatro.buyue.util.SpUtils;
import com.sollatro.buyue.util.StringUtils;
import com.sollatro.buyue.util.SystemUtils;

import java.util.Timer;
import java.util.TimerTask;

public class PwdFragment extends Fragment implements ProListener {

    Activity activity;
    @InjectView(R.id.input_mobile)
    EditText inputMobile;
    @InjectView(R.id.input_captcha)
    EditText inputCaptcha;
    @InjectView(R.id.btn_captcha)
    TextView btnCaptcha;
    @InjectView(R.id.btn_go_sign_2)
    TextView btnGoSign2;

    /**
     * Swapped for the result of SystemUtils.resetTimer before every schedule and cancelled through
     * SystemUtils in onPause.
     */
    Timer captchaTimer = new Timer();
    /**
     * Appended to the remaining seconds on the captcha button, e.g. 179 followed by this text;
     * both strings are loaded in onCreate, before any view or task exists.
     */
    String countdownSuffix = "";
    String getCaptchaText = "";

    private SmsContent smsObserver;

    /**
     * Volatile because the timer thread writes it while the UI thread reads it in formWatcher and
     * onResume; false means a countdown is running.
     */
    volatile boolean canRequestCaptcha = true;
    /**
     * Seconds left before another captcha may be requested; reset to 180 per request and changed
     * only under the fragment's lock.
     */
    int countdownSeconds = 180;

    public static PwdFragment newInstance() {
        PwdFragment fragment = new PwdFragment();
        Bundle extra = new Bundle();
        fragment.setArguments(extra);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        this.countdownSuffix = getResources().getString(R.string.wait_captcha);
        this.getCaptchaText = getResources().getString(R.string.get_captcha);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_sign, container, false);
        // Must run before bindListeners, which dereferences the injected fields.
        ButterKnife.inject(this, rootView);
        bindListeners();
        return rootView;
    }

    private void bindListeners(){
        // 监听短信内容
        smsObserver = new SmsContent(activity, new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
            }
        }, inputCaptcha);
        activity.getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, smsObserver);

        inputMobile.addTextChangedListener(formWatcher);
        inputCaptcha.addTextChangedListener(formWatcher);

        inputMobile.requestFocus();

        btnGoSign2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabled to block repeated taps while checking; every early return and the
                // normal path enable it again.
                view.setEnabled(false);

                String mobile = inputMobile.getText().toString().trim();
                String captcha = inputCaptcha.getText().toString().trim();
                // Both fields are trimmed, so input of spaces only counts as empty here.
                if("".equalsIgnoreCase(mobile) || "".equalsIgnoreCase(captcha)){
                    view.setEnabled(true);
                    Out.sendNotice(getResources().getString(R.string.form_is_nofull));
                    return;
                }
                if( ! StringUtils.isPhoneNumber(mobile)){
                    view.setEnabled(true);
                    Out.sendNotice(getResources().getString(R.string.mobile_no_match));
                    return;
                }
                // The progress shown here is hidden again by validateResultReceiver.
                onShowProgress(true);
                SignCenter.validateMobileCaptchaPwd(mobile, captcha, activity);
                view.setEnabled(true);
            }
        });

        btnCaptcha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.setEnabled(false);

                String mobile = inputMobile.getText().toString().trim();
                if("".equalsIgnoreCase(mobile)){
                    view.setEnabled(true);
                    Out.sendNotice(getResources().getString(R.string.mobile_is_empty));
                    return;
                }else{
                    if( ! StringUtils.isPhoneNumber(mobile)){
                        view.setEnabled(true);
                        Out.sendNotice(getResources().getString(R.string.mobile_no_match));
                        return;
                    }
                }
                // Cleared before the timer starts so formWatcher cannot re-enable the button
                // mid-countdown.
                canRequestCaptcha = false;
                synchronized (PwdFragment.this) {
                    countdownSeconds = 180;
                }

                captchaTimer = SystemUtils.resetTimer(captchaTimer);
                // Zero delay makes the first tick immediate: 180 becomes 179 at once, and after
                // 180 ticks remaining reaches 0 and the button is restored.
                captchaTimer.schedule(new captchaTask(), 0, 1000);

                // The reply comes back as a send_mobile_captcha broadcast, which may overwrite
                // countdownSeconds.
                SignCenter.sendMobileCaptcha(mobile, activity);
            }
        });
    }

    private void submitForm(){
        String mobile = inputMobile.getText().toString().trim();
        String captcha = inputCaptcha.getText().toString().trim();

        if("".equalsIgnoreCase(mobile)){
            Out.sendNotice("手机号不能为空");
            btnGoSign2.setEnabled(true);
            return;
        }

        if("".equalsIgnoreCase(captcha)){
            Out.sendNotice("密码不能为空");
            btnGoSign2.setEnabled(true);
            return;
        }

        // Logs in with the captcha field used as the password and the activity's registrationId,
        // then hands the Boolean result to SignMainActivity.
        Boolean success = SignCenter.login(SdkUtils.createUserFromPassword(mobile, captcha, ((SignMainActivity) activity).registrationId), activity);
        ((SignMainActivity) activity).onLoginResult(success);
    }

    /**
     * Shared by both fields, so any edit re-evaluates both buttons: submit needs both fields
     * filled, and the captcha button needs a mobile and no running countdown.
     */
    private final TextWatcher formWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            String mobile = inputMobile.getText().toString().trim();
            String captcha = inputCaptcha.getText().toString().trim();

            if ("".equalsIgnoreCase(mobile) || "".equalsIgnoreCase(captcha)) {
                btnGoSign2.setEnabled(false);
            }else{
                btnGoSign2.setEnabled(true);
            }

            if("".equalsIgnoreCase(mobile)){
                btnCaptcha.setEnabled(false);
            }else{
                if(canRequestCaptcha){
                    btnCaptcha.setEnabled(true);
                }
            }
        }
    };

    /**
     * Each run decrements under the lock and copies the value into remaining, so the UI runnable
     * shows the number from that tick. E.g. with 2 left, one run shows 1 plus the suffix; the next
     * reaches 0, restores the button and stops.
     */
    class captchaTask extends TimerTask{
        @Override
        public void run() {
            final int remaining;
            synchronized (PwdFragment.this) {
                countdownSeconds = countdownSeconds - 1;
                remaining = countdownSeconds;
            }
            if(remaining > 0){
                canRequestCaptcha = false;
                // Timer tasks run on the timer's background thread, so view changes are posted to
                // the UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        btnCaptcha.setText(remaining + countdownSuffix);
                        btnCaptcha.setEnabled(false);
                    }
                });
            }else{
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        btnCaptcha.setText(getCaptchaText);
                        btnCaptcha.setEnabled(true);
                    }
                });
                canRequestCaptcha = true;
                // Stops only this task; the Timer object itself is left for resetTimer to replace.
                this.cancel();
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Pairs with the register in bindListeners, so each created view leaves no observer
        // behind.
        activity.getContentResolver().unregisterContentObserver(smsObserver);
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        registerReceivers();
        // The countdown resumes from the value left at pause, and the seconds spent paused are not
        // counted. E.g. paused at 120, it shows 119 one second after resume; the one-second delay
        // avoids an instant extra decrement.
        if(!canRequestCaptcha){
            captchaTimer = SystemUtils.resetTimer(captchaTimer);
            captchaTimer.schedule(new captchaTask(), 1000, 1000);
        }
    }

    @Override
    public void onPause() {
        // Stops ticking while the fragment is not visible; onResume restarts it if a countdown was
        // running.
        SystemUtils.cancelTimer(captchaTimer);

        super.onPause();
        unregisterReceivers();
    }

    private void registerReceivers(){
        // Action names must match those SignCenter broadcasts for validation and for sending the
        // captcha.
        SystemUtils.registerReceiver(validateResultReceiver, "validate_mobile_captcha_pwd", activity);
        SystemUtils.registerReceiver(sendCaptchaReceiver, "send_mobile_captcha", activity);
    }

    private void unregisterReceivers(){
        SystemUtils.unregisterReceiver(validateResultReceiver, activity);
        SystemUtils.unregisterReceiver(sendCaptchaReceiver, activity);
    }

    @Override
    public void onShowProgress(boolean show){
        if(activity instanceof SignMainActivity){
            ((SignMainActivity) activity).onShowProgress(show);
        }
    }
    /**
     * Hides progress, then reads ret, msg and code. On SUCCESS, compared case-insensitively, it
     * saves the trimmed mobile and the code for PwdSecondFragment and shows step 4; otherwise msg
     * is shown.
     */
    private final BroadcastReceiver validateResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(activity instanceof SignMainActivity){
                ((SignMainActivity) activity).onShowProgress(false);
            }
            String ret = intent.getStringExtra("ret");
            String msg = intent.getStringExtra("msg");
            String code = intent.getStringExtra("code");
            if ("SUCCESS".equalsIgnoreCase(ret)) {
                SpUtils.putString("tep_mobile", inputMobile.getText().toString().trim());
                SpUtils.putString("tep_code", code);
                ((SignMainActivity) activity).showStep(4);
            }else{
                Out.sendNotice(msg);
            }
        }
    };

    private final BroadcastReceiver sendCaptchaReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String ret = intent.getStringExtra("ret");
            String msg = intent.getStringExtra("msg");
            // Falls back to 180 seconds when the broadcast carries no cd.
            int cd = intent.getIntExtra("cd", 180);
            // Every failure shows msg. E.g. cd 60 on INTERVAL makes the next tick show 59.
            if(!"SUCCESS".equalsIgnoreCase(ret)){
                Out.sendNotice(msg);
                if("INTERVAL".equalsIgnoreCase(ret)){ // 请求过于频繁时按返回的间隔重设倒计时
                    synchronized (PwdFragment.this) {
                        countdownSeconds = cd;
                    }
                }
            }
        }
    };
}

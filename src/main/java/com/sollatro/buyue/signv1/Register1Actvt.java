/*
 * Runs the second sign-up step, where the user enters the SMS code sent to the phone carried in a
 * RegisterInfo intent extra. initData watches the SMS content provider with an observer given
 * etLogin1, starts a resend countdown on tvCap and wires the buttons. btnMain checks the code
 * through SignCenter, then registers and logs in. Replies also arrive as MainEvents on the
 * EventBus, whose codes drive the resend cooldown, a repeated registration with an email, the
 * login and the switch to MainActivity. countdown is changed only on the UI thread, and both
 * countdown paths share it and timer.
 */
package com.sollatro.buyue.signv1;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.sollatro.buyue.BuyueApp;
import com.sollatro.buyue.MainActivity;
import com.sollatro.buyue.R;
import com.sollatro.buyue.bus.MainBusListener;
import com.sollatro.buyue.bus.MainEvent;
import com.sollatro.buyue.content.SmsContent;
import com.sollatro.buyue.signv1.base.BaseActivity;
import com.sollatro.buyue.signv1.click.BindHelper;
import com.sollatro.buyue.signv1.data.SignCenter;
import com.sollatro.buyue.signv1.modal.RegisterInfo;
import com.sollatro.buyue.signv1.modal.SignActvt;
import com.sollatro.buyue.signv1.utils.FormUtils;
import com.sollatro.buyue.signv1.utils.InputHelper;
import com.sollatro.buyue.signv1.utils.NumUtils;
import com.sollatro.buyue.signv1.utils.ResUtils;
import com.sollatro.buyue.signv1.utils.SMsg;
import com.sollatro.buyue.signv1.utils.SoftUtils;
import com.sollatro.buyue.signv1.utils.ValiUtils;
import com.sollatro.buyue.table.SignUser;
import com.sollatro.buyue.util.DealUtils;
import com.sollatro.buyue.widget.wrap.MLFButton;
import com.apkfuns.logutils.LogUtils;

import de.greenrobot.event.EventBus;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 注册第二步：输入短信验证码并完成注册
 */
public class Register1Actvt extends BaseActivity implements MainBusListener, SignActvt, InputHelper.BindInput {

    /**
     * Set from the intent in initData; the click handlers that read it are bound only when it was
     * found.
     */
    RegisterInfo registerInfo;

    @InjectView(R.id.logo_title)
    ImageView logoTitle;
    @InjectView(R.id.et_login0)
    EditText etLogin0;
    @InjectView(R.id.et_login1)
    EditText etLogin1;
    @InjectView(R.id.btn_main)
    MLFButton btnMain;
    @InjectView(R.id.tv_option0)
    TextView tvOption0;
    @InjectView(R.id.tv_option1)
    TextView tvOption1;
    @InjectView(R.id.ll_form)
    LinearLayout llForm;
    @InjectView(R.id.tv_tip)
    TextView tvTip;
    @InjectView(R.id.tv_cap)
    TextView tvCap;
    @InjectView(R.id.rl_page)
    RelativeLayout rlPage;
    @InjectView(R.id.tip_line)
    View tipLine;
    Timer timer;
    /**
     * Replaced with registerInfo's age before any countdown runs. Each tick lowers it by one on
     * the UI thread, and a tick stops the timer only when it reaches exactly 0.
     */
    int countdown = 10000;

    /**
     * Content observer that is handed etLogin1; it is registered in initData and unregistered in
     * onDestroy.
     */
    private SmsContent smsContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actvt_login_v1);
        // Has to come before initData, which reads the injected views such as etLogin1, tvTip and
        // tvCap.
        ButterKnife.inject(this);
        initData();
        // Subscribes onEventMainThread to the default EventBus for the MainEvent replies handled
        // below.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initViews() {
        inflateContent(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Any Throwable from unregistering is only logged, so teardown carries on.
            getContentResolver().unregisterContentObserver(smsContent);
        } catch (Throwable t) {
            LogUtils.e(t);
        }
    }

    @Override
    protected void initData() {
        smsContent = new SmsContent(this, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
            }
        }, etLogin1);
        getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, smsContent);
        // Runs before the RegisterInfo check, so btnMain is tied to etLogin1 even when no info was
        // passed.
        onBind();
        // Everything below runs only when the extra is a RegisterInfo; otherwise the screen keeps
        // its layout defaults and no click listener is bound.
        if (getIntent().getSerializableExtra("register_info") != null && getIntent().getSerializableExtra("register_info") instanceof RegisterInfo) {
            registerInfo = (RegisterInfo) getIntent().getSerializableExtra("register_info");
            tvTip.setVisibility(View.VISIBLE);
            tipLine.setVisibility(View.VISIBLE);
            String tipTxt = "验证码发送至 " + registerInfo.getPhone();
            SpannableString ss = new SpannableString(tipTxt);
            // The colour span starts right after 至, so it covers the space and the phone number to
            // the end; for "验证码发送至 X" only " X" is coloured.
            ss.setSpan(new ForegroundColorSpan(ResUtils.getColorValue(R.color.font_fff)), tipTxt.indexOf("至") + 1, tipTxt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvTip.setText(ss);
            tvCap.setVisibility(View.VISIBLE);
            // An age of -1 means no wait is known: tvCap shows ... and stays disabled until a
            // later event supplies an age and calls startCountdown.
            if (registerInfo.getAge() == -1) {
                tvCap.setText("...");
                tvCap.setEnabled(false);
            } else {
                countdown = registerInfo.getAge();
                tvCap.setEnabled(false);
                timer = new Timer();
                // The first tick runs after 1 ms and then every 1000 ms on the Timer's own thread,
                // so the view work is posted with runOnUiThread. A finishing activity or a null
                // tvCap cancels the timer instead.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        try {
                            if (Register1Actvt.this.isFinishing() || tvCap == null) {
                                DealUtils.cancelTimer(timer);
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // With age 60 this shows 60s, 59s, ..., 1s. After the
                                            // 1s tick countdown reaches 0 and the text becomes
                                            // "重新获取", enabled again as in startCountdown.
                                            tvCap.setText(countdown + "s");
                                            countdown--;
                                            if (countdown == 0) {
                                                tvCap.setText("重新获取");
                                                tvCap.setEnabled(true);
                                                DealUtils.cancelTimer(timer);
                                            }
                                        } catch (Throwable t) {
                                            LogUtils.e(t);
                                        }
                                    }
                                });
                            }
                        } catch (Throwable ig) {
                        }
                    }
                }, 1, 1000);
            }
            BindHelper.bindSingleClick(tvCap, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a true result restarts the countdown; a later event with code 31009 can
                    // replace the wait and start it again.
                    if (SignCenter.sendCaptchaWithType(registerInfo.getPhone(), 3)) {
                        startCountdown();
                    }
                }
            });
            etLogin0.setHint("手机号码");
            etLogin0.setVisibility(View.INVISIBLE);
            etLogin1.setHint("输入验证码");
            btnMain.setText("完成注册");
            btnMain.setEnabled(false);
            tvOption0.setText("");
            tvOption0.setVisibility(View.GONE);
            tvOption1.setText("");
            tvOption1.setVisibility(View.GONE);

            // Both fields use the Done action labelled 确认, and Done in either field clicks
            // btnMain, so the keyboard submits like the button.
            etLogin0.setImeOptions(EditorInfo.IME_ACTION_DONE);
            etLogin1.setImeOptions(EditorInfo.IME_ACTION_DONE);
            etLogin0.setImeActionLabel("确认", EditorInfo.IME_ACTION_DONE);
            etLogin1.setImeActionLabel("确认", EditorInfo.IME_ACTION_DONE);
            etLogin0.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        btnMain.performClick();
                    }
                    // Returning true consumes every editor action, Done or not.
                    return true;
                }
            });
            etLogin1.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        btnMain.performClick();
                    }
                    return true;
                }
            });
            BindHelper.bindSingleClick(btnMain, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Disabled at once so a second tap cannot start another check while this one
                    // runs; each branch enables it again.
                    v.setEnabled(false);
                    String login1 = FormUtils.getText(etLogin1);
                    // An empty code gets an inline error and focus, and nothing is sent.
                    if (ValiUtils.isEmptyText(login1)) {
                        etLogin1.setError(getString(R.string.error_cap));
                        etLogin1.requestFocus();
                        v.setEnabled(true);
                    } else {
                        // Loading is switched off here only when validateCaptcha returns true;
                        // otherwise it stays on until a MainEvent branch calls
                        // toggleLoading(false).
                        toggleLoading(true);
                        if (SignCenter.validateCaptcha(registerInfo.getPhone(), login1)) {
                            toggleLoading(false);
                            submitRegister();
                        }
                        v.setEnabled(true);
                    }
                }
            });
            BindHelper.bindSingleClick(tvOption0, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Disabled before finish so further taps while closing do nothing.
                    v.setEnabled(false);
                    finish();
                }
            });
            BindHelper.bindSingleClick(rlPage, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the page background hides the soft keyboard.
                    SoftUtils.hideSoftInputFromActivity(Register1Actvt.this);
                }
            });
        }
    }

    /**
     * Restarts the resend countdown from registerInfo's age. Like the first countdown in
     * initData, it re-enables tvCap at zero.
     */
    final void startCountdown() {

        if (registerInfo.getAge() == -1) {
            tvCap.setText("...");
            tvCap.setEnabled(false);
        } else {
            countdown = registerInfo.getAge();
            tvCap.setEnabled(false);
            // The timer from the earlier run goes through DealUtils.resetTimer, and its result is
            // what gets scheduled; the first countdown in initData builds a new Timer instead.
            timer = DealUtils.resetTimer(timer);
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    try {
                        if (Register1Actvt.this.isFinishing() || tvCap == null) {
                            DealUtils.cancelTimer(timer);
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    tvCap.setText(countdown + "s");
                                    countdown--;
                                    // The stop check follows the decrement in the same tick: with
                                    // age 1 the text is set to 1s, countdown drops to 0 and 重新获取
                                    // replaces it at once.
                                    if (countdown == 0) {
                                        tvCap.setText("重新获取");
                                        tvCap.setEnabled(true);
                                        DealUtils.cancelTimer(timer);
                                    }
                                }
                            });
                        }
                    } catch (Throwable t) {
                        LogUtils.e(t);
                    }
                }
            }, 1, 1000);
        }
    }


    final void submitRegister() {
        // Only a true result goes straight on to login. The 31003 branch can call this again after
        // storing an email, and the 31004 branch can log in instead.
        if (SignCenter.register(registerInfo)) {
            registerUser();
        }
    }

    /**
     * Logs in with the phone and password just registered. Platform "0" and type 3 are passed as
     * given, and a successful 31008 event then calls goToMain.
     */
    private void registerUser() {
        SignUser user = new SignUser();
        user.setPlatform("0");
        user.setMobile(registerInfo.getPhone());
        user.setPwd(registerInfo.getPassword());
        SignCenter.loginUser(user, 3);
    }

    /**
     * Opens MainActivity, reports the end of the sign flow to BuyueApp with this activity, then
     * closes this screen.
     */
    private void goToMain() {
        startActivity(new Intent(this, MainActivity.class));
        BuyueApp.getInstance().onSignFinished(this);
        this.finish();
    }

    @Override
    public void onBind() {
        InputHelper.bindButton(btnMain, etLogin1);
    }

    @Override
    public void onUnbind() {
        // Refreshes btnMain's state from the current etLogin1 content through InputHelper.
        InputHelper.updateButtonState(btnMain, etLogin1);
    }

    @Override
    public void onEventMainThread(MainEvent event) {
        // Events that arrive while the activity is finishing are dropped.
        if (event == null || isFinishing()) {
            return;
        }
        switch (event.getCode()) {
            case 31009:
                try {
                    toggleLoading(false);
                    int cd = 0;
                    // An interval reply carries JSON whose cd field is the wait. A success reply's
                    // message is the wait itself. Any other reply shows its message and breaks
                    // out, leaving the countdown as it was.
                    if (event.isInterval()) {
                        SMsg.show("获取验证码过于频繁");
                        try {
                            JSONObject json = new JSONObject(event.getMessage());
                            cd = NumUtils.parseIntOrZero(json.getString("cd"));
                        } catch (Throwable tj) {
                            LogUtils.e(tj);
                        }
                    } else if (event.isSuccess()) {
                        try {
                            cd = NumUtils.parseIntOrZero(event.getMessage());
                        } catch (Throwable ti) {
                            LogUtils.e(ti);
                        }
                    } else {
                        SMsg.show(event.getMessage());
                        break;
                    }
                    // A wait of 0, which is also what remains when parsing throws, becomes -1, so
                    // startCountdown shows ... with tvCap disabled. A countdown started at 0 would
                    // drop to -1 on its first tick and never meet its stop check.
                    if (cd == 0)
                        cd = -1;
                    registerInfo.setAge(cd);
                    startCountdown();
                } catch (Throwable t) {
                    // ignored
                }
                break;
            case 31008:
                try {
                    toggleLoading(false);
                    // On success the sign flow ends in MainActivity; otherwise the reply message
                    // is shown.
                    if (event.isSuccess()) {
                        goToMain();
                    } else {
                        SMsg.show(event.getMessage());
                    }
                } catch (Throwable t) {
                    // ignored
                }
                break;
            case 31004:
                try {
                    // On success the freshly registered user is logged in; on failure loading
                    // stops and the message is shown.
                    if (event.isSuccess()) {
                        registerUser();
                    } else {
                        toggleLoading(false);
                        SMsg.show(event.getMessage());
                    }
                } catch (Throwable t) {
                    // ignored
                }
                break;
            case 31003:
                try {
                    if (event.isSuccess()) {
                        // The success message is taken as the email, stored on registerInfo, and
                        // registration is submitted again with it.
                        String email = event.getMessage();
                        registerInfo.setEmail(email);
                        submitRegister();
                    } else {
                        toggleLoading(false);
                        SMsg.show(event.getMessage());
                    }
                } catch (Throwable t) {
                    // ignored
                }
                break;
        }
    }
}

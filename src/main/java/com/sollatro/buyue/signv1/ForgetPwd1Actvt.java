/*
 * Runs the captcha step of a forgotten-password flow: the user enters an SMS captcha for the phone
 * carried in a RegisterInfo extra, and on success the password is reset and the account logged in.
 * initData builds the screen, starts a resend countdown on tvCap and wires the clicks. Each
 * SignCenter call either returns true at once or is answered later through EventBus events handled
 * in onEventMainThread. Codes 31006 and 31007 continue the reset chain, 31010 restarts the
 * countdown after a resend, and 31011 ends the chain by opening MainActivity. registerInfo and
 * countdownSeconds are shared by the click handlers, the timer ticks and the event handler.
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

public class ForgetPwd1Actvt extends BaseActivity implements MainBusListener, SignActvt, InputHelper.BindInput {
    /**
     * Set only when the intent carries a RegisterInfo extra. It supplies the phone, password and
     * countdown length, and gains an email on event 31006.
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
    @InjectView(R.id.tip_line)
    View tipLine;
    @InjectView(R.id.tv_cap)
    TextView tvCap;
    @InjectView(R.id.rl_page)
    RelativeLayout rlPage;

    /**
     * Drives the one-second captcha countdown. startCountdown passes it through
     * DealUtils.resetTimer each time it runs.
     */
    Timer timer;
    /**
     * Seconds left before a new captcha can be requested. The 10000 start value is overwritten by
     * registerInfo.getAge() before any countdown runs, and the value is only changed inside
     * runnables posted to the UI thread.
     */
    int countdownSeconds = 10000;
    /**
     * Watches the SMS content provider while this screen is alive; it is registered in initData
     * and unregistered in onDestroy.
     */
    private SmsContent smsObserver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actvt_login_v1);
        // Views must be injected before initData, which reads and configures them.
        ButterKnife.inject(this);
        initData();
        // Registered after initData, so SignCenter events reach onEventMainThread only once the
        // form and registerInfo are set up.
        EventBus.getDefault().register(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Any Throwable from unregistering is only logged, so destroying the activity cannot fail
        // at this step.
        try {
            getContentResolver().unregisterContentObserver(smsObserver);
        } catch (Throwable e) {
            LogUtils.e(e);
        }

    }

    @Override
    protected void initViews() {
        inflateContent(0);
    }

    @Override
    protected void initData() {
        smsObserver = new SmsContent(ForgetPwd1Actvt.this, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
            }
        }, etLogin1);
        getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, smsObserver);

        // Runs before the extra check, so the main button is tied to the captcha field even when
        // no RegisterInfo arrives.
        onBind();
        // All setup below depends on this extra. Without it, the fields keep their layout defaults
        // and no click handlers are attached.
        if (getIntent().getSerializableExtra("register_info") != null && getIntent().getSerializableExtra("register_info") instanceof RegisterInfo) {
            registerInfo = (RegisterInfo) getIntent().getSerializableExtra("register_info");

            tvTip.setVisibility(View.VISIBLE);
            String preTip = "验证码发送至 " + registerInfo.getPhone();
            SpannableString sp = new SpannableString(preTip);
            // Colours only the text after the 至 character, that is the space and the phone number,
            // and leaves the leading prompt in its default colour.
            sp.setSpan(new ForegroundColorSpan(ResUtils.getColorValue(R.color.font_fff)), preTip.indexOf("至") + 1, preTip.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvTip.setText(sp);
            tvCap.setVisibility(View.VISIBLE);
            tipLine.setVisibility(View.VISIBLE);

            // An age of -1 means the countdown length is not known yet. tvCap then shows ... and
            // stays disabled until a 31010 event supplies a value and calls startCountdown.
            if (registerInfo.getAge() == -1) {
                tvCap.setText("...");
                tvCap.setEnabled(false);
            } else {
                countdownSeconds = registerInfo.getAge();
                tvCap.setEnabled(false);

                // Ticks every 1000 ms after a 1 ms delay. Each tick shows the current value and
                // then decrements it. With age 3, the label reads 3s, then 2s; on the third tick
                // the value reaches 0, so the label switches to the resend text, becomes enabled
                // and the timer is cancelled.
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        try {
                            // Once the activity is finishing or tvCap is gone, the timer cancels
                            // itself instead of posting more UI updates.
                            if (!isFinishing() && tvCap != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        tvCap.setText(countdownSeconds + "s");
                                        countdownSeconds--;

                                        if (countdownSeconds == 0) {
                                            tvCap.setText("重新获取");
                                            tvCap.setEnabled(true);
                                            DealUtils.cancelTimer(timer);
                                        }
                                    }
                                });
                            } else {
                                DealUtils.cancelTimer(timer);
                            }
                        } catch (Throwable e) {
                            LogUtils.e(e);
                        }
                    }
                }, 1, 1000);
            }

            BindHelper.bindSingleClick(tvCap, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If the resend call returns true, startCountdown runs at once with the
                    // current age. A later 31010 event sets a new age and restarts it again.
                    if (SignCenter.resendCaptcha(registerInfo.getPhone(), 5)) {
                        startCountdown();
                    }
                }
            });

            etLogin0.setHint("手机号码");
            // The phone number comes from registerInfo, so its field is hidden but still keeps its
            // space in the layout.
            etLogin0.setVisibility(View.INVISIBLE);

            etLogin1.setHint("输入验证码");

            btnMain.setText("完成重置");
            btnMain.setEnabled(false);
            tvOption0.setText("");
            tvOption0.setVisibility(View.GONE);
            tvOption1.setText("");
            tvOption1.setVisibility(View.GONE);

            etLogin0.setImeOptions(EditorInfo.IME_ACTION_DONE);
            etLogin1.setImeOptions(EditorInfo.IME_ACTION_DONE);
            etLogin0.setImeActionLabel("确认", EditorInfo.IME_ACTION_DONE);
            etLogin1.setImeActionLabel("确认", EditorInfo.IME_ACTION_DONE);
            // Pressing done on either field submits through btnMain. Returning true consumes every
            // editor action, not only done.
            etLogin0.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        btnMain.performClick();
                    }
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
                    // The button is disabled during the click so a second tap cannot submit twice;
                    // each path below turns it back on.
                    v.setEnabled(false);

                    String cap = FormUtils.getText((TextView) etLogin1);
                    // An empty captcha stops here with an error on the field and no SignCenter
                    // call.
                    if (ValiUtils.isEmptyText(cap)) {
                        etLogin1.setError(getString(R.string.error_cap));
                        etLogin1.requestFocus();
                        v.setEnabled(true);
                        return;
                    }

                    toggleLoading(true);

                    // A true result means the captcha was accepted at once, so loading is hidden
                    // and the reset proceeds. Otherwise the loading state is left as it is.
                    if (SignCenter.validateForgetCaptcha(registerInfo.getPhone(), cap)) {
                        toggleLoading(false);

                        checkAndRegister();
                    }
                    v.setEnabled(true);
                }
            });

            BindHelper.bindSingleClick(tvOption0, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Disabled before finishing so that repeated taps do nothing. This view is set
                    // to GONE on this screen.
                    v.setEnabled(false);
                    finish();
                }
            });

            BindHelper.bindSingleClick(rlPage, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SoftUtils.hideSoftInputFromActivity(ForgetPwd1Actvt.this);
                }
            });
        }
    }

    /**
     * Restarts the resend countdown from registerInfo.getAge(), with the same tick behaviour as
     * the timer built in initData. An age of -1 instead leaves tvCap on ... and disabled.
     */
    final void startCountdown() {
        if (registerInfo.getAge() == -1) {
            tvCap.setText("...");
            tvCap.setEnabled(false);
        } else {
            countdownSeconds = registerInfo.getAge();
            tvCap.setEnabled(false);
            // Any previous timer goes through resetTimer before the new task is scheduled, so
            // every restart after a resend uses this one field.
            timer = DealUtils.resetTimer(timer);

            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    try {
                        if (!isFinishing() && tvCap != null) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    tvCap.setText(countdownSeconds + "s");
                                    countdownSeconds--;

                                    if (countdownSeconds == 0) {
                                        tvCap.setText("重新获取");
                                        tvCap.setEnabled(true);
                                        DealUtils.cancelTimer(timer);
                                    }
                                }
                            });
                        } else {
                            DealUtils.cancelTimer(timer);
                        }
                    } catch (Throwable e) {
                        LogUtils.e(e);
                    }
                }
            }, 1, 1000);
        }
    }

    /**
     * When resetPassword returns true, the user is logged in right away. Otherwise nothing happens
     * here, and events 31006 and 31007 carry the flow on; 31006 calls this method again once the
     * email is set.
     */
    final void checkAndRegister() {
        if (SignCenter.resetPassword(registerInfo)) {
            registerAccount();
        }
    }

    private void registerAccount() {
        // Logs in under platform "0" with the phone and password held in registerInfo.
        SignUser user = new SignUser();
        user.setPlatform("0");
        user.setMobile(registerInfo.getPhone());
        user.setPwd(registerInfo.getPassword());
        // The login result arrives as event 31011, which opens the map.
        SignCenter.loginUser(user, 5);
    }

    /**
     * Opens MainActivity, asks BuyueApp to close the sign-in pages (passing this activity), then
     * finishes this activity.
     */
    private void enterMain() {
        startActivity(new Intent(ForgetPwd1Actvt.this, MainActivity.class));
        BuyueApp.getInstance().closeSignPages(this);
        finish();
    }

    @Override
    public void onBind() {
        InputHelper.bindButton(btnMain, etLogin1);
    }

    @Override
    public void onUnbind() {
        InputHelper.updateButtonState(btnMain, etLogin1);
    }

    @Override
    public void onEventMainThread(MainEvent event) {
        // Ignores null events and any that arrive while the activity is finishing. Each case below
        // swallows Throwables silently.
        if (event == null || isFinishing()) {
            return;
        }

        switch (event.getCode()) {
            case 31006: {
                try {
                    if (event.isSuccess()) {
                        // A successful 31006 carries the account email as its message. The email
                        // is stored and the reset is tried again.
                        String email = event.getMessage();
                        registerInfo.setEmail(email);

                        checkAndRegister();
                    } else {
                        toggleLoading(false);
                        SMsg.show(event.getMessage());
                    }
                } catch (Throwable e) {
                }
            }
            break;
            case 31007: {
                try {
                    if (event.isSuccess()) {
                        // A successful 31007 skips the reset retry and logs in directly.
                        registerAccount();
                    } else {
                        toggleLoading(false);
                        SMsg.show(event.getMessage());
                    }
                } catch (Throwable e) {
                }
            }
            break;
            case 31010: {
                try {
                    toggleLoading(false);

                    // Both a successful resend and a too-frequent refusal restart the countdown;
                    // they differ only in where the seconds come from.
                    if (event.isSuccess() || event.isInterval()) {
                        int age = 0;
                        if (event.isInterval()) {
                            SMsg.show("获取验证码过于频繁");

                            try {
                                JSONObject json = new JSONObject(event.getMessage());
                                // A refusal carries JSON whose cd field holds the seconds to wait,
                                // so {"cd":"30"} gives 30.
                                age = NumUtils.parseIntOrZero(json.getString("cd"));
                            } catch (Throwable e) {
                                LogUtils.e(e);
                            }
                        } else {
                            try {
                                // A success message holds the seconds as text, so "60" gives 60.
                                age = NumUtils.parseIntOrZero(event.getMessage());
                            } catch (Throwable e) {
                                LogUtils.e(e);
                            }
                        }

                        // A missing or unparsable value parses to 0. That 0 is mapped to -1, so
                        // startCountdown shows ... rather than counting from 0.
                        age = age == 0 ? -1 : age;
                        registerInfo.setAge(age);
                        startCountdown();
                    } else {
                        SMsg.show(event.getMessage());
                    }
                } catch (Throwable e) {
                }
            }
            break;
            case 31011: {
                try {
                    // Loading is hidden whatever the login result, and success leaves through
                    // enterMain.
                    toggleLoading(false);
                    if (event.isSuccess()) {
                        enterMain();
                    } else {
                        SMsg.show(event.getMessage());
                    }
                } catch (Throwable e) {
                }
            }
            break;
        }
    }

}

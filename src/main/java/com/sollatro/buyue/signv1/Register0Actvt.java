/*
 * Runs the first registration step: the user enters a phone number and password, and the submit
 * button checks both and asks SignCenter to send a captcha. On a true result it opens
 * Register1Actvt with a RegisterInfo holding the entries. A captcha outcome can also arrive later
 * as a MainEvent on the event bus. onEventMainThread then reads a resend interval from it and
 * moves to the same next screen. The click handler, the bus handler and goNext all share the bound
 * views and registerInfo, and the bus handler writes into the registerInfo built by the latest
 * submit.
 */
package com.sollatro.buyue.signv1;

import android.content.Intent;
import android.os.Bundle;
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

import com.sollatro.buyue.R;
import com.sollatro.buyue.bus.MainBusListener;
import com.sollatro.buyue.bus.MainEvent;
import com.sollatro.buyue.signv1.base.BaseActivity;
import com.sollatro.buyue.signv1.click.BindHelper;
import com.sollatro.buyue.signv1.data.SignCenter;
import com.sollatro.buyue.signv1.modal.RegisterInfo;
import com.sollatro.buyue.signv1.modal.SignActvt;
import com.sollatro.buyue.signv1.utils.FormUtils;
import com.sollatro.buyue.signv1.utils.InputHelper;
import com.sollatro.buyue.signv1.utils.NumUtils;
import com.sollatro.buyue.signv1.utils.SMsg;
import com.sollatro.buyue.signv1.utils.SoftUtils;
import com.sollatro.buyue.signv1.utils.ValiUtils;
import com.sollatro.buyue.widget.wrap.MLFButton;
import com.apkfuns.logutils.LogUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class Register0Actvt extends BaseActivity implements MainBusListener, SignActvt, InputHelper.BindInput {
    @InjectView(R.id.logo_title) ImageView logoTitle;
    @InjectView(R.id.et_login0) EditText etLogin0;
    @InjectView(R.id.et_login1) EditText etLogin1;
    @InjectView(R.id.btn_main) MLFButton btnMain;      // MLFButton        提交按钮
    @InjectView(R.id.tv_option0) TextView tvOption0;
    @InjectView(R.id.tv_option1) TextView tvOption1;
    @InjectView(R.id.ll_form) LinearLayout llForm;        // LinearLayout     主体
    @InjectView(R.id.tv_tip) TextView tvTip;
    @InjectView(R.id.tv_cap) TextView tvCap;
    @InjectView(R.id.rl_page) RelativeLayout rlPage;       // RelativeLayout 页面布局

    /**
     * Built anew on each valid submit and sent as the "register_info" intent extra; a later bus
     * event updates whichever instance the last submit created.
     */
    RegisterInfo registerInfo;                          // 注册信息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.actvt_login_v1);
        // Views must be injected before initData, which reads and configures every bound field.
        ButterKnife.inject(this);
        initData();

        // Registering here lets onEventMainThread receive captcha results while this activity is
        // alive.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initViews() {
        inflateContent(0);
    }

    @Override
    protected void initData() {
        // Links the button's state to both inputs through InputHelper before the hints and the
        // initial disabled state below are applied.
        onBind();

        tvTip.setVisibility(View.GONE);
        tvCap.setVisibility(View.GONE);
        etLogin0.setHint("手机号码");
        etLogin1.setHint("设置密码");
        btnMain.setText("注册");
        btnMain.setEnabled(false);

        tvOption0.setText("<<返回登录");
        tvOption0.setVisibility(View.VISIBLE);
        tvOption1.setText("");
        tvOption1.setVisibility(View.GONE);

        etLogin0.setImeOptions(EditorInfo.IME_ACTION_DONE);
        etLogin1.setImeOptions(EditorInfo.IME_ACTION_DONE);
        etLogin0.setImeActionLabel("确认", EditorInfo.IME_ACTION_DONE);
        etLogin1.setImeActionLabel("确认", EditorInfo.IME_ACTION_DONE);
        etLogin0.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's confirm key on either field goes through performClick, so it gets
                // the same checks and single-click handling as a tap. Returning true consumes
                // every editor action, not only done.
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
                // Disabled at once to block a second submit while this one runs; every branch
                // below enables it again, including after a false captcha result.
                v.setEnabled(false);
                final String mobile = FormUtils.getText((TextView) etLogin0);
                final String password = FormUtils.getText((TextView) etLogin1);

                // The phone is checked before the password, so only the first invalid field gets
                // an error and focus.
                if (ValiUtils.isInvalidPhone(mobile)) {
                    etLogin0.setError(getString(R.string.error_mobile));
                    etLogin0.requestFocus();
                    v.setEnabled(true);
                } else if (ValiUtils.isInvalidPassword(password)) {
                    etLogin1.setError(getString(R.string.error_pwd));
                    etLogin1.requestFocus();
                    v.setEnabled(true);
                } else {
                    registerInfo = new RegisterInfo();
                    registerInfo.setPhone(mobile);
                    registerInfo.setPassword(password);
                    toggleLoading(true);
                    // A true result moves on immediately; on false the loading indicator stays
                    // visible until a MainEvent arrives and decides.
                    boolean isOk = SignCenter.sendCaptcha(mobile);
                    if ( isOk ) {
                        toggleLoading(false);
                        registerInfo.setAge(12);
                        goNext(-1);
                    }
                    v.setEnabled(true);
                }
            }
        });

        BindHelper.bindSingleClick(tvOption0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setEnabled(false);
                finish();
            }
        });
        BindHelper.bindSingleClick(rlPage, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoftUtils.hideSoftInputFromActivity(Register0Actvt.this);
            }
        });
    }

    /**
     * 跳转到下一步
     */
    private void goNext(final int sec) {
        String bundleName = "register_info";

        Intent intent = new Intent(Register0Actvt.this, Register1Actvt.class)
                .putExtra(bundleName, registerInfo);

        startActivity(intent);
        // Hides the keyboard after starting the next screen; this activity is not finished, so
        // going back shows the filled form.
        SoftUtils.hideSoftInputFromActivity(Register0Actvt.this);
    }

    @Override
    public void onBind() {
        InputHelper.bindButton(btnMain, etLogin0, etLogin1);
    }

    @Override
    public void onUnbind() {
        // Recomputes the button state from the current contents of both inputs.
        InputHelper.updateButtonState(btnMain, etLogin0, etLogin1);
    }

    /**
     * 消息总线
     */
    @Override
    public void onEventMainThread(MainEvent event) {
        // Ignores events once the activity is finishing, so no message or navigation starts from a
        // closing screen.
        if (event==null || isFinishing()) return;

        final int what = event.getCode();
        int sec = 0;
        try {
            // Any event clears the loading indicator shown by the submit handler, even codes the
            // switch does not handle.
            toggleLoading(false);

            switch (what) {
                case 31002: {
                    // A failure that is not an interval notice only shows its message and stays on
                    // this screen. An interval notice or a success both go on to the next step.
                    if ( !event.isSuccess() && !event.isInterval()) {
                        SMsg.show(event.getMessage());

                    } else {
                        if (event.isInterval()) {
                            SMsg.show("获取验证码过于频繁");

                            try {
                                // Interval notices carry JSON whose "cd" value gives the wait in
                                // seconds, so {"cd":"60"} gives sec 60. A parse error is logged
                                // and leaves sec at 0.
                                JSONObject object = new JSONObject(event.getMessage());
                                sec = NumUtils.parseIntOrZero(object.getString("cd"));   // 间隔秒数
                            } catch (Throwable e) {
                                LogUtils.e(e);
                            }

                        } else {
                            try {
                                // On success the message text itself is parsed as the seconds
                                // value, so a message of "45" gives sec 45.
                                sec = NumUtils.parseIntOrZero(event.getMessage());
                            } catch (Throwable e) {
                                LogUtils.e(e);
                            }
                        }

                        // A zero result, including when parsing above threw, becomes -1, the same
                        // value the click handler's direct path passes to goNext.
                        if (sec==0) sec = -1;

                        registerInfo.setAge(sec);
                        goNext(sec);
                    }

                    break;
                }
            }
        } catch (Throwable e) {
            // Any exception while handling the event is logged and swallowed, so the bus callback
            // itself never throws.
            LogUtils.e(e);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        try {
            // Clears a loading indicator still showing when the user leaves mid-request; any error
            // from doing so is ignored.
            toggleLoading(false);
        } catch (Throwable e) {
        }
    }
}

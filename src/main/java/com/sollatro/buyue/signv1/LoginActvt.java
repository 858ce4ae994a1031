/*
 * Runs the sign-in screen: a phone and password login, plus one-tap OAuth login through three
 * social platforms via the Umeng social SDK. Both paths send the current push registration id with
 * the request. That id is read from PushAgent at once if it is ready, or else polled on a Timer
 * thread. SignCenter.loginUser returns a boolean that onLoginResult uses only to keep or drop the
 * loading state. The final outcome arrives as MainEvent code 31001 on the EventBus, which either
 * opens MainActivity and finishes this screen or shows the error and re-enables the social
 * buttons.
 */
package com.sollatro.buyue.signv1;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.sollatro.buyue.help.Out;
import com.sollatro.buyue.signv1.base.BaseActivity;
import com.sollatro.buyue.signv1.click.BindHelper;
import com.sollatro.buyue.signv1.data.SignCenter;
import com.sollatro.buyue.signv1.modal.RegisterInfo;
import com.sollatro.buyue.signv1.modal.SignActvt;
import com.sollatro.buyue.signv1.utils.FormUtils;
import com.sollatro.buyue.signv1.utils.InputHelper;
import com.sollatro.buyue.signv1.utils.SMsg;
import com.sollatro.buyue.signv1.utils.SoftUtils;
import com.sollatro.buyue.signv1.utils.ValiUtils;
import com.sollatro.buyue.table.SignUser;
import com.sollatro.buyue.util.DealUtils;
import com.sollatro.buyue.util.FileUtils;
import com.sollatro.buyue.util.SLog;
import com.sollatro.buyue.util.SdkUtils;
import com.sollatro.buyue.util.SystemUtils;
import com.sollatro.buyue.widget.wrap.MLFButton;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class LoginActvt extends BaseActivity implements MainBusListener, SignActvt, InputHelper.BindInput {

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
    @InjectView(R.id.rl_social)
    RelativeLayout rlSocial;
    @InjectView(R.id.iv_sina)
    ImageView ivSina;
    @InjectView(R.id.iv_qq)
    ImageView ivQQ;
    @InjectView(R.id.iv_wechat)
    ImageView ivWechat;

    /**
     * Created only when the registration id is not ready in initData. It is cancelled once the id
     * is stored, after more than 1000 empty polls, on a successful 31001 event, or in onDestroy.
     */
    Timer timer;
    /**
     * 友盟推送注册ID
     */
    String registrationId;
    /**
     * 轮询注册ID的计数
     */
    int pollCount = 0;
    /**
     * 友盟社会化登录服务
     */
    final UMSocialService socialService = UMServiceFactory.getUMSocialService("com.umeng.login");

    /**
     * 授权登录的平台
     */
    private SHARE_MEDIA[] shareMedias;
    private RegisterInfo registerInfo;

    /**
     * setContentView must run before ButterKnife.inject, and inject before initData, because
     * initData dereferences the bound views at once. EventBus registration comes last, so 31001
     * events are delivered only once the views are set up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actvt_login_v1);
        ButterKnife.inject(this);

        // The "killall" extra lets a caller ask the app to close its other activities before this
        // screen takes over.
        if (getIntent().getBooleanExtra("killall", false)) {
            BuyueApp.getInstance().killAll(this);
        }
        initData();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initViews() {
        inflateContent(0);
    }

    @Override
    protected void initData() {
        // Ties the enabled state of btnMain to the two input fields. The button starts disabled,
        // so an empty form cannot be submitted.
        onBind();

        tvTip.setVisibility(View.GONE);
        tvCap.setVisibility(View.GONE);

        etLogin0.setHint("手机号码");
        etLogin1.setHint("密码");

        btnMain.setText("登录");
        btnMain.setEnabled(false);

        tvOption0.setText("立即注册");
        tvOption0.setVisibility(View.VISIBLE);
        tvOption1.setText("忘记密码");
        tvOption1.setVisibility(View.VISIBLE);

        // Both fields show a "done" key labelled 确认, and the listeners below turn it into a click
        // on btnMain.
        etLogin0.setImeOptions(EditorInfo.IME_ACTION_DONE);
        etLogin1.setImeOptions(EditorInfo.IME_ACTION_DONE);
        etLogin0.setImeActionLabel("确认", EditorInfo.IME_ACTION_DONE);
        etLogin1.setImeActionLabel("确认", EditorInfo.IME_ACTION_DONE);

        // 显示授权登录
        rlSocial.setVisibility(View.VISIBLE);

        // The listener returns true for every action, so the keyboard's own handling is always
        // consumed, not only for DONE. Pressing DONE runs the same validation as tapping the
        // button.
        etLogin0.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    btnMain.performClick();
                }
                return true;
            }
        });
        etLogin1.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    btnMain.performClick();
                }
                return true;
            }
        });

        // 登录逻辑
        BindHelper.bindSingleClick(btnMain, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the view first stops repeated taps while this runs. Each branch below
                // turns it back on.
                v.setEnabled(false);
                String text0 = FormUtils.getText((TextView) etLogin0);
                String text1 = FormUtils.getText((TextView) etLogin1);
                // The phone is checked before the password, and only the first failure is shown.
                // For example, a valid phone with a bad password puts the error and focus on
                // etLogin1 only.
                if (ValiUtils.isInvalidPhone(text0)) {
                    etLogin0.setError(getString(R.string.error_mobile));
                    etLogin0.requestFocus();
                    v.setEnabled(true);
                } else if (ValiUtils.isInvalidPassword(text1)) {
                    etLogin1.setError(getString(R.string.error_pwd));
                    etLogin1.requestFocus();
                    v.setEnabled(true);
                } else {
                    toggleLoading(true);
                    // Passes whatever registrationId holds at this moment, which is still null if
                    // the polling timer has not produced an id yet.
                    boolean result = SignCenter.loginUser(SdkUtils.buildPhoneLogin(text0, text1, registrationId));
                    // Success here only keeps the loading indicator up. Navigation waits for the
                    // 31001 event.
                    onLoginResult(result);
                    v.setEnabled(true);
                }
            }
        });
        // 注册逻辑
        BindHelper.bindSingleClick(tvOption0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActvt.this, Register0Actvt.class));
            }
        });
        BindHelper.bindSingleClick(tvOption1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActvt.this, ForgetPwd0Actvt.class));
            }
        });
        // 可以点击空白区域关闭键盘
        BindHelper.bindSingleClick(rlPage, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoftUtils.hideSoftInputFromActivity(LoginActvt.this);
            }
        });

        // 友盟推送
        final PushAgent instance = PushAgent.getInstance(this);
        // enable() is called before the checks, so the direct path is taken only when the agent is
        // enabled, registered and already has a non-empty id.
        instance.enable();
        if (instance.isEnabled() && instance.isRegistered()
                && !TextUtils.isEmpty(instance.getRegistrationId())) {
            registrationId = instance.getRegistrationId();
            BuyueApp.getInstance().pushId = registrationId;
            SLog.log("buyue-umeng---get direct" + registrationId);
        } else {
            // 去轮询获取id
            SLog.log("buyue-umeng---timer");
            // Polls every 100 ms, starting at once, on the Timer's own thread, and writes
            // registrationId and pushId from there. A tick that finds the id already set stores it
            // as pushId and cancels. For example, an id first returned on the third read is stored
            // and cancelled on the fourth tick.
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (registrationId == null || "".equalsIgnoreCase(registrationId)) {
                        registrationId = UmengRegistrar.getRegistrationId(LoginActvt.this);
                        SLog.log("buyue-umeng--slowgett" + registrationId);
                        SLog.log("umeng" + instance.isEnabled() + "-" + instance.isRegistered() + "-" + instance.getNotificationOnForeground());
                        pollCount++;
                    } else {
                        BuyueApp.getInstance().pushId = registrationId;
                        timer.cancel();
                    }

                    // pollCount grows only on empty ticks, so this stops after 1001 failed reads,
                    // about 100 seconds. onResume resets the count, which restarts that allowance.
                    if (pollCount > 1000) {
                        DealUtils.cancelTimer(timer);
                    }
                }
            }, 0, 100);
        }

        FileUtils.init();

        // Runs last, because it attaches listeners to the bound social ImageViews.
        setupSocialLogin();
    }

    private void goToMain() {
        startActivity(new Intent(this, MainActivity.class));
        SoftUtils.hideSoftInputFromActivity(this);
        finish();
    }

    @Override
    public void onBind() {
        InputHelper.bindButton(btnMain, etLogin0, etLogin1);
    }

    @Override
    public void onUnbind() {
        InputHelper.updateButtonState(btnMain, etLogin0, etLogin1);
    }

    @Override
    public void onEventMainThread(MainEvent event) {
        // Events that arrive while the activity is finishing are dropped, so a late result cannot
        // start MainActivity twice.
        if (event == null || isFinishing()) {
            return;
        }
        switch (event.getCode()) {
            case 31001:
                try {
                    toggleLoading(false);
                    if (event.isSuccess()) {
                        // 直接进入主页
                        Intent intent = new Intent();
                        intent.setClass(this, MainActivity.class);
                        // The extra tells MainActivity to start its own login step after arrival.
                        intent.putExtra("need_login_xmpp", true);
                        startActivity(intent);
                        DealUtils.cancelTimer(timer);
                        finish();
                    } else {
                        SMsg.show(event.getMessage());
                        enableSocialButtons();
                    }
                } catch (Throwable e) {
                    toggleLoading(false);
                    Out.toast(R.string.msg_net_timeout);
                    enableSocialButtons();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The app's onTerminate runs before the default back handling finishes this screen.
        BuyueApp.getInstance().onTerminate();
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // SSO authorisation returns through the activity result. The handler registered for this
        // request code receives it, and codes with no handler are ignored.
        UMSsoHandler ssoHandler = socialService.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * The order WEIXIN, QQ, SINA is relied on by position. It matches the imageViews list in
     * setupSocialLogin and cases 0 to 2 of the builder switch.
     */
    private void initShareMedias() {
        shareMedias = new SHARE_MEDIA[]{
                SHARE_MEDIA.WEIXIN,
                SHARE_MEDIA.QQ,
                SHARE_MEDIA.SINA
        };
    }

    /**
     * Registers the platform handlers with the social service, then gives each social ImageView a
     * click handler. That handler runs OAuth, fetches the platform profile, builds a SignUser and
     * logs in.
     */
    private void setupSocialLogin() {
        initShareMedias();
        // 微信登录的设置
        UMWXHandler wxHandler = new UMWXHandler(LoginActvt.this, "YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET");
        wxHandler.addToSocialSDK();

        // 微博登录的设置
        socialService.getConfig().setSsoHandler(new SinaSsoHandler());
        // QQ登录的设置
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(LoginActvt.this, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        qqSsoHandler.addToSocialSDK();
        // 新浪授权sso方式
        SinaSsoHandler sinaSsoHandler = new SinaSsoHandler(LoginActvt.this);
        sinaSsoHandler.addToSocialSDK();

        // 设置授权后关注的ID
        socialService.getConfig().addFollow(SHARE_MEDIA.SINA, "YOUR_SINA_FOLLOW_UID");

        // 按钮顺序与 shareMedias 对应
        List<ImageView> imageViews = new ArrayList<ImageView>();
        imageViews.add(ivWechat);
        imageViews.add(ivQQ);
        imageViews.add(ivSina);
        int length = imageViews.size();
        // position and shareMedia are copied into finals so that each listener keeps its own index
        // and platform. length is 3, the same as shareMedias.length.
        for (int i = 0; i < length; i++) {
            final int position = i;
            ImageView imageView = imageViews.get(i);
            final SHARE_MEDIA shareMedia = shareMedias[i];
            imageView.setOnTouchListener(SystemUtils.touchListener);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // All three buttons are disabled so that only one authorisation runs at a
                    // time. Each failure path re-enables them through enableSocialButtons.
                    disableSocialButtons();
                    if (SystemUtils.isNetworkUnavailable((Context) LoginActvt.this)) {
                        Out.toast(getString(R.string.msg_net_timeout));
                        enableSocialButtons();
                    } else {
                        showLoading(true, 120);
                        // 授权
                        socialService.doOauthVerify(LoginActvt.this, shareMedia, new SocializeListeners.UMAuthListener() {
                            @Override
                            public void onStart(SHARE_MEDIA platform) {
                            }

                            @Override
                            public void onError(SocializeException e, SHARE_MEDIA platform) {
                                onSocialLoginFailed();
                            }

                            @Override
                            public void onComplete(final Bundle bundle, SHARE_MEDIA platform) {
                                // Authorisation counts only when the returned bundle has a
                                // non-empty "uid". Otherwise the attempt fails with a toast.
                                if (bundle != null && !TextUtils.isEmpty(bundle.getString("uid"))) {
                                    socialService.getPlatformInfo(LoginActvt.this, shareMedia, new SocializeListeners.UMDataListener() {
                                        @Override
                                        public void onStart() {
                                        }

                                        @Override
                                        public void onComplete(int status, Map<String, Object> resultMap) {
                                            // Profile data is used only when status is 200 and a
                                            // map came back.
                                            if (status != 200 || resultMap == null) {
                                                onSocialLoginFailed();
                                            } else {
                                                try {
                                                    SignUser signUser = null;
                                                    // Picks the builder by button position. Only case 1
                                                    // also needs the uid from the authorisation bundle.
                                                    switch (position) {
                                                        case 0:
                                                            signUser = SdkUtils.buildWechatUser(resultMap, registrationId);
                                                            break;
                                                        case 1:
                                                            signUser = SdkUtils.buildQQUser(resultMap, bundle.getString("uid"), registrationId);
                                                            break;
                                                        case 2:
                                                            signUser = SdkUtils.buildSinaUser(resultMap, registrationId);
                                                            break;
                                                    }
                                                    // The Boolean result is unboxed when passed to
                                                    // onLoginResult, so a null result throws
                                                    // NullPointerException. That exception is caught
                                                    // below and treated as a failed login.
                                                    Boolean result = SignCenter.loginUser(new SignUser(signUser), 1, false);
                                                    onLoginResult(result);
                                                } catch (NullPointerException e) {
                                                    onLoginResult(false);
                                                }
                                            }
                                        }
                                    });
                                } else {
                                    onSocialLoginFailed();
                                    Out.toast("授权失败，请稍后重试");
                                }
                            }

                            @Override
                            public void onCancel(SHARE_MEDIA platform) {
                                onSocialLoginFailed();
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * true leaves the loading indicator up to wait for the 31001 event. false hides it and shows
     * the timeout message.
     */
    final void onLoginResult(boolean result) {
        if (result == Boolean.TRUE) {
            showLoading(true, 120);
        } else {
            toggleLoading(false);
            Out.toast(R.string.msg_net_timeout);
        }
    }

    /**
     * Re-enables the social buttons in case an authorisation was left unfinished. Resetting
     * pollCount gives a still-running timer a new 1000-poll allowance.
     */
    @Override
    public void onResume() {
        super.onResume();
        enableSocialButtons();
        pollCount = 0;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        enableSocialButtons();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the polling thread so that it does not keep writing to this activity after it is
        // destroyed.
        DealUtils.cancelTimer(timer);
    }

    final void disableSocialButtons() {
        ivQQ.setEnabled(false);
        ivWechat.setEnabled(false);
        ivSina.setEnabled(false);
    }

    final void enableSocialButtons() {
        ivQQ.setEnabled(true);
        ivWechat.setEnabled(true);
        ivSina.setEnabled(true);
    }

    /**
     * Shared by the error, cancel and bad-profile paths. It re-enables the buttons and hides the
     * loading indicator.
     */
    final void onSocialLoginFailed() {
        enableSocialButtons();
        toggleLoading(false);
    }
}

/*
 * Hosts the login, sign-up and password-reset screens in one container, one fragment per step.
 * currentStep selects the titles in updateTitles, the parent step in goBack, and what the right
 * action-bar text does. showStep moves forward by replacing the fragment and pushing a back-stack
 * entry, while goBack pops and sets the parent step. Receivers registered from onResume to onPause
 * close the progress dialog on login, logout and timeout broadcasts and show notices, and
 * fragments open and close that dialog through onShowProgress. currentStep is saved in
 * onSaveInstanceState and read back in onCreate.
 */
package com.sollatro.buyue.sign;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.sollatro.buyue.BuyueApp;
import com.sollatro.buyue.MainActivity;
import com.sollatro.buyue.R;
import com.sollatro.buyue.help.Out;
import com.sollatro.buyue.interf.ProListener;
import com.sollatro.buyue.util.SystemUtils;
import com.sollatro.buyue.util.ToolUtils;
import com.sollatro.buyue.widget.RoundProgressDialog;
import com.umeng.message.UmengRegistrar;

public class SignMainActivity extends FragmentActivity implements ProListener {

    /**
     * Tags for the container's fragment; FRAG_PWD is used for both sign-up steps and the first
     * password step.
     */
    public static final String FRAG_LOGIN = "frag_login";
    public static final String FRAG_PWD = "frag_pwd";
    public static final String FRAG_PWD_2 = "frag_pwd_2";

    Activity activity;
    @InjectView(R.id.frag_con)
    FrameLayout fragCon;
    @InjectView(R.id.btn_left)
    TextView tvLeft;
    private TextView titleText;
    private TextView rightText;
    int currentStep = 0;

    /**
     * Step numbers; goBack and rightClickListener use the literals 0, 1 and 3, and SignFragment
     * calls showStep(2), so these values must stay as they are.
     */
    public static final int STEP_LOGIN = 0;
    public static final int STEP_SIGN = 1;
    public static final int STEP_SIGN_SECOND = 2;
    public static final int STEP_PWD = 3;
    public static final int STEP_PWD_SECOND = 4;

    RoundProgressDialog progressDialog;
    private View rootView;

    /**
     * 返回上一页
     */
    final void goBack() {
        // Maps each step to its parent: 1→0, 2→1, 3→0, 4→3, and at login the activity finishes
        // with a slide-out animation. popBackStackImmediate removes the fragment synchronously, so
        // the titles set next match the restored screen; for example, going back from step 4 shows
        // PwdFragment titled 忘记密码.
        FragmentManager fm = getSupportFragmentManager();
        switch (this.currentStep) {
            case STEP_LOGIN:
                this.activity.finish();
                this.activity.overridePendingTransition(
                        R.anim.in_from_left, R.anim.out_from_right);
                break;
            case STEP_SIGN:
                fm.popBackStackImmediate();
                this.currentStep = 0;
                updateTitles(this.currentStep);
                break;
            case STEP_SIGN_SECOND:
                fm.popBackStackImmediate();
                this.currentStep = 1;
                updateTitles(this.currentStep);
                break;
            case STEP_PWD:
                fm.popBackStackImmediate();
                this.currentStep = 0;
                updateTitles(this.currentStep);
                break;
            case STEP_PWD_SECOND:
                fm.popBackStackImmediate();
                this.currentStep = 3;
                updateTitles(this.currentStep);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view is set first so ButterKnife.inject can find frag_con and btn_left;
        // setupActionBar and inject must both run before updateTitles, which writes to tvLeft,
        // rightText and titleText.
        setContentView(R.layout.dialog_sign_main);
        this.activity = this;
        if (savedInstanceState != null) {
            // After recreation the saved step is restored; the fragment itself comes back from the
            // FragmentManager, not from showStep.
            this.currentStep = savedInstanceState.getInt("current_step", STEP_LOGIN);
        }
        // The Umeng push registration id, kept in the public registrationId field.
        this.registrationId = UmengRegistrar.getRegistrationId(activity);
        //设置actionBar
        setupActionBar();
        ButterKnife.inject(this);
        updateTitles(this.currentStep);
        showMainTitle();
        setupClickListeners();
    }

    private void setupActionBar() {
        ActionBar bar = getActionBar();
        bar.setDisplayHomeAsUpEnabled(false);
        bar.setDisplayShowCustomEnabled(true);
        bar.setDisplayShowHomeEnabled(false);
        // The bar layout is inflated against a throwaway LinearLayout only to get layout params,
        // then installed as a full-size custom view; tv_right and ab_title are looked up after
        // setCustomView because they live in it.
        this.rootView = LayoutInflater.from(this).inflate(
                R.layout.ab_green_sign, new LinearLayout(this), false);
        bar.setCustomView(this.rootView, new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT));
        bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        bar.setBackgroundDrawable(null);
        //获取右边文字
        this.rightText = (TextView) findViewById(R.id.tv_right);
        this.titleText = (TextView) findViewById(R.id.ab_title);
    }

    /**
     * Sets the left text, right text and title for each step; the right text is non-empty only at
     * login, where rightClickListener acts, and unknown steps leave the texts unchanged.
     */
    private void updateTitles(int step) {
        switch (step) {
            case STEP_LOGIN:
                this.tvLeft.setText("返回");
                this.rightText.setText("注册");
                this.titleText.setText("登录");
                break;
            case STEP_SIGN:
                this.tvLeft.setText("登录");
                this.rightText.setText("");
                this.titleText.setText("注册");
                break;
            case STEP_SIGN_SECOND:
                this.tvLeft.setText("登录");
                this.rightText.setText("");
                this.titleText.setText("注册");
                break;
            case STEP_PWD:
                this.tvLeft.setText("登录");
                this.rightText.setText("");
                this.titleText.setText("忘记密码");
                break;
            case STEP_PWD_SECOND:
                this.tvLeft.setText("登录");
                this.rightText.setText("");
                this.titleText.setText("忘记密码");
                break;
            default:
                break;
        }
    }

    private void setupClickListeners() {
        // Shows login only when the container is empty, as on a first start; there showStep's
        // updateTitles also replaces the "main" title set by showMainTitle.
        if (getSupportFragmentManager().findFragmentById(R.id.frag_con) == null) {
            showStep(STEP_LOGIN);
        }
        this.tvLeft.setOnClickListener(leftClickListener);
        this.rightText.setOnClickListener(this.rightClickListener);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void showStep(int step) {
        // currentStep and the titles change at once, while commit only schedules the fragment
        // swap. Each back-stack entry is named by its step, such as "1" for sign-up; an unknown
        // step commits an empty transaction.
        this.currentStep = step;
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        updateTitles(step);
        switch (step) {
            case STEP_LOGIN:
                ft.replace(R.id.frag_con, LoginFragment.newInstance(),
                        FRAG_LOGIN);
                ft.addToBackStack(String.valueOf(step));
                break;
            case STEP_SIGN:
                ft.replace(R.id.frag_con, SignFragment.newInstance(),
                        FRAG_PWD);
                ft.addToBackStack(String.valueOf(step));
                break;
            case STEP_SIGN_SECOND:
                ft.replace(R.id.frag_con, SignSecondFragment
                        .newInstance(), FRAG_PWD);
                ft.addToBackStack(String.valueOf(step));
                break;
            case STEP_PWD:
                ft.replace(R.id.frag_con, PwdFragment.newInstance(),
                        FRAG_PWD);
                ft.addToBackStack(String.valueOf(step));
                break;
            case STEP_PWD_SECOND:
                ft.replace(R.id.frag_con, PwdSecondFragment.newInstance(),
                        FRAG_PWD_2);
                ft.addToBackStack(String.valueOf(step));
                break;
            default:
                break;
        }
        ft.commit();
    }

    /**
     * 显示主标题
     */
    private void showMainTitle() {
        this.titleText.setText("main");
        this.titleText.setVisibility(View.VISIBLE);
    }

    public void onLoginResult(boolean success) {
        // true opens a "登录中" progress dialog with timeout 120 passed to ToolUtils; false closes
        // any dialog and shows the network-timeout message.
        if (success == Boolean.TRUE) {
            showProgress("登录中", 120);
        } else {
            SystemUtils.dismissDialog(this.progressDialog);
            Out.sendResString(R.string.msg_net_timeout);
        }
    }

    //==========================================注册、注销广播========================================
    @Override
    public void onResume() {
        super.onResume();
        registerReceivers();
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterReceivers();
    }

    private void registerReceivers() {
        // Actions listened for are "do_login_direct" for the login result, "logout.finish",
        // "timeout" and "notice".
        SystemUtils.registerReceiver(loginResultReceiver, "do_login_direct",
                this.activity);
        SystemUtils.registerReceiver(logoutReceiver, "logout.finish", this.activity);
        SystemUtils.registerReceiver(timeoutReceiver, "timeout", this.activity);
        SystemUtils.registerReceiver(noticeReceiver, "notice", this.activity);
    }

    private void unregisterReceivers() {
        SystemUtils.unregisterReceiver(loginResultReceiver, this.activity);
        SystemUtils.unregisterReceiver(logoutReceiver, this.activity);
        SystemUtils.unregisterReceiver(timeoutReceiver, this.activity);
        SystemUtils.unregisterReceiver(noticeReceiver, this.activity);
    }

    /**
     * Filled in onCreate from UmengRegistrar; it starts empty.
     */
    public String registrationId = "";

    //=================================登录结果的广播================================================
    private final BroadcastReceiver loginResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The dialog is closed before the result is checked. On SUCCESS, MainActivity is
            // started with need_login_xmpp set, this activity finishes and BuyueApp finishes its
            // login activities; otherwise the "data" extra is shown.
            SystemUtils.dismissDialog(SignMainActivity.this.progressDialog);
            String ret = intent.getStringExtra("ret");
            String data = intent.getStringExtra("data");
            if ("SUCCESS".equalsIgnoreCase(ret)) {
                /* 为登录成功时，返回 */
                Intent intent2main = new Intent();
                intent2main.setClass(SignMainActivity.this.activity,
                        MainActivity.class);
                intent2main.putExtra("need_login_xmpp", true);
                startActivity(intent2main);
                finish();
                BuyueApp.getInstance().finishLoginActivities();
            } else {
                Out.sendNotice(data);
            }
        }
    };
    //=================================注销结果的广播================================================
    private final BroadcastReceiver logoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            SystemUtils.dismissDialog(SignMainActivity.this.progressDialog);
        }
    };
    //=================================登录超时广播==================================================
    private final BroadcastReceiver timeoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            SystemUtils.dismissDialog(SignMainActivity.this.progressDialog);
            Out.sendResString(R.string.msg_net_timeout);
        }
    };

    //=================================提示广播（各步骤的错误提示）==================================
    private final BroadcastReceiver noticeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Shows the "msg" extra as a short toast over this activity.
            Toast.makeText(SignMainActivity.this, intent.getStringExtra("msg"), Toast.LENGTH_SHORT).show();
        }
    };

    //==========================================进度===========================================
    private void showProgress(String msg, int timeout) {
        // Closes any earlier dialog first, so progressDialog refers to at most one open dialog.
        SystemUtils.dismissDialog(this.progressDialog);
        this.progressDialog = ToolUtils.showProgressDialog(msg, this.activity, timeout);
    }

    @Override
    public void onShowProgress(boolean showOrHide) {
        // Always closes the current dialog; true then opens a new one with an empty message and
        // timeout 120. SignFragment calls this around captcha validation.
        SystemUtils.dismissDialog(this.progressDialog);
        if (showOrHide) {
            this.progressDialog = ToolUtils.showProgressDialog("", this.activity, 120);
        }
    }

    //==========================================点击===========================================
    private final View.OnClickListener leftClickListener = new View.OnClickListener() {
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
        @Override
        public void onClick(View v) {
            // The left text is disabled while goBack runs and re-enabled afterwards, even when
            // goBack finished the activity.
            v.setEnabled(false);
            SignMainActivity.this.goBack();
            v.setEnabled(true);
        }
    };
    private final View.OnClickListener rightClickListener = new View.OnClickListener() {
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
        @Override
        public void onClick(View v) {
            FragmentManager fm = getSupportFragmentManager();
            // Only the login step reacts, by moving to sign-up; on other steps the right text is
            // empty and a tap does nothing.
            switch (SignMainActivity.this.currentStep) {
                case 0:
                    SignMainActivity.this.showStep(1);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onBackPressed() {
        // System back follows the same step map as the left text, so currentStep and the titles
        // stay in step with the popped fragment.
        goBack();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate under the same key, defaulting to STEP_LOGIN.
        outState.putInt("current_step", this.currentStep);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears fragCon and tvLeft after destruction.
        ButterKnife.reset(this);
    }

}

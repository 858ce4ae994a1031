/*
 * Collects a nickname, a password and a repeated password, submits a registration and, on a
 * successful result, logs the user straight in. One text watcher keeps the register button enabled
 * only while all three fields are non-blank. The click handler validates the input and calls
 * SignCenter.register with the mobile number saved earlier under "tep_mobile". The outcome returns
 * as a "register" broadcast, which is received only between onResume and onPause. Its handler
 * stores the password, logs in and reports to the hosting SignMainActivity.
 */
package com.sollatro.buyue.sign;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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

import com.sollatro.buyue.BuyueApp;
import com.sollatro.buyue.R;
import com.sollatro.buyue.help.Out;
import com.sollatro.buyue.interf.ProListener;
import com.sollatro.buyue.interf.SimpleTextWatcher;
import com.sollatro.buyue.service.SignCenter;
import com.sollatro.buyue.util.SdkUtils;
import com.sollatro.buyue.util.SpUtils;
import com.sollatro.buyue.util.SystemUtils;

public class SignSecondFragment extends Fragment implements ProListener {
    @InjectView(R.id.input_nickname)
    EditText inputNickname;// 昵称
    @InjectView(R.id.input_pwd)
    EditText inputPwd;
    @InjectView(R.id.input_pwd_repeat)
    EditText inputPwdRepeat;
    @InjectView(R.id.btn_mobile_register)
    TextView btnMobileRegister;

    /**
     * Captured in onCreate. It is the Context for registering, logging in and the receiver, and it
     * is the target for progress and login-result callbacks.
     */
    Activity activity;

    public static SignSecondFragment newInstance() {
        SignSecondFragment fragment = new SignSecondFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_sign_2, container, false);
        ButterKnife.inject(this, root);
        // Listeners are attached only after ButterKnife.inject, because they dereference the
        // injected fields.
        addListeners();
        return root;
    }

    private void addListeners() {
        inputNickname.addTextChangedListener(textWatcher);
        inputPwd.addTextChangedListener(textWatcher);
        inputPwdRepeat.addTextChangedListener(textWatcher);
        btnMobileRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled while the input is checked and is re-enabled in every
                // branch before the handler returns.
                v.setEnabled(false);
                String nick = inputNickname.getText().toString().trim();
                String pwd = inputPwd.getText().toString().trim();
                String pwdRepeat = inputPwdRepeat.getText().toString().trim();

                // Mismatch is checked before emptiness. With nickname "a", password "abc" and
                // repeat "", the not-repeated notice is shown rather than the incomplete-form one.
                // Both values are trimmed, so "abc " matches "abc".
                if (!pwd.equals(pwdRepeat)) {
                    Out.sendNotice(getResources().getString(R.string.pwd_is_norepeat));
                    v.setEnabled(true);
                } else if ("".equalsIgnoreCase(nick) || "".equalsIgnoreCase(pwd) || "".equalsIgnoreCase(pwdRepeat)) {
                    Out.sendNotice(getResources().getString(R.string.form_is_nofull));
                    v.setEnabled(true);
                } else {
                    // 注册
                    SignCenter.register(SpUtils.getString("tep_mobile"), pwd, nick, activity);
                    v.setEnabled(true);
                }
            }
        });
    }

    /**
     * 长度检查
     */
    private final TextWatcher textWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            // A change in any of the three fields re-checks all three. Whitespace-only input
            // counts as empty because of trim, so the button stays disabled.
            String nick = inputNickname.getText().toString().trim();
            String pwd = inputPwd.getText().toString().trim();
            String pwdRepeat = inputPwdRepeat.getText().toString().trim();

            if (!"".equalsIgnoreCase(nick) &&
                    !"".equalsIgnoreCase(pwd) &&
                    !"".equalsIgnoreCase(pwdRepeat)) {
                btnMobileRegister.setEnabled(true);
            } else {
                btnMobileRegister.setEnabled(false);
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        registerReceiver();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with onResume. A register result broadcast while the fragment is paused is not
        // delivered to it, and the receiver never runs after onDestroyView has cleared the fields.
        unregisterReceiver();
    }

    /**
     * 页面内广播
     */
    private void registerReceiver() {
        SystemUtils.registerReceiver(receiver, "register", activity);
    }

    private void unregisterReceiver() {
        SystemUtils.unregisterReceiver(receiver, activity);
    }

    // 注册结果的广播接收器
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent data) {
            // Progress is hidden on every result, success or failure, before the extras are read.
            if (activity instanceof SignMainActivity) {
                ((SignMainActivity) activity).onShowProgress(false);
            }
            // "ret" is compared case-insensitively with "SUCCESS". Any other value, including a
            // missing extra, falls to the branch that shows msg.
            String successOrFailed = data.getStringExtra("ret");
            String msg = data.getStringExtra("msg");
            if ("SUCCESS".equalsIgnoreCase(successOrFailed)) {
                // The password is re-read from the field when the result arrives. It is saved
                // under "user_pwd" and combined with the stored mobile and the app's lastTag to
                // log in. login's boolean is then passed to onLoginResult.
                String pwd = inputPwd.getText().toString().trim();
                SpUtils.putString("user_pwd", pwd);
                // 登陆
                boolean ret = SignCenter.login(SdkUtils.createUserFromPassword(SpUtils.getString("tep_mobile"),
                        pwd, BuyueApp.getInstance().lastTag), activity);
                ((SignMainActivity) activity).onLoginResult(ret);
            } else {
                Out.sendNotice(msg);
            }
        }
    };

    @Override
    public void onShowProgress(boolean isShow) {
        // Forwards progress requests only when the host implements ProListener; otherwise they are
        // dropped.
        if (activity instanceof ProListener) {
            ((ProListener) activity).onShowProgress(isShow);
        }
    }
}

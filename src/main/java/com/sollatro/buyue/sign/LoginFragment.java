/*
 * Shows the mobile-and-password login form, and the login button is enabled only while both fields
 * hold non-blank text. Views are bound by ButterKnife in onCreateView and released in
 * onDestroyView. On click, doLogin validates the input and stores the password under "user_pwd"
 * for SignCenter to read. It then starts the login and passes the host SignMainActivity whether a
 * request was sent; the server's answer arrives later through SignCenter's broadcast.
 */
package com.sollatro.buyue.sign;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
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
import com.sollatro.buyue.help.Out;
import com.sollatro.buyue.interf.SimpleTextWatcher;
import com.sollatro.buyue.service.SignCenter;
import com.sollatro.buyue.table.User;
import com.sollatro.buyue.util.SdkUtils;
import com.sollatro.buyue.util.SpUtils;
import com.sollatro.buyue.util.StringUtils;
import com.sollatro.buyue.util.SystemUtils;

public class LoginFragment extends Fragment {

    /**
     * Cached in onCreate; doLogin casts it to SignMainActivity without a check, so the host must
     * be that activity when a login is submitted.
     */
    Activity activity;

    @InjectView(R.id.input_mobile)
    EditText inputMobile;

    @InjectView(R.id.input_pwd)
    EditText inputPwd;

    @InjectView(R.id.btn_mobile_login)
    TextView btnMobileLogin;

    @InjectView(R.id.btn_go_pwd)
    TextView btnGoPwd;

    public static LoginFragment newInstance() {
        LoginFragment fragment = new LoginFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public LoginFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_login, container, false);
        ButterKnife.inject(this, view);
        bindListeners();
        return view;
    }

    private void bindListeners() {
        // 输入框监听
        inputMobile.addTextChangedListener(textWatcher);
        inputPwd.addTextChangedListener(textWatcher);
        inputMobile.requestFocus();
        // 延时呼出键盘
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                SystemUtils.showKeyboard(activity, inputMobile);
            }
        }, 500);
        // 手机号登录
        btnMobileLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The button is disabled only while doLogin runs synchronously and is re-enabled
                // right after, since login itself returns without waiting for the server.
                v.setEnabled(false);
                doLogin(v);
                v.setEnabled(true);
            }
        });
        btnGoPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves SignMainActivity to step 3; with any other host the click does nothing.
                if (activity instanceof SignMainActivity) {
                    ((SignMainActivity) activity).showStep(3);
                }
            }
        });
    }

    final void doLogin(View v) {
        String mobile = inputMobile.getText().toString().trim();
        String password = inputPwd.getText().toString().trim();
        // The checks run in order (empty mobile, empty password, phone format), so only the first
        // problem is shown; for example, a blank mobile with a blank password reports only the
        // mobile notice.
        if ("".equalsIgnoreCase(mobile)) {
            v.setEnabled(true);
            Out.sendNotice("手机号不能为空");
        } else if ("".equalsIgnoreCase(password)) {
            v.setEnabled(true);
            Out.sendNotice("密码不能为空");
        } else if (!StringUtils.isPhoneNumber(mobile)) {
            v.setEnabled(true);
            Out.sendNotice(getResources().getString(R.string.mobile_no_match));
        } else {
            User user = SdkUtils.createUserFromPassword(mobile, password, ((SignMainActivity) activity).registrationId);
            // The password must be saved before SignCenter.login, because the mobile login request
            // reads it back from "user_pwd".
            SpUtils.putString("user_pwd", password);
            // before is true when a request was sent and false when the network was unavailable.
            boolean before = SignCenter.login(user, activity);
            ((SignMainActivity) activity).onLoginResult(before);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    /**
     * 简化的TextWatcher
     */
    private final TextWatcher textWatcher = new SimpleTextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {
            // The same watcher is attached to both fields, so an edit in either one re-checks
            // both; a value of only spaces trims to empty and keeps the button disabled.
            String mobile = inputMobile.getText().toString().trim();
            String password = inputPwd.getText().toString().trim();
            if ("".equalsIgnoreCase(mobile) || "".equalsIgnoreCase(password)) {
                btnMobileLogin.setEnabled(false);
            } else {
                btnMobileLogin.setEnabled(true);
            }
        }
    };
}

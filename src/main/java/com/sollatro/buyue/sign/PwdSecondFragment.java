/*
 * Drives the step where the user sets a new password after the mobile captcha was validated. The
 * submit button checks that both entries match and are filled, then passes the code saved under
 * tep_code to SignCenter.editForgetPwd. Its outcome arrives as an edit_forget_pwd broadcast,
 * handled only while the fragment is resumed. On success the password is stored as user_pwd and a
 * login is made with the mobile saved under tep_mobile and the app's lastTag, with the result
 * handed to SignMainActivity. formWatcher keeps the submit button disabled while either field is
 * empty.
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

public class PwdSecondFragment extends Fragment implements ProListener {

    Activity activity;
    @InjectView(R.id.input_pwd)
    EditText inputPwd;
    @InjectView(R.id.input_pwd_repeat)
    EditText inputPwdRepeat;
    @InjectView(R.id.btn_mobile_register)
    TextView btnMobileRegister;

    public static PwdSecondFragment newInstance() {
        PwdSecondFragment fragment = new PwdSecondFragment();
        Bundle extra = new Bundle();
        fragment.setArguments(extra);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Kept for SignCenter calls and for the receiver's casts to SignMainActivity.
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_pwd_2, container, false);
        // Must precede bindListeners, which uses the injected fields.
        ButterKnife.inject(this, rootView);
        bindListeners();
        return rootView;
    }

    private void bindListeners(){
        inputPwd.addTextChangedListener(formWatcher);
        inputPwdRepeat.addTextChangedListener(formWatcher);

        btnMobileRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabled against double taps; each path below enables it again.
                view.setEnabled(false);

                String pwd = inputPwd.getText().toString().trim();
                String pwdRepeat = inputPwdRepeat.getText().toString().trim();

                // Mismatch is checked first, so two empty fields pass it and are caught by the
                // empty check. E.g. abc and abd give the mismatch notice, while two blanks give
                // the form-incomplete notice.
                if( ! pwd.equals(pwdRepeat)){
                    Out.sendNotice(getResources().getString(R.string.pwd_is_norepeat));
                    view.setEnabled(true);
                    return;
                }

                if("".equalsIgnoreCase(pwd) || "".equalsIgnoreCase(pwdRepeat)){
                    Out.sendNotice(getResources().getString(R.string.form_is_nofull));
                    view.setEnabled(true);
                    return;
                }

                // Written by PwdFragment's validation receiver when the captcha check succeeded.
                String code = SpUtils.getString("tep_code");
                SignCenter.editForgetPwd(code, pwd, activity);
                view.setEnabled(true);
            }
        });
    }

    /**
     * Both fields share this watcher, so an edit in either re-checks that both are non-empty after
     * trimming.
     */
    private final TextWatcher formWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            String pwd = inputPwd.getText().toString().trim();
            String pwdRepeat = inputPwdRepeat.getText().toString().trim();

            if ("".equalsIgnoreCase(pwd) || "".equalsIgnoreCase(pwdRepeat)) {
                btnMobileRegister.setEnabled(false);
            }else{
                btnMobileRegister.setEnabled(true);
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
        // Registered here and unregistered in onPause, so results are handled only while the
        // fragment is in the foreground.
        registerReceiver();
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterReceiver();
    }

    private void registerReceiver(){
        SystemUtils.registerReceiver(editPwdReceiver, "edit_forget_pwd", activity);
    }

    private void unregisterReceiver(){
        SystemUtils.unregisterReceiver(editPwdReceiver, activity);
    }

    @Override
    public void onShowProgress(boolean show){
        // Forwards only when the activity implements ProListener; otherwise the call does nothing.
        if(activity instanceof ProListener){
            ((ProListener) activity).onShowProgress(show);
        }
    }
    /**
     * Hides progress, then on SUCCESS re-reads the trimmed password field, so the saved user_pwd
     * and the login use what the field holds when the broadcast arrives. Any other ret shows msg.
     */
    private final BroadcastReceiver editPwdReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(activity instanceof SignMainActivity){
                ((SignMainActivity) activity).onShowProgress(false);
            }
            String ret = intent.getStringExtra("ret");
            String msg = intent.getStringExtra("msg");
            if ("SUCCESS".equalsIgnoreCase(ret)) {
                String pwd = inputPwd.getText().toString().trim();
                SpUtils.putString("user_pwd", pwd);

                String tag = BuyueApp.getInstance().lastTag;
                Boolean success = SignCenter.login(SdkUtils.createUserFromPassword(SpUtils.getString("tep_mobile"), pwd, tag), activity);
                ((SignMainActivity) activity).onLoginResult(success);
            }else{
                Out.sendNotice(msg);
            }
        }
    };
}

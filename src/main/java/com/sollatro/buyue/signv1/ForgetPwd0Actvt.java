/*
 * First screen of a password reset: it takes a phone number and a new password, validates both,
 * keeps them in a RegisterInfo and requests a verification code. It then opens ForgetPwd1Actvt
 * with that RegisterInfo as the "register_info" extra. This happens either right away, when the
 * request call returns true, or when event 31005 arrives on the main thread with a success or
 * interval status.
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

public class ForgetPwd0Actvt extends BaseActivity implements MainBusListener, SignActvt, InputHelper.BindInput {

  /**
   * Shared by the click handler and the event handler; it collects the phone, the password and the
   * age value before being passed to the next screen.
   */
  RegisterInfo registerInfo = new RegisterInfo();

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

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.actvt_login_v1);
    // initData reads every injected field, so injection has to run first.
    ButterKnife.inject(this);
    initData();

    // Registering with the default EventBus makes onEventMainThread receive MainEvent posts on the
    // main thread.
    EventBus.getDefault().register(this);
  }

  @Override
  protected void initViews() {
    inflateContent(0);
  }

  @Override
  protected void initData() {

    onBind();

    tvTip.setVisibility(View.GONE);
    tvCap.setVisibility(View.GONE);

    etLogin0.setHint("手机号码");
    etLogin1.setHint("设置密码");
    btnMain.setText("重置密码");
    btnMain.setEnabled(false);
    tvOption0.setText("<<返回登录");
    tvOption0.setVisibility(View.VISIBLE);
    tvOption1.setText("");
    tvOption1.setVisibility(View.GONE);

    etLogin0.setImeOptions(EditorInfo.IME_ACTION_DONE);
    etLogin1.setImeOptions(EditorInfo.IME_ACTION_DONE);

    etLogin0.setImeActionLabel("确认", EditorInfo.IME_ACTION_DONE);
    etLogin1.setImeActionLabel("确认", EditorInfo.IME_ACTION_DONE);
    // Done on either field acts like tapping the button; returning true consumes every editor
    // action, Done or not.
    etLogin0.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int id, KeyEvent keyEvent) {
        if (id == EditorInfo.IME_ACTION_DONE) {
          btnMain.performClick();
        }
        return true;
      }
    });
    etLogin1.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int id, KeyEvent keyEvent) {
        if (id == EditorInfo.IME_ACTION_DONE) {
          btnMain.performClick();
        }
        return true;
      }
    });

    BindHelper.bindSingleClick(btnMain, new View.OnClickListener() {
      @Override
      public void onClick(final View btnMain) {
        // The button disables itself at once so repeat taps cannot start a second request; each
        // validation failure turns it back on, as does the request path.
        btnMain.setEnabled(false);
        final String phone = FormUtils.getText((TextView) etLogin0);
        final String password = FormUtils.getText((TextView) etLogin1);

        if (ValiUtils.isInvalidPhone(phone)) {
          etLogin0.setError(getString(R.string.error_mobile));
          etLogin0.requestFocus();
          btnMain.setEnabled(true);
        } else if (ValiUtils.isInvalidPassword(password)) {
          etLogin1.setError(getString(R.string.error_pwd));
          etLogin1.requestFocus();
          btnMain.setEnabled(true);
        } else {

          // 保存手机号与新密码，申请重置密码验证码
          registerInfo.setPhone(phone);
          registerInfo.setPassword(password);

          toggleLoading(true);

          // Only a true return hides the loading view here and moves on, with age set to 12. On
          // false the loading view stays until onEventMainThread runs.
          if (SignCenter.resendCaptcha(phone, 4)) {
            toggleLoading(false);
            registerInfo.setAge(12);
            goToNextStep(-1);

          }

          btnMain.setEnabled(true);
        }
      }
    });

    BindHelper.bindSingleClick(tvOption0, new View.OnClickListener() {
      @Override
      public void onClick(final View v) {
        v.setEnabled(false);
        ForgetPwd0Actvt.this.finish();
      }
    });

    BindHelper.bindSingleClick(rlPage, new View.OnClickListener() {
      @Override
      public void onClick(final View v) {
        SoftUtils.hideSoftInputFromActivity(ForgetPwd0Actvt.this);
      }
    });
  }

  /**
   * Opens ForgetPwd1Actvt with the current registerInfo, so the credentials and age must be set
   * before this call.
   */
  private void goToNextStep(final int interval) {
    ForgetPwd0Actvt.this.startActivity(new Intent(ForgetPwd0Actvt.this,
      ForgetPwd1Actvt.class).putExtra("register_info", registerInfo));

    SoftUtils.hideSoftInputFromActivity(ForgetPwd0Actvt.this);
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
  public void onEventMainThread(MainEvent e) {
    // Events that arrive while the activity is finishing are dropped, so no navigation starts from
    // a closing screen.
    if (e == null || isFinishing()) {
      return;
    }
    int type = e.getCode();
    final String msg = e.getMessage();

    try {
      toggleLoading(false);
      switch (type) {
        case 31005:
          if (e.isSuccess() ||
            e.isInterval()) {
            int intervalInSeconds = 0;

            // For interval, the message is JSON whose "cd" field holds the wait, so {"cd":"60"}
            // gives 60. For success the message itself is parsed, so "45" gives 45. If parsing
            // throws, the value stays 0.
            if (e.isInterval()) {
              SMsg.show("获取验证码过于频繁");

              try {
                JSONObject object = new JSONObject(msg);
                intervalInSeconds = NumUtils.parseIntOrZero(object.getString("cd"));
              } catch (Throwable e1) {
                LogUtils.e(e1);
              }

            } else {
              try {
                intervalInSeconds = NumUtils.parseIntOrZero(msg);
              } catch (Throwable e1) {
                LogUtils.e(e1);
              }
            }

            // A zero wait is stored and passed on as -1, never as 0.
            if (intervalInSeconds == 0) {
              intervalInSeconds = -1;
            }
            registerInfo.setAge(intervalInSeconds);

            goToNextStep(intervalInSeconds);
          } else {
            // Any other status shows the raw message and stays on this screen.
            SMsg.show(e.getMessage());
          }

          break;
      }
    } catch (Throwable e1) {
    }
  }
}

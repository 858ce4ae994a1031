/*
 * Shows three switches that turn like, edit and message notifications on or off; each starts from
 * the value in UserCenter, and a toggle stores the new value and pushes it. While the screen
 * exists it also listens for logout, failure and timeout broadcasts. Logout opens the login screen
 * and closes this one. The receivers are registered once in onCreate through onVisible and removed
 * in onDestroy through onInvisible, and leaving the screen applies the exit transition.
 */
package com.sollatro.buyue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.Optional;

import com.sollatro.buyue.help.Out;
import com.sollatro.buyue.service.UserCenter;
import com.sollatro.buyue.signv1.LoginActvt;
import com.sollatro.buyue.util.SystemUtils;
import com.sollatro.buyue.widget.SwitchButtonA;
import com.sollatro.buyue.signv1.click.SingleClickListener;

public class MsgSetActivity extends com.sollatro.buyue.toolbar.BaseActivity {
    @InjectView(R.id.tv_left)
    @Optional
    TextView tvLeft;
    @InjectView(R.id.iv_right)
    @Optional
    ImageView ivRight;
    @InjectView(R.id.tv_mid)
    @Optional
    TextView tvMid;
    /**
     * Fires on "logout.finish": opens LoginActvt and closes this screen.
     */
    private final BroadcastReceiver logoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Intent i = new Intent();
            i.setClass(MsgSetActivity.this, LoginActvt.class);
            startActivity(i);
            MsgSetActivity.this.finish();
        }
    };
    /**
     * Fires on "timeout" and shows the network-timeout string resource.
     */
    private final BroadcastReceiver timeoutReceiver2 = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Out.sendResString(R.string.msg_net_timeout);
        }
    };
    /**
     * Fires on "show_fail" and shows the intent's "msg" extra as sent.
     */
    private final BroadcastReceiver showFailReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String msg = intent.getStringExtra("msg");
            Out.sendNotice(msg);
        }
    };

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_msgset);
        ButterKnife.inject(this);
        // Runs after injection because it sets up the injected title views; onVisible then
        // registers the receivers.
        initTitle();
        onVisible();
        initSettings();
    }

    @Override
    protected void initContent() {
        inflateLayoutWithTitle(R.layout.tb_normal, "");
    }

    private void initTitle() {
        tvLeft.setVisibility(View.VISIBLE);
        tvMid.setText("消息通知");
        tvMid.setVisibility(View.VISIBLE);
    }

    @Override
    public void onVisible() {
        SystemUtils.registerReceiver(logoutReceiver, "logout.finish", MsgSetActivity.this);
        SystemUtils.registerReceiver(showFailReceiver, "show_fail", MsgSetActivity.this);
        SystemUtils.registerReceiver(timeoutReceiver2, "timeout", MsgSetActivity.this);
    }

    @Override
    public void onInvisible() {
        SystemUtils.unregisterReceiver(logoutReceiver, MsgSetActivity.this);
        SystemUtils.unregisterReceiver(showFailReceiver, MsgSetActivity.this);
        SystemUtils.unregisterReceiver(timeoutReceiver2, MsgSetActivity.this);
    }

    private void initSettings() {
        tvLeft.setOnClickListener(new SingleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabling the view stops a second tap from finishing again.
                view.setEnabled(false);
                finishActivity();
            }
        }));
        // The switches are looked up directly, not injected.
        final SwitchButtonA btnLS = (SwitchButtonA) findViewById(R.id.btn_like);
        final SwitchButtonA btnCS = (SwitchButtonA) findViewById(R.id.btn_edit);
        final SwitchButtonA btnRS = (SwitchButtonA) findViewById(R.id.btn_msg);
        // Seeding happens before any listener is set, so the initial state can never reach the
        // change listeners and push anything.
        btnLS.setChecked(UserCenter.isReceiveLike());
        btnCS.setChecked(UserCenter.isReceiveEdit());
        btnRS.setChecked(UserCenter.isReceiveMsg());
        btnLS.setOnChangedListener(new SwitchButtonA.OnChangedListener() {
            @Override
            public void onChanged(boolean checked) {
                // The new value is stored locally first, then pushed with this activity as
                // context.
                UserCenter.setReceiveLike(checked);
                UserCenter.pushLikeSetting(checked, MsgSetActivity.this);
            }
        });
        btnCS.setOnChangedListener(new SwitchButtonA.OnChangedListener() {
            @Override
            public void onChanged(boolean checked) {
                UserCenter.setReceiveEdit(checked);
                // The edit switch pushes the repost setting.
                UserCenter.pushRepostSetting(checked, MsgSetActivity.this);
            }
        });
        btnRS.setOnChangedListener(new SwitchButtonA.OnChangedListener() {
            @Override
            public void onChanged(boolean checked) {
                UserCenter.setReceiveMsg(checked);
                UserCenter.pushChatSetting(checked, MsgSetActivity.this);
            }
        });
    }

    /**
     * The transition is set right after finish so that it applies to this exit.
     */
    final void finishActivity() {
        MsgSetActivity.this.finish();
        exitAnim();
    }

    private void exitAnim() {
        MsgSetActivity.this.overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
    }

    private void enterAnim() {
        MsgSetActivity.this.overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
    }

    @Override
    public void onBackPressed() {
        // The exit transition is set before the default back handling finishes the screen.
        exitAnim();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before finishing; each receiver is removed once here, matching the single
        // registration. A screen that is only recreated, as on a rotation, is not finished.
        onInvisible();
        if (isFinishing()) {
            finishActivity();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        SystemUtils.onActivityResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        SystemUtils.onActivityPause(this);
    }
}

/*
 * A settings screen with a back label, the app name as title, today's date, a version label and
 * rows for about, cache clearing, logout, message settings and sound settings. onCreate inflates
 * the layout, binds the header views, registers a "logout.finish" receiver and wires the rows. The
 * logout and cache rows share the dialog2 field: each opening dismisses whatever it holds first,
 * and onDestroy dismisses it again. Each click handler is wrapped in SingleClickListener and
 * disables its view while it acts.
 */
package com.sollatro.buyue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.Optional;

import com.sollatro.buyue.browser.BrowserActivity;
import com.sollatro.buyue.dialog.FDialog;
import com.sollatro.buyue.help.Out;
import com.sollatro.buyue.service.SignCenter;
import com.sollatro.buyue.signv1.LoginActvt;
import com.sollatro.buyue.util.ApiUtils;
import com.sollatro.buyue.util.FileUtils;
import com.sollatro.buyue.util.SystemUtils;
import com.sollatro.buyue.signv1.click.SingleClickListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ActionActivity extends com.sollatro.buyue.toolbar.BaseActivity {

    /**
     * Filled by ActionActivity$$ViewInjector. initViews and initListeners use tvLeft and tvMid
     * without null checks, so the layout must contain these ids.
     */
    @Optional
    @InjectView(R.id.tv_left)
    TextView tvLeft;
    @Optional
    @InjectView(R.id.iv_right)
    ImageView ivRight;
    @Optional
    @InjectView(R.id.tv_mid)
    TextView tvMid;

    /**
     * Any "logout.finish" broadcast sends the user to the login screen, which closes the other
     * open screens ("killall"), and closes this page.
     */
    private final BroadcastReceiver logoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            Intent intent2 = new Intent();
            intent2.setClass(ActionActivity.this, LoginActvt.class);
            intent2.putExtra("killall", true);
            startActivity(intent2);
            finish();
        }
    };
    /**
     * Holds the confirmation dialog most recently built by the logout or cache row. It is replaced
     * on each opening and dismissed in onDestroy.
     */
    FDialog dialog2;

    private final String fragTag = "frag_about_us";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action);
        // Must follow setContentView, because the injector finds the views in the content that was
        // just set, and initViews needs those fields.
        ButterKnife.inject(this);

        initViews();

        PushAgent.getInstance(this).onAppStart();

        IntentFilter intentFilter2 = new IntentFilter();
        intentFilter2.addAction("logout.finish");
        // Registered here and unregistered only in onDestroy, so a logout is handled even while
        // this page is paused.
        registerReceiver(logoutReceiver, intentFilter2);

        initListeners();
    }

    @Override
    protected void initContent() {

        // The title is left empty here because tvMid shows the app name instead.
        inflateLayoutWithTitle(R.layout.tb_normal, "");
    }

    private void initViews() {

        tvLeft.setVisibility(View.VISIBLE);

        tvMid.setText(R.string.app_name);
        tvMid.setVisibility(View.VISIBLE);
    }

    private void initListeners() {

        LinearLayout conAbout = (LinearLayout) findViewById(R.id.action_about_con);
        final LinearLayout conClear = (LinearLayout) findViewById(R.id.action_clear_con);
        final LinearLayout conLogout = (LinearLayout) findViewById(R.id.action_logout_con);

        tvLeft.setOnClickListener(new SingleClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                arg0.setEnabled(false);
                // overridePendingTransition takes effect for this exit only when it is called
                // right after finish, so these two lines must stay in this order.
                finish();
                animBackLeft();
                arg0.setEnabled(true);
            }
        }));

        conLogout.setOnClickListener(new SingleClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The row stays disabled until the dialog is dismissed by confirm, cancel or a
                // cancel gesture, and the OnDismissListener below enables it again.
                arg0.setEnabled(false);
                FDialog.Builder builder = new FDialog.Builder(ActionActivity.this);
                builder.setTitle("提示").setMessage("退出登录？").setCancelable(true).setCancelButton("取消", null);
                builder.setConfirmButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        // Signing out sends "logout.finish": logoutReceiver then opens the login
                        // screen and closes this page.
                        SignCenter.logout();
                    }
                });
                // Dismisses the dialog left from the other row, if any, so only one confirmation
                // is showing when dialog2 is overwritten.
                SystemUtils.dismissDialog(dialog2);
                dialog2 = builder.build();
                dialog2.show();

                // Attached after show, which still works because dismissal happens later on a user
                // action.
                dialog2.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        conLogout.setEnabled(true);
                    }
                });

            }
        }));
        conAbout.setOnClickListener(new SingleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabled only while startActivity runs, so it guards against a repeat inside
                // this handler only.
                view.setEnabled(false);

                Intent intent = new Intent(ActionActivity.this, BrowserActivity.class);
                intent.putExtra("url", ApiUtils.getAboutUrl());
                intent.putExtra("title", "关于我们");
                // Along with url and title, BrowserActivity also receives the boolean extra
                // "useme".
                intent.putExtra("useme", true);
                startActivity(intent);
                view.setEnabled(true);
            }
        }));

        conClear.setOnClickListener(new SingleClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                v.setEnabled(false);

                FDialog.Builder builder = new FDialog.Builder(ActionActivity.this);
                builder.setTitle("提示").setMessage("缓存清理？").setCancelable(true).setCancelButton("取消", null);
                builder.setConfirmButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Clears the app's own cache and then both the disk and memory caches of
                        // the image loader. It then logs the "clearstorage" analytics event and
                        // posts a notice.
                        FileUtils.clearBuyueCache();
                        ImageLoader.getInstance().clearDiskCache();
                        ImageLoader.getInstance().clearMemoryCache();

                        MobclickAgent.onEvent(ActionActivity.this, "clearstorage");

                        Out.sendNotice("缓存清理成功");
                        // Dismissing fires the OnDismissListener, which enables conClear again.
                        dialog.dismiss();
                    }
                });
                SystemUtils.dismissDialog(dialog2);
                dialog2 = builder.build();
                dialog2.show();

                dialog2.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        conClear.setEnabled(true);
                    }
                });

            }
        }));

        final TextView time = (TextView) findViewById(R.id.time);
        final TextView version = (TextView) findViewById(R.id.version);

        // Shows today's date as year, month and day joined by dots.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
        time.setText(sdf.format(new Date(System.currentTimeMillis())));

        // Built from BuyueApp's versionName and versionCode in the form 不约<name>(Build <code>)版.
        version.setText("不约" + BuyueApp.getInstance().versionName + "(Build " + BuyueApp.getInstance().versionCode + ")" + "版");

        ((LinearLayout) findViewById(R.id.action_msg_con)).setOnClickListener(new SingleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setEnabled(false);
                Intent intent = new Intent();
                intent.setClass(ActionActivity.this, MsgSetActivity.class);
                startActivity(intent);
                animForward();
                v.setEnabled(true);
            }
        }));
        ((LinearLayout) findViewById(R.id.action_sound_con)).setOnClickListener(new SingleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setEnabled(false);
                Intent intent = new Intent();
                intent.setClass(ActionActivity.this, SoundSetActivity.class);
                startActivity(intent);
                animForward();
                v.setEnabled(true);
            }
        }));

    }

    /**
     * Back transition: the incoming page slides in from the left and this one leaves to the right.
     * animForward uses the mirror image.
     */
    private void animBackLeft() {
        overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
    }

    final void animForward() {
        overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Finishes with the back animation and then still passes the key to super.onKeyDown.
            finish();
            animBackLeft();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The receiver and dialog are released before super.onDestroy, matching the registration
        // in onCreate.
        SystemUtils.unregReceiver(logoutReceiver, this);
        SystemUtils.dismissDialog(dialog2);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        ((LinearLayout) findViewById(R.id.action_msg_con)).setEnabled(true);
        super.onResume();
        SystemUtils.onPageResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        SystemUtils.onPagePause(this);
    }
}

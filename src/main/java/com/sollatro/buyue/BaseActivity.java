/*
 * An abstract FragmentActivity base with slide transitions, a single tracked progress dialog and
 * two broadcast receivers that are active only between onResume and onPause. The "timeout"
 * receiver hides the progress dialog, shows a timeout message and calls the dealTimeout hook. The
 * "notice" receiver toasts the "msg" extra. Subclasses register their own receivers through
 * regCasts and unregCasts, which are called in the same lifecycle pair. Helper methods read Intent
 * extras with defaults instead of null.
 */
package com.sollatro.buyue;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.sollatro.buyue.help.Out;
import com.sollatro.buyue.interf.IBaseActivity;
import com.sollatro.buyue.util.DealUtils;
import com.sollatro.buyue.util.SystemUtils;
import com.sollatro.buyue.util.ToolUtils;
import com.sollatro.buyue.widget.RoundProgressDialog;
import com.r0adkll.slidr.model.SlidrConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public abstract class BaseActivity extends FragmentActivity implements IBaseActivity {

    /**
     * At most one progress dialog is tracked here, because showPro always dismisses the current
     * one before it stores a new one.
     */
    protected RoundProgressDialog mProgress = null;
    protected SlidrConfig.Builder mBuilder;
    protected SlidrConfig mSlidrConfig;

    protected Dialog cDialog;


    /**
     * Runs showPro(false) before dealTimeout, so overrides of the hook find the progress dialog
     * already gone.
     */
    private final BroadcastReceiver timeOutReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            showPro(false);
            Out.sendResString(R.string.msg_net_timeout);
            dealTimeout();
        }
    };

    private final BroadcastReceiver noticeR = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing or empty msg extra produces no toast.
            String msg = getMsg(intent);
            if (!TextUtils.isEmpty(msg)) {
                Toast.makeText(BaseActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public void animLeft() {
        overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
    }

    @Override
    public void animRight() {
        overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
    }

    @Override
    public void finishLeft() {

        finish();
        // Called right after finish so that this transition applies to the closing page.
        // finishLeft matches animLeft and finishRight matches animRight.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
    }

    @Override
    public void finishRight() {
        finish();
        overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
    }

    @Override
    public void showPro(boolean b) {
        // showPro(false) only hides the dialog, while showPro(true) replaces it with a new "加载中"
        // dialog.
        SystemUtils.dismissDialog(mProgress);
        if (b) {
            mProgress = ToolUtils.showProgressDialog("加载中", this);
        }
    }

    @Override
    public void showPro(boolean b, int x) {
        SystemUtils.dismissDialog(mProgress);
        if (b) {
            mProgress = ToolUtils.showProgressDialog("加载中", this, x);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on resume and removed on pause, so only the foreground activity reacts to
        // broadcasts, and the registrations stay balanced with onPause.
        SystemUtils.regReceiver(timeOutReceiver, "timeout", this);
        SystemUtils.regReceiver(noticeR, "notice", this);
        regCasts();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        SystemUtils.unregReceiver(timeOutReceiver, this);
        SystemUtils.unregReceiver(noticeR, this);
        unregCasts();
        MobclickAgent.onPause(this);
    }

    /**
     * An empty hook, called by timeOutReceiver, that subclasses may override.
     */
    @Override
    public void dealTimeout() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses cDialog, then clears the views injected by ButterKnife after super.onDestroy.
        DealUtils.dismissSafely(cDialog);
        ButterKnife.reset(this);
    }

    public void msg(String msg) {
        Out.sendNotice(msg);
    }

    protected String getMsg(Intent intent) {
        // Returns "" when the extra is missing, so callers need no null check. getData and getRet
        // follow the same rule.
        return (intent.getStringExtra("msg") != null) ? intent.getStringExtra("msg") : "";
    }

    protected String getData(Intent intent) {
        return (intent.getStringExtra("data") != null) ? intent.getStringExtra("data") : "";
    }

    protected int getPosition(Intent intent) {
        // Defaults to 0 when absent, as getOffset does.
        return intent.getIntExtra("position", 0);
    }

    protected int getOffset(Intent intent) {
        return intent.getIntExtra("offset", 0);
    }


    protected String getRet(Intent intent) {
        return (intent.getStringExtra("ret") != null) ? intent.getStringExtra("ret") : "";
    }

    protected boolean getEnd(Intent intent) {
        return intent.getBooleanExtra("end", false);
    }

    protected boolean getForce(Intent intent) {
        return intent.getBooleanExtra("force", false);
    }

    protected boolean isSuccess(Intent intent) {
        // Returns false for a null intent or a missing "ret" extra. The match ignores case, so
        // "success" counts.
        return intent != null && "SUCCESS".equalsIgnoreCase(intent.getStringExtra("ret"));
    }

    protected String getString(Intent intent, String key) {
        // Both a missing value and an empty one give "".
        return TextUtils.isEmpty(intent.getStringExtra(key)) ? "" : intent.getStringExtra(key);
    }


    public String getString(Intent intent, String key, String def) {
        // Returns def for a missing or empty value. For example, if "name" is absent, getString(i,
        // "name", "x") returns "x".
        return !TextUtils.isEmpty(intent.getStringExtra(key)) ? intent.getStringExtra(key) : def;
    }

    /**
     * Dismisses every DialogFragment in the support fragment manager, skipping null entries and a
     * null list. Other fragments are left alone.
     */
    public void closeAllFragment() {
        List<Fragment> fl = getSupportFragmentManager().getFragments();
        if (fl != null) {
            for (Fragment fs : fl) {
                if (fs != null && fs instanceof DialogFragment) {
                    ((DialogFragment) fs).dismiss();
                }
            }
        }
    }

    /**
     * This class never calls initAb, initClick or initStage, so subclasses decide when they run.
     */
    public abstract void initAb();

    public abstract void initClick();

    public abstract void initStage();

    public abstract void regCasts();

    public abstract void unregCasts();
}

package com.sollatro.buyue.toolbar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.sollatro.buyue.R;
import com.sollatro.buyue.signv1.ToolBarActivityV1;
import com.sollatro.buyue.util.BundleUtils;
import com.sollatro.buyue.util.SystemUtils;

/**
 * The base of the screens with a title bar: the bar is the toolbar of ToolBarActivityV1, and each
 * screen puts its own bar layout in it from initContent.
 */
public abstract class BaseActivity extends ToolBarActivityV1 {
    /** Shows the "notice" broadcasts (Out.sendNotice) while the screen is shown. */
    private final BroadcastReceiver noticeR = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String msg = getMsg(intent);
            if (!TextUtils.isEmpty(msg)) {
                showToast(msg);
            }
        }
    };

    @Override
    public void setupToolbar(Toolbar toolbar) {
        super.setupToolbar(toolbar);
        initContent();
    }

    /** Puts the screen's own content in the title bar. */
    protected void initContent() {
    }

    protected void inflateLayout(int layoutId) {
        getLayoutInflater().inflate(layoutId, toolbar);
    }

    protected void inflateLayoutWithTitle(int layoutId, String title) {
        inflateLayout(layoutId);
        TextView mid = (TextView) toolbar.findViewById(R.id.tv_mid);
        if (mid != null) {
            mid.setText(title);
        }
    }

    /** A screen whose content goes under the title bar rather than below it. */
    public boolean isHiddenActivity() {
        return false;
    }

    public void transparentStatusBar(boolean transparent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (transparent) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            } else {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /** A request timed out. */
    public void onNetTimeout() {
    }

    /** The screen's broadcast receivers go on and off here: on while it is shown. */
    public void onVisible() {
    }

    public void onInvisible() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        SystemUtils.regReceiver(noticeR, "notice", this);
        onVisible();
    }

    @Override
    protected void onPause() {
        onInvisible();
        SystemUtils.unregReceiver(noticeR, this);
        super.onPause();
    }

    /** Sets up the screen's views once they are injected. */
    public void onSetup() {
    }

    /** A result broadcast ("ret", "msg") reports success. */
    public boolean isSuccess(Intent intent) {
        return intent != null && BundleUtils.isSuccess(intent.getExtras());
    }

    public String getMsg(Intent intent) {
        return intent == null ? "" : BundleUtils.getMsg(intent.getExtras());
    }

    public int getColor2(int colorRes) {
        return getResources().getColor(colorRes);
    }
}

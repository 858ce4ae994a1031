/*
 * Thin wrappers over platform services that screens call during their lifecycle: receiver
 * registration, dialog dismissal, timer renewal, connectivity, the soft keyboard, window and
 * status bar flags, web view settings, analytics page events, crash logging and picture upload.
 * Many public names are aliases that forward to one implementation (regReceiver, dismissProgress,
 * renewTimer, showKeyboard, the page and logging variants), so a change to the implementation
 * changes all of them. The class keeps no state of its own. Failures when unregistering a receiver
 * or dismissing a dialog are swallowed, so teardown code can call these without checks.
 */
package com.sollatro.buyue.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.sollatro.buyue.BuyueApp;
import com.sollatro.buyue.R;
import com.formupload.Uploader;
import com.formupload.util.UploadUtils;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

import java.util.Date;
import java.util.Timer;

/**
 * Helpers around the platform: receivers, dialogs, timers, network state, soft keyboard,
 * window flags, web views, page statistics and error logging.
 */
public class SystemUtils {

    //region receivers
    public static void registerReceiver(BroadcastReceiver receiver, String action, Context context) {
        context.registerReceiver(receiver, new IntentFilter(action));
    }

    public static void registerReceivers(BroadcastReceiver receiver, String[] actions, Context context) {
        // One filter carries every action, so the receiver is registered once, and unregistering
        // it drops all of the actions together.
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        context.registerReceiver(receiver, filter);
    }

    public static void regReceiver(BroadcastReceiver receiver, String action, Context context) {
        registerReceiver(receiver, action, context);
    }

    /** A receiver that was never registered is passed over. */
    public static void unregisterReceiver(BroadcastReceiver receiver, Context context) {
        try {
            // The platform throws IllegalArgumentException for a receiver that is not registered,
            // for example on a second unregister, and that case is ignored.
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException ignored) {
        }
    }

    public static void unregReceiver(BroadcastReceiver receiver, Context context) {
        unregisterReceiver(receiver, context);
    }
    //endregion

    //region dialogs and timers
    public static void dismissDialog(Dialog dialog) {
        // Nothing happens for a null or hidden dialog; dismiss can still throw
        // IllegalArgumentException once the dialog's window is no longer attached, such as after
        // its activity has gone, and that is ignored.
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException ignored) {
            }
        }
    }

    public static void dismissProgress(Dialog dialog) {
        dismissDialog(dialog);
    }

    public static void cancelTimer(Timer timer) {
        if (timer != null) {
            // cancel drops the scheduled tasks but does not interrupt a task that is already
            // running.
            timer.cancel();
        }
    }

    /** A cancelled Timer can't schedule again, so a fresh one is handed back. */
    public static Timer resetTimer(Timer timer) {
        // Callers must keep the returned Timer, because scheduling on the cancelled one passed in
        // throws IllegalStateException.
        cancelTimer(timer);
        return new Timer();
    }

    public static Timer renewTimer(Timer timer) {
        return resetTimer(timer);
    }
    //endregion

    //region network
    public static boolean isNetworkUnavailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A missing connectivity service, no active network, or a network that is not yet
        // connected all count as unavailable.
        return info == null || !info.isConnected();
    }

    public static boolean isNetTimeout(Context context) {
        // Gives the same connectivity answer, and no time is measured; isOffline and
        // isReportDisabled also give it, using the application context.
        return isNetworkUnavailable(context);
    }

    public static boolean isOffline() {
        return isNetworkUnavailable(BuyueApp.getInstance());
    }

    public static boolean isReportDisabled() {
        return isOffline();
    }
    //endregion

    //region keyboard and window
    public static void showSoftInput(Context context, View view) {
        // Focus comes first because the input method attaches to the focused view, and without
        // focus the keyboard may not open.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void showKeyboard(Context context, View view) {
        showSoftInput(context, view);
    }

    public static void hideSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden by window token, so any view in the window will do; flags of 0
        // put no limit on which way it was shown.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        // With no focused view there is no token to use, and the keyboard is left as it is.
        if (focus != null) {
            hideSoftInput(activity, focus);
        }
    }

    public static int getStatusBarHeight(Context context) {
        // The height is read from the platform's own status_bar_height dimension by name; where
        // that resource is missing the id is 0, and so is the result.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static void setupWindow(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    public static void setupStatusBar(Activity activity) {
        // The tint manager reads the translucent status flag when it is built, so the tint appears
        // only if setupWindow ran before this.
        SystemBarTintManager tintManager = new SystemBarTintManager(activity);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintColor(activity.getResources().getColor(R.color.ab_bg_new));
    }

    public static void applyWindowFlags(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static void applySystemUiFlags(Activity activity) {
        // Sticky immersive mode lets an edge swipe show the bars for a moment, after which they
        // hide again by themselves.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /** Dims a pressed image while the finger is down. */
    public static final View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // ACTION_CANCEL is handled as well, so a press that turns into a scroll in a parent
            // does not leave the view dimmed.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                v.setAlpha(0.6f);
            } else if (event.getAction() == MotionEvent.ACTION_UP
                    || event.getAction() == MotionEvent.ACTION_CANCEL) {
                v.setAlpha(1f);
            }
            // Returning false leaves the event unconsumed, so the view's own click handling still
            // runs.
            return false;
        }
    };
    //endregion

    //region web views
    @SuppressLint("SetJavaScriptEnabled")
    public static void initWebSettings(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // The wide viewport together with overview mode makes a page designed for a wider screen
        // fit the screen width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }

    public static void initWebView(WebView webView) {
        initWebSettings(webView);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
    }
    //endregion

    //region page statistics
    public static void onPageResume(Activity activity) {
        // Pages are named by the activity's simple class name, so two activities with the same
        // simple name in different packages report as one page; each resume needs the matching
        // pause under that name.
        MobclickAgent.onPageStart(activity.getClass().getSimpleName());
        MobclickAgent.onResume(activity);
    }

    public static void onPagePause(Activity activity) {
        MobclickAgent.onPageEnd(activity.getClass().getSimpleName());
        MobclickAgent.onPause(activity);
    }

    public static void onActivityResume(Activity activity) {
        onPageResume(activity);
    }

    public static void onActivityPause(Activity activity) {
        onPagePause(activity);
    }
    //endregion

    //region logging and messages
    public static void logException(Throwable e) {
        // All three exception helpers log the full stack trace at error level under the crash tag,
        // and none of them rethrows.
        Log.e(Tags.CRASH_TAG, Log.getStackTraceString(e));
    }

    public static void logError(Throwable e) {
        logException(e);
    }

    public static void handleException(Throwable e) {
        logException(e);
    }

    public static void debugLog(String tag, String msg) {
        // String.valueOf turns a null message into "null", because Log throws on a null message.
        Log.d(tag, String.valueOf(msg));
    }

    public static void showMsg(String msg) {
        OutputUtils.showMsg(msg);
    }

    public static String formatTime(Date date) {
        return FormatUtils.formatRelativeTime(date);
    }
    //endregion

    //region upload
    /** The bucket of the picture store, and the address its pictures are served from (settings). */
    static final String UPLOAD_BUCKET = System.getProperty("buyue.upload_bucket", "buyue");
    static final String UPLOAD_SECRET = System.getProperty("buyue.upload_secret", "buyue");

    /** The save key of a new picture: /avatar/<time>.jpg. */
    public static String getUploadTarget() {
        return "/avatar/" + FileUtils.createTimestampFileName();
    }

    /** Uploads the picture file under this save key; its address, or "" when the upload fails. */
    public static String uploadImage(String path, String saveKey, Context context) {
        try {
            // The policy expires 600 seconds after now, counted in Unix seconds, so at 1,000,000
            // it holds 1,000,600; the signature covers the policy joined by "&" to the secret.
            String policy = UploadUtils.buildStringToSign(saveKey, System.currentTimeMillis() / 1000 + 600, UPLOAD_BUCKET);
            String answer = Uploader.upload(policy, UploadUtils.sign(policy + "&" + UPLOAD_SECRET), UPLOAD_BUCKET, path);
            // Pictures are served from the image host, by default the backend's address.
            return System.getProperty("buyue.image_host", ApiUtils.BASE_URL) + new JSONObject(answer).getString("url");
        } catch (Exception e) {
            // Any failure, whether in signing, in the upload, or a reply with no "url" field, is
            // logged, and the caller gets "" instead of an exception.
            logException(e);
            return "";
        }
    }
    //endregion
}

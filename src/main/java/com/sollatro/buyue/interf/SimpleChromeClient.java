/*
 * Chrome client that shows page-load progress on a given view and logs each step. Progress drives
 * the view only when it is a ProgressBar. At 100 it hides the bar and ends the pull-to-refresh
 * spinner of the WebView's parent. The bar comes back for the next load.
 */
package com.sollatro.buyue.interf;

import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.sollatro.buyue.util.SLog;

public class SimpleChromeClient extends WebChromeClient {

    /**
     * Set by either constructor; a view given through the layout constructor that is not a
     * ProgressBar fails the instanceof check, so the progress steps are skipped.
     */
    private final View pro;

    public SimpleChromeClient(ProgressBar progressBar) {
        pro = progressBar;
    }

    public SimpleChromeClient(View layout) {
        pro = layout;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (pro != null && pro instanceof ProgressBar) {
            try {
                // A finished load hides the bar; the cast requires the WebView's direct parent to
                // be a SwipeRefreshLayout.
                if (newProgress == 100) {
                    pro.setVisibility(View.GONE);
                    SwipeRefreshLayout parent = (SwipeRefreshLayout) view.getParent();
                    if (parent != null) {
                        parent.setRefreshing(false);
                    }
                } else {
                    // The bar was hidden when the last load reached 100, so a new load makes it
                    // visible again before updating the value.
                    if (pro.getVisibility() == View.GONE)
                        pro.setVisibility(View.VISIBLE);
                    ((ProgressBar) pro).setProgress(newProgress);
                }
            } catch (NullPointerException e) {
            }
        }
        // Logged for every step, whether or not a ProgressBar is attached.
        SLog.logInfo(newProgress + "\n" + view.getUrl() + "\n" + view.getOriginalUrl());
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
    }

    /**
     * The file chooser of older WebViews (before onShowFileChooser); a screen that uploads
     * overrides it.
     */
    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
    }
}

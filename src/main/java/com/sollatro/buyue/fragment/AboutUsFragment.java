/*
 * Shows the about page as a full-screen dialog: a WebView inside a swipe-to-refresh layout, with a
 * progress bar and an optional back button. onCreate sets a frameless style. onCreateView inflates
 * the layout, binds the views and starts the first page load. onActivityCreated then sizes the
 * dialog window to match its parent. Pulling to refresh reloads the same URL only when the network
 * is available. The back button closes the dialog.
 */
package com.sollatro.buyue.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Optional;

import com.sollatro.buyue.R;
import com.sollatro.buyue.help.Out;
import com.sollatro.buyue.interf.SimpleChromeClient;
import com.sollatro.buyue.interf.SimpleSwipListener;
import com.sollatro.buyue.service.DataCenter;
import com.sollatro.buyue.util.ApiUtils;
import com.sollatro.buyue.util.DealUtils;
import com.sollatro.buyue.util.SystemUtils;

public class AboutUsFragment extends BaseDialogFragment {

    @InjectView(R.id.swipe_main)
    SwipeRefreshLayout swipeMain;
    @InjectView(R.id.btn_right)
    @Optional
    ImageView btnBack;
    @InjectView(R.id.webView)
    WebView webView;
    @InjectView(R.id.pro)
    ProgressBar pro;

    private View rootView;

    /**
     * Takes no parameters, so the arguments bundle stays empty.
     */
    public static AboutUsFragment newInstance() {
        AboutUsFragment frag = new AboutUsFragment();
        Bundle bundle = new Bundle();
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set here, before the dialog is created, for it to take effect.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Buyue_Dialog_Main);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_contact, container, false);
        // Binding must happen before initWebView, which reads webView, pro and swipeMain.
        ButterKnife.inject(this, rootView);
        initWebView();
        return rootView;
    }

    @Override
    public void onLoadData() {
    }

    @Override
    void onPageResume() {
    }

    @Override
    void onPagePause() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields; the base class's onDestroyView also resets them.
        ButterKnife.reset(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog already exists by this point, so its window attributes can be changed before
        // it is shown.
        Window windowRecharge = getDialog().getWindow();
        windowRecharge.setGravity(Gravity.CENTER);
        getDialog().setCanceledOnTouchOutside(true);
        windowRecharge.getAttributes().windowAnimations = R.style.Buyue_Dialog_SlideBottom_Large;
        // MATCH_PARENT in both directions makes the dialog cover the whole window.
        windowRecharge.getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        windowRecharge.getAttributes().height = ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Optional
    @OnClick(R.id.btn_right)
    public void onBackClick() {
        // The button is disabled for the duration of dismiss so that a repeated tap in the
        // meantime is ignored.
        btnBack.setEnabled(false);
        this.dismiss();
        btnBack.setEnabled(true);
    }


    private void initWebView() {
        SystemUtils.initWebSettings(webView);
        // The bar is cleared before each load and handed to SimpleChromeClient as the bar for that
        // WebView.
        pro.setProgress(0);
        webView.setWebChromeClient(new SimpleChromeClient(pro));
        webView.loadUrl(ApiUtils.getAboutUrl());
        swipeMain.setOnRefreshListener(new SimpleSwipListener(swipeMain) {
            @Override
            public void onRefresh() {
                super.onRefresh();
                // Offline, the timeout notice is shown and the refresh spinner is stopped; online,
                // the page is reloaded.
                if (DataCenter.isNetworkUnavailable()) {
                    Out.sendNotice(getString(R.string.msg_net_timeout));
                    DealUtils.stopRefreshLayout(swipeMain);
                } else {
                    // The bar is cleared as on the first load, so the reload's progress starts
                    // from zero.
                    pro.setProgress(0);
                    webView.loadUrl(ApiUtils.getAboutUrl());
                }
            }
        });
    }
}

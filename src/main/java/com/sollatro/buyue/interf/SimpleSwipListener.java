package com.sollatro.buyue.interf;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;

/**
 * A pull-to-refresh listener that stops the spinner of its layout after a fixed delay; a caller
 * overrides onRefresh to start its own load.
 */
public class SimpleSwipListener implements SwipeRefreshLayout.OnRefreshListener {

    final SwipeRefreshLayout swipeLayout;

    public SimpleSwipListener(SwipeRefreshLayout swipeLayout) {
        this.swipeLayout = swipeLayout;
    }

    @Override
    public void onRefresh() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeLayout.setRefreshing(false);
            }
        }, 3000);
    }
}

package com.sollatro.buyue.interf;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh listener: it keeps the spinner of its layout turning while the refresh runs.
 */
public class SimpleSwipListener implements SwipeRefreshLayout.OnRefreshListener {

    protected final SwipeRefreshLayout swipeLayout;

    public SimpleSwipListener(SwipeRefreshLayout swipeLayout) {
        this.swipeLayout = swipeLayout;
    }

    @Override
    public void onRefresh() {
        if (swipeLayout != null) {
            swipeLayout.setRefreshing(true);
        }
    }
}

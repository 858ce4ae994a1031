/*
 * Turns off the refresh spinner on the layout it was given. It is posted 3 s after a page load
 * starts, whether or not the request has returned.
 */
package com.sollatro.buyue;

import android.support.v4.widget.SwipeRefreshLayout;

class MainActivity$25$1$1 implements Runnable {
    final MainActivity$25$1 listener;
    final SwipeRefreshLayout layout;

    MainActivity$25$1$1(MainActivity$25$1 listener, SwipeRefreshLayout layout) {
        this.listener = listener;
        this.layout = layout;
    }

    @Override
    public void run() {
        this.layout.setRefreshing(false);
    }
}

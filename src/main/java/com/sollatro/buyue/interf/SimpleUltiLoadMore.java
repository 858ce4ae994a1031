/*
 * Load-more listener that loads nothing: three seconds after a load-more request it stops the
 * recycler's refresh indicator through DealUtils.
 */
package com.sollatro.buyue.interf;

import android.app.Activity;
import android.os.Handler;

import com.sollatro.buyue.util.DealUtils;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

public class SimpleUltiLoadMore implements UltimateRecyclerView.OnLoadMoreListener {

    final UltimateRecyclerView upView;

    public SimpleUltiLoadMore(UltimateRecyclerView upView) {
        this.upView = upView;
    }

    @Override
    public void loadMore(int itemsCount, final int maxLastVisiblePosition) {
        // new Handler() binds to the calling thread's Looper, so loadMore must run on a thread
        // with one.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Only an Activity context gets the stop; with any other context the indicator is
                // left running.
                if (upView.getContext() instanceof Activity) {
                    ((Activity) upView.getContext()).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DealUtils.stopRecyclerRefresh(upView);
                        }
                    });
                }
            }
        }, 3000);
    }
}

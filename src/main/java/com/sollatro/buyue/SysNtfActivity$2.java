package com.sollatro.buyue;

import android.support.v4.widget.SwipeRefreshLayout;

import com.sollatro.buyue.service.NewNtfCenter;

/**
 * Pull-to-refresh always reloads from offset 0.
 */
class SysNtfActivity$2 implements SwipeRefreshLayout.OnRefreshListener {
    SysNtfActivity$2(final SysNtfActivity activity) {
        super();
        this.activity = activity;
    }

    final SysNtfActivity activity;

    @Override
    public void onRefresh() {
        // Results come back as a MainEvent, handled in onEventMainThread.
        NewNtfCenter.refreshType3(0, true);
    }
}

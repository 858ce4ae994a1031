package com.sollatro.buyue;

import com.sollatro.buyue.service.NewNtfCenter;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

/**
 * Load-more callback. The current item count becomes the offset of the next request.
 */
class SysNtfActivity$1 implements UltimateRecyclerView.OnLoadMoreListener {
    SysNtfActivity$1(final SysNtfActivity activity) {
        super();
        this.activity = activity;
    }

    final SysNtfActivity activity;

    @Override
    public void loadMore(final int itemsCount, final int maxLastVisibleItem) {
        // Nothing is requested until a result has set hasMore, so the first page alone never
        // triggers paging.
        if (activity.hasMore)
            NewNtfCenter.refreshType3(itemsCount, true);
    }
}

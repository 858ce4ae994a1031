/*
 * Page change listener for the category pager. On each selection it shows or hides the post button
 * depending on the category name, shows the tag hint, and may send a one-time point request for
 * that page's category within the current map bounds. The loaded flags it reads and sets live on
 * the activity and are cleared whenever a new adapter is installed.
 */
package com.sollatro.buyue;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import com.sollatro.buyue.service.MapCenter;
import com.sollatro.buyue.util.SafeUtils;

class MainActivity$25$1 extends ViewPager.SimpleOnPageChangeListener {
    final MainActivity$25 task;

    MainActivity$25$1(MainActivity$25 task) {
        this.task = task;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        String cataName;
        try {
            // The name comes from getCurrentItem, not position. A missing adapter throws
            // NullPointerException, which is swallowed so that the tag hint is still shown.
            cataName = ((MainActivity.GroupAdapter)this.task.activity.vpList.getAdapter()).getCataName(this.task.activity.vpList.getCurrentItem());
            // The post button is hidden only on the category whose name equals this literal,
            // ignoring case.
            if("圈子".equalsIgnoreCase(cataName)) {
                this.task.activity.tvPost.setVisibility(8);
            }
            else {
                this.task.activity.tvPost.setVisibility(0);
            }
        }
        catch(NullPointerException e) {
        }

        this.task.activity.showTagHint();
        try {
            if((this.task.activity.vpList != null) && ((this.task.activity.vpList.getAdapter() instanceof MainActivity.GroupAdapter))) {
                MainActivity.GroupAdapter groupAdapter = (MainActivity.GroupAdapter)this.task.activity.vpList.getAdapter();
                if(groupAdapter.views != null) {
                    // A null page skips the load.
                    View page = SafeUtils.getSafeElement(groupAdapter.views, position);
                    if((page != null) && ((page instanceof ListView)) && ((((ListView)page).getAdapter() instanceof MainActivity.MyAdapter))) {
                        MainActivity.MyAdapter listAdapter = (MainActivity.MyAdapter)((ListView)page).getAdapter();
                        // Each page other than the first loads once, and only while it has fewer than three items
                        if(((this.task.activity.loadedFlags.get(position)) || ((listAdapter.getDataList() != null) && (listAdapter.getDataList().size() >= 3))) || (position == 0)) {
                            return;
                        }

                        // The flag is set before the request, so selecting the page again does not
                        // repeat the request, even if it failed, until the flags are cleared.
                        this.task.activity.loadedFlags.put(position, true);
                        if((page.getParent() instanceof SwipeRefreshLayout)) {
                            SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout)page.getParent();
                            refreshLayout.setRefreshing(true);
                            // The spinner is stopped by a timer after 3000 ms, not by the
                            // response.
                            new Handler(Looper.getMainLooper()).postDelayed(new MainActivity$25$1$1(this, refreshLayout), 3000);
                        }

                        MapCenter.requestMapPoints(this.task.activity.mapBounds, groupAdapter.getCataId(position), position);
                    }
                }
            }
        }
        catch(Throwable e) {
        }
    }
}

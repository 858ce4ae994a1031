/*
 * Installs a new category pager adapter built from the given list, attaches the tab strip with its
 * page listener, and shows the panel if it is hidden.
 */
package com.sollatro.buyue;

import java.util.ArrayList;

class MainActivity$25 implements Runnable {
    final MainActivity activity;
    final ArrayList list;

    MainActivity$25(MainActivity activity, ArrayList list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public void run() {
        // Flags are cleared first because page positions now refer to the new list, so each page
        // may load once again.
        this.activity.loadedFlags.clear();
        this.activity.vpList.setAdapter(this.activity.new GroupAdapter(this.list));
        this.activity.pstsGps.setOnPageChangeListener(new MainActivity$25$1(this));
        this.activity.pstsGps.setViewPager(this.activity.vpList);
        this.activity.showPanelIfHidden();
    }
}

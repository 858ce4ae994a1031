/*
 * Swipe-to-refresh handler for one group page: after the base handler runs, it asks MapCenter for
 * map points inside the activity's current map bounds for the category at that page's position.
 */
package com.sollatro.buyue;

import android.support.v4.widget.SwipeRefreshLayout;

import com.sollatro.buyue.interf.SimpleSwipListener;
import com.sollatro.buyue.service.MapCenter;

class RefreshListener extends SimpleSwipListener {
		
		final MainActivity.GroupAdapter adapter;
		final int position;
		
		RefreshListener(MainActivity.GroupAdapter a, SwipeRefreshLayout srl, int pos) {
			super(srl);
			adapter = a;
			position = pos;
		}
		
		@Override
		public void onRefresh() {
			super.onRefresh();
			MapCenter.requestMapPoints(adapter.activity.mapBounds, adapter.getCataId(position), position);
		}
	}

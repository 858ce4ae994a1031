/*
 * Runnable that delivers a new data list to a card ListView: it stops the enclosing swipe refresh,
 * shows or hides the empty notice and refreshes the list's adapter.
 */
package com.sollatro.buyue;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import java.util.List;

class UpdateListTask implements Runnable {

	final MainActivity activity;
	final View view;
	final List list;
	
	UpdateListTask(MainActivity a, View v, List l) {
		activity = a;
		view = v;
		list = l;
	}

	@Override
	public void run() {
		// Only a ListView inside a SwipeRefreshLayout that itself has a parent gets its spinner
		// stopped.
		if (view instanceof ListView
			&& view.getParent() != null
			&& view.getParent() instanceof SwipeRefreshLayout
			&& view.getParent().getParent() != null) {
			((SwipeRefreshLayout)view.getParent()).setRefreshing(false);
		}
		MainActivity.MyAdapter adapter = (MainActivity.MyAdapter) ((ListView)view).getAdapter();
		// Hide or display empty notification
		View emptyNotice = ButterKnife.findById((View) view.getParent().getParent(), R.id.empty_ntf);
		if (emptyNotice != null) {
			if (list == null || list.isEmpty()) {
				emptyNotice.setVisibility(View.VISIBLE);
			} else {
				emptyNotice.setVisibility(View.GONE);
			}
		}
		adapter.setDataList(list);
		adapter.notifyDataSetChanged();
	}
}

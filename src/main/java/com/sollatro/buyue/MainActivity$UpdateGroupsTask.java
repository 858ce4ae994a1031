/*
 * Runnable that swaps a group adapter's category list for the given one and tells the adapter, so
 * its views redraw.
 */
package com.sollatro.buyue;

import java.util.List;

class UpdateGroupsTask implements Runnable {
	
	final MainActivity activity;
	final MainActivity.GroupAdapter adapter;
	final List list;
	
	UpdateGroupsTask(MainActivity a, MainActivity.GroupAdapter ga, List l) {
		activity = a;
		adapter = ga;
		list = l;
	}

	@Override
	public void run() {
		adapter.setCataList(list);
		adapter.notifyDataSetChanged();
	}
	
}

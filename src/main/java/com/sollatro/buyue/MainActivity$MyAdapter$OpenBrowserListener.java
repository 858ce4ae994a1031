/*
 * Click handler that opens the URL resolved for a GPS record in BrowserActivity under a loading
 * title, keeping the clicked view disabled until its window regains focus.
 */
package com.sollatro.buyue;

import android.content.Intent;
import android.view.View;
import android.view.ViewTreeObserver;

import com.sollatro.buyue.browser.BrowserActivity;
import com.sollatro.buyue.table.GPS;
import com.sollatro.buyue.util.UrlUtils;

class OpenBrowserListener implements View.OnClickListener {
		
		final MainActivity.MyAdapter adapter;
		final GPS gps;
		
		OpenBrowserListener(MainActivity.MyAdapter adapter, GPS gps) {
			this.adapter = adapter;
			this.gps = gps;
		}

		@Override
		public void onClick(final View v) {
			// Disabled until this window regains focus, since startActivity returns before the
			// browser opens.
			v.setEnabled(false);
			v.getViewTreeObserver().addOnWindowFocusChangeListener(new ViewTreeObserver.OnWindowFocusChangeListener() {
				@Override
				public void onWindowFocusChanged(boolean hasFocus) {
					if (hasFocus) {
						v.setEnabled(true);
						// Removing itself after the first regained focus keeps each click from
						// leaving behind a listener that would fire again on later focus changes.
						v.getViewTreeObserver().removeOnWindowFocusChangeListener(this);
					}
				}
			});
			Intent intent = new Intent(adapter.activity, BrowserActivity.class);
			intent.putExtra("url", UrlUtils.resolveGpsUrl(gps));
			intent.putExtra("title", adapter.activity.getString(R.string.title_loading));
			adapter.activity.startActivity(intent);
		}
	}

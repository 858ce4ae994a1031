package com.sollatro.buyue;

import android.content.Intent;
import android.view.View;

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
		public void onClick(View v) {
			// Disabled only while the intent is started, since startActivity returns before the
			// browser opens.
			v.setEnabled(false);
			Intent intent = new Intent(adapter.activity, BrowserActivity.class);
			intent.putExtra("url", UrlUtils.resolveGpsUrl(gps));
			intent.putExtra("title", adapter.activity.getString(R.string.title_loading));
			adapter.activity.startActivity(intent);
			v.setEnabled(true);
		}
	}

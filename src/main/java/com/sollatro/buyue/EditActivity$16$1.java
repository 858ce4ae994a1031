/*
 * Handles a tap on one cell of the share grid: the cell's label at position picks the platform
 * from the activity's shareMediaMap, the share is recorded for the adapter's card, then it is
 * shared directly or, after the share dialog is dismissed, posted.
 */
package com.sollatro.buyue;

import android.view.View;

import com.sollatro.buyue.service.CardService;
import com.umeng.socialize.bean.SHARE_MEDIA;

class EditActivity$16$1 implements View.OnClickListener {
	final ShareGridAdapter adapter;
	final int position;

	EditActivity$16$1(ShareGridAdapter outer, int position) {
		adapter = outer;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		SHARE_MEDIA platform = adapter.activity.shareMediaMap.get(adapter.texts[position]);
		if (adapter.directShare) {
			CardService.recordShare(adapter.cardId, adapter.activity.context);
			adapter.activity.socialService.directShare(adapter.activity, platform, adapter.activity.shareListener);
		} else {
			adapter.activity.shareDialog.dismiss();
			CardService.recordShare(adapter.cardId, adapter.activity.context);
			adapter.activity.socialService.postShare(adapter.activity, platform, adapter.activity.shareListener);
		}

	}
}

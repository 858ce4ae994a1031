/*
 * Click handler for a card's media image that opens the full-image viewer on just that card's
 * media, passing the thumbnail's screen position and size.
 */
package com.sollatro.buyue;

import android.content.Intent;
import android.view.View;

import com.sollatro.buyue.entity.GPS_Card;
import com.example.smoothimagedemo.SpaceImageDetailActivity;

import java.util.ArrayList;
import java.util.List;

class ImageClickListener implements View.OnClickListener {
		
		final MainActivity.MyAdapter adapter;
		final GPS_Card card;
		final MainActivity.ItemViewHolder holder;
		
		ImageClickListener(MainActivity.MyAdapter a, GPS_Card obj, MainActivity.ItemViewHolder h) {
			this.adapter = a;
			this.card = obj;
			this.holder = h;
		}

		@Override
		public void onClick(View v) {
			/*------------- Launch image detail activity --------------*/
			Intent intent = new Intent(adapter.activity, SpaceImageDetailActivity.class);
			List<String> list = new ArrayList<String>(); list.add(card.getMedia());
			// The cast is valid because list is an ArrayList; a plain List would match no putExtra
			// overload.
			intent.putExtra("images", (ArrayList<String>) list);
			intent.putExtra("position", 0);
			int[] currentImage = new int[2];
			holder.ivMedia.getLocationOnScreen(currentImage);
			intent.putExtra("locationX", currentImage[0]);
			intent.putExtra("locationY", currentImage[1]);
			intent.putExtra("width", holder.ivMedia.getWidth());
			intent.putExtra("height", holder.ivMedia.getHeight());
			adapter.activity.startActivity(intent);
			// Passing 0, 0 turns off the default window transition for this launch.
			adapter.activity.overridePendingTransition(0, 0);
		}
	}

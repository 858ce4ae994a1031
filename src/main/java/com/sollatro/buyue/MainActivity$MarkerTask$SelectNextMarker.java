/*
 * Steps a highlight through the map's on-screen card markers: it rebuilds the activity's markers
 * list from the visible markers, sorts it, then shows the marker after the current selection, or
 * the first one. It reads and writes the activity's aMap, markers and selectedMarker.
 */
package com.sollatro.buyue;

import com.sollatro.buyue.table.CloudItemWrap;
import com.amap.api.maps.model.Marker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class SelectNextMarker implements Runnable {
		
		final MainActivity.MarkerTask task;
		
		SelectNextMarker(MainActivity.MarkerTask t) {
			task = t;
		}

		@Override
		public void run() {
			if (task.activity.aMap == null) return;
			List<Marker> scrnMakers = task.activity.aMap.getMapScreenMarkers();
			task.activity.markers = new ArrayList<Marker>();
			for (Marker m : scrnMakers) {
				// Only markers that carry a CloudItemWrap and sit at z-index 1000 count as
				// candidates.
				if (m.getObject() != null
					&& m.getObject() instanceof CloudItemWrap
					&& m.getZIndex() == 1000) {
					task.activity.markers.add(m);
				}
			}
			if (task.activity.markers == null
				|| task.activity.markers.isEmpty()) {
				return;
			}
			// Sorting gives a fixed order, so repeated runs step through the markers in turn.
			Collections.sort(task.activity.markers, task.activity.new SortByLatLng());
			if (task.activity.selectedMarker != null
				&& task.activity.markers.contains(task.activity.selectedMarker)
				&& task.activity.markers.size() > 1) {
				task.activity.selectedMarker.setVisible(false);
				int count = task.activity.markers.size();
				// Wraps around: with 3 markers and the selection at index 2, (2 + 1) % 3 picks
				// index 0.
				task.activity.selectedMarker = task.activity.markers.get(
						(task.activity.markers.indexOf(task.activity.selectedMarker) + 1) % count);
				task.activity.selectedMarker.setVisible(true);
			} else {
				// Reached when nothing is selected, the selection is no longer on screen, or it is
				// the only candidate.
				task.activity.selectedMarker = task.activity.markers.get(0);
				task.activity.selectedMarker.setVisible(true);
			}
		}
	}

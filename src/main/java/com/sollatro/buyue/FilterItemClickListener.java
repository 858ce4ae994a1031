/*
 * Links the editor's filter bar adapter to its render task. The tapped position's item is the
 * BitmapFilter, and the adapter also supplies that filter's name and key.
 */
package com.sollatro.buyue;

import android.view.View;
import android.widget.AdapterView;

import com.sollatro.buyue.filter.BitmapFilter;
import com.sollatro.buyue.widget.HorizontalListViewAdapter;

/**
 * A tap on the filter bar marks that filter and renders it on the cropped photo.
 */
class FilterItemClickListener implements AdapterView.OnItemClickListener {
    private final EditActivity activity;
    private final HorizontalListViewAdapter adapter;

    FilterItemClickListener(EditActivity activity, HorizontalListViewAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The selection is stored and the bar redrawn before rendering starts, so the highlight
        // moves at once while the task works.
        adapter.setSelectedPosition(position);
        adapter.notifyDataSetChanged();
        // CropTask is an inner class of EditActivity, which is why it is created with new on the
        // activity.
        activity.new CropTask(activity, (BitmapFilter) adapter.getItem(position),
                adapter.getItemName(position), adapter.getItemKey(position)).execute();
    }
}

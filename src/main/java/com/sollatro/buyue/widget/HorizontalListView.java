/*
 * Builds a sideways-scrolling row out of every view the adapter supplies and rebuilds the whole
 * row whenever the adapter reports a change. A tap on a child reports that child's position to the
 * item click listener. The adapter, the observer registered on it and the single row layout are
 * the state shared between setAdapter, fill and the click handlers.
 */
package com.sollatro.buyue.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A row of the adapter's views that scrolls sideways; a tap on one calls the item click listener
 * with its position.
 */
public class HorizontalListView extends HorizontalScrollView {
    private final LinearLayout row;
    private ListAdapter adapter;
    private AdapterView.OnItemClickListener itemClickListener;

    /**
     * Ties the row to the adapter, so each change the adapter reports clears and refills the row
     * through fill.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fill();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // HorizontalScrollView takes only one direct child, so every item view goes into this one
        // LinearLayout.
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row);
    }

    public void setAdapter(ListAdapter adapter) {
        // Unregistering first means a replaced adapter no longer triggers rebuilds and no longer
        // holds this view as an observer.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        fill();
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;
    }

    private void fill() {
        // Each fill discards all children and asks for fresh ones with a null convertView, so no
        // view is reused and the cost grows with the item count.
        row.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            // The index is copied into a final local so each listener keeps its own position; the
            // third child reports 2.
            final int position = i;
            View child = adapter.getView(i, null, row);
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // There is no AdapterView here, so the parent argument is null, and the id
                        // is read from the adapter at click time.
                        itemClickListener.onItemClick(null, v, position, adapter.getItemId(position));
                    }
                }
            });
            row.addView(child);
        }
    }
}

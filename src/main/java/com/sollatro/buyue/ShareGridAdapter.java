/*
 * Builds the share grid's cells in code. Each position pairs images[position] with
 * texts[position], and the length of images sets the count, so texts must be at least as long.
 * Each cell's click listener gets this adapter and the position.
 */
package com.sollatro.buyue;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The share dialog's grid: one cell per icon, the icon over its label; a tap shares to that
 * label's platform (EditActivity$16$1).
 */
class ShareGridAdapter extends BaseAdapter {
    final EditActivity activity;
    final int singleWidth;
    final int[] images;
    final int padding;
    final String[] texts;
    final boolean directShare;
    final long cardId;

    ShareGridAdapter(EditActivity activity, int singleWidth, int[] images, int padding,
            String[] texts, boolean directShare, long cardId) {
        this.activity = activity;
        this.singleWidth = singleWidth;
        this.images = images;
        this.padding = padding;
        this.texts = texts;
        this.directShare = directShare;
        this.cardId = cardId;
    }

    @Override
    public int getCount() {
        return images.length;
    }

    @Override
    public Object getItem(int position) {
        // The item is the label text, the same string the cell shows.
        return texts[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every call builds a fresh cell; convertView is not used.
        LinearLayout cell = new LinearLayout(activity);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);
        // The cell is singleWidth wide and as tall as its content; the icon below it is a
        // singleWidth square.
        cell.setLayoutParams(new AbsListView.LayoutParams(singleWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView icon = new ImageView(activity);
        icon.setImageResource(images[position]);
        cell.addView(icon, new LinearLayout.LayoutParams(singleWidth, singleWidth));
        TextView label = new TextView(activity);
        label.setText(texts[position]);
        label.setGravity(Gravity.CENTER);
        // Half the padding separates the icon from the label: a padding of 20 gives 10 px.
        label.setPadding(0, padding / 2, 0, 0);
        cell.addView(label);
        // A new listener is made for each cell with this adapter and the position, from which the
        // tapped label can be found.
        cell.setOnClickListener(new EditActivity$16$1(this, position));
        return cell;
    }
}

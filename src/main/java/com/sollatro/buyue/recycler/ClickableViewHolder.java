package com.sollatro.buyue.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sollatro.buyue.interf.MyItemClickListener;
import com.sollatro.buyue.interf.MyItemLongClickListener;

/**
 * Holder that hands clicks and long clicks on its row to the adapter's item listeners, with the
 * row's position.
 */
public class ClickableViewHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener, View.OnLongClickListener {

    protected MyItemClickListener itemClickListener;
    protected MyItemLongClickListener itemLongClickListener;

    public ClickableViewHolder(View itemView, MyItemClickListener itemClickListener,
            MyItemLongClickListener itemLongClickListener) {
        super(itemView);
        this.itemClickListener = itemClickListener;
        this.itemLongClickListener = itemLongClickListener;
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(v, getAdapterPosition());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (itemLongClickListener != null) {
            itemLongClickListener.onItemLongClick(v, getAdapterPosition());
            return true;
        }
        return false;
    }
}

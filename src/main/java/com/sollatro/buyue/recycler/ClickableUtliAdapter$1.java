package com.sollatro.buyue.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Holder that wraps the given view and keeps the adapter that made it.
 */
class ClickableUtliAdapter$1
        extends RecyclerView.ViewHolder
{
    final ClickableUtliAdapter adapter;

    ClickableUtliAdapter$1(ClickableUtliAdapter adapter, View itemView)
    {
        super(itemView);
        this.adapter = adapter;
    }
}

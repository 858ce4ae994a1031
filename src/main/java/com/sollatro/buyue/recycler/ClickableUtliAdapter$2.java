package com.sollatro.buyue.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Holder for rows inflated from line_normal; it keeps its owning adapter.
 */
class ClickableUtliAdapter$2
        extends RecyclerView.ViewHolder
{
    final ClickableUtliAdapter adapter;

    ClickableUtliAdapter$2(ClickableUtliAdapter adapter, View itemView)
    {
        super(itemView);
        this.adapter = adapter;
    }
}

/*
 * Base adapter for an UltimateRecyclerView list that holds a raw List of items and optional click
 * and long-click listeners for subclasses to use. The item count comes from that list, while item
 * binding is left empty here. Header holders are inflated from the line_normal layout. Every
 * holder is a WrappedHolder that keeps a reference back to this adapter, so the listener fields
 * can be reached from the holder.
 */
package com.sollatro.buyue.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.sollatro.buyue.R;
import com.sollatro.buyue.interf.MyItemClickListener;
import com.sollatro.buyue.interf.MyItemLongClickListener;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class ClickableUtliAdapter
        extends UltimateViewAdapter
{
    /**
     * Starts as an empty list, but the constructor and setData replace it with the caller's list,
     * which may be null.
     */
    protected List data = new ArrayList();
    protected MyItemClickListener itemClickListener;
    protected MyItemLongClickListener itemLongClickListener;
    
    public ClickableUtliAdapter(List objects)
    {
        // Stores the caller's list instance itself, so changes made through the caller's reference
        // show up in this adapter.
        data = objects;
    }
    
    public List getData()
    {
        return data;
    }
    
    public void setData(List data)
    {
        this.data = data;
    }
    
    public void setItemClickListener(MyItemClickListener itemClickListener)
    {
        this.itemClickListener = itemClickListener;
    }
    
    public void setItemLongClickListener(MyItemLongClickListener itemLongClickListener)
    {
        this.itemLongClickListener = itemLongClickListener;
    }
    
    @Override
    public RecyclerView.ViewHolder getViewHolder(View view)
    {
        return new WrappedHolder(this, view);
    }
    
    @Override
    public int getAdapterItemCount()
    {
        // A null list counts as zero items instead of throwing.
        return data != null ? data.size() : 0;
    }
    
    @Override
    public long generateHeaderId(int pos)
    {
        // Every position gets header id 0, so all positions share the same header id.
        return 0;
    }
    
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.line_normal, parent, false);
        // Replaces the layout params from inflation with full-width, wrap-height LinearLayout
        // params for the header row.
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        
        return new WrappedHolder(this, view);
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent)
    {
        return null;
    }
    
    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        
    }

    static class WrappedHolder
            extends RecyclerView.ViewHolder
    {
        /**
         * Back reference that lets code working with a holder reach the adapter's data and
         * listeners.
         */
        final ClickableUtliAdapter adapter;

        WrappedHolder(ClickableUtliAdapter adapter, View itemView)
        {
            super(itemView);
            this.adapter = adapter;
        }
    }
}

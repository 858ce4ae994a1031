/*
 * Base for list adapters backed by a raw List: the count and the items come from dataList, and an
 * item's id is its position.
 */
package com.sollatro.buyue.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over a replaceable data list; subclasses make the item views.
 */
public abstract class DataListAdapter extends BaseAdapter {
    protected Context mContext;
    protected List dataList = new ArrayList();

    public DataListAdapter(Context context) {
        mContext = context;
    }

    public List getDataList() {
        return dataList;
    }

    public void setDataList(List dataList) {
        // Replaces the reference without notifying anyone; callers must call notifyDataSetChanged
        // afterwards for the list to redraw.
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}

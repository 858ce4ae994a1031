package com.sollatro.buyue;

import android.content.Intent;
import android.view.View;

import com.sollatro.buyue.browser.BrowserActivity;
import com.sollatro.buyue.table.NewNtfWrap;

/**
 * Opens a notification's link in BrowserActivity. It is created only for rows whose link is not
 * blank.
 */
class SysNtfActivity$MyAdapter$1 implements View.OnClickListener {
    SysNtfActivity$MyAdapter$1(final SysNtfActivity.MyAdapter myAdapter, final NewNtfWrap wrap) {
        super();
        this.adapter = myAdapter;
        this.wrap = wrap;
    }

    final SysNtfActivity.MyAdapter adapter;
    final NewNtfWrap wrap;

    @Override
    public void onClick(final View v) {
        final Intent intent = new Intent(adapter.activity,
                BrowserActivity.class);
        // The page title starts as the loading string; "url" and "title" are the extras passed to
        // BrowserActivity.
        intent.putExtra("url", wrap.getLink());
        intent.putExtra("title",
                adapter.activity.getString(R.string.title_loading));
        adapter.activity.startActivity(intent);
    }
}

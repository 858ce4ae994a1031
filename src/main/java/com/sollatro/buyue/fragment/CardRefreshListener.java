package com.sollatro.buyue.fragment;

import android.widget.GridView;

import com.sollatro.buyue.widget.ptr.PullToRefreshBase;

/**
 * A pull on the card grid runs the fragment's refresh task, which asks CardService for the page.
 */
class CardRefreshListener implements PullToRefreshBase.OnRefreshListener<GridView> {
    final CardFragment fragment;

    CardRefreshListener(CardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<GridView> refreshView) {
        fragment.new CardFragmentRefreshTask().execute();
    }
}

package com.sollatro.buyue.fragment;

import android.widget.GridView;

import com.sollatro.buyue.widget.ptr.PullToRefreshBase;

/**
 * A pull on another user's card grid runs the fragment's refresh task, which asks CardService for the page.
 */
class UserCardRefreshListener implements PullToRefreshBase.OnRefreshListener<GridView> {
    final UserCardFragment fragment;

    UserCardRefreshListener(UserCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<GridView> refreshView) {
        fragment.new UserCardFragmentRefreshTask().execute();
    }
}

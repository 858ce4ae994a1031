/*
 * Shows the cards of one category, set by the "type" argument, in a pull-to-refresh grid.
 * onCreateView fills the adapter with page 1 from CardService.loadCards, and later results come as
 * a broadcast whose action is "getcardsbyuser" plus the type. The receiver, registered in onResume
 * and removed in onPause, replaces the adapter's data with CardService.getCards. The inner
 * AsyncTask does no background work: on completion it clears the cached type and requests page 1,
 * or requests the page after the one the last broadcast reported.
 */
package com.sollatro.buyue.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.sollatro.buyue.BuyueApp;
import com.sollatro.buyue.R;
import com.sollatro.buyue.service.CardService;
import com.sollatro.buyue.util.LogUtil;
import com.sollatro.buyue.widget.ptr.PullToRefreshBase;
import com.sollatro.buyue.widget.ptr.PullToRefreshGridView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

public class CardFragment extends Fragment {

    private static final String logTag = "CardFragment";

    private FragmentActivity activity;

    private PullToRefreshGridView refreshView;

    private CardListAdapter adapter;

    /**
     * Last page number reported by a broadcast; the refresh task asks for page + 1 when loading
     * more.
     */
    private int page = 1;

    private ProgressDialog progressDialog;

    /**
     * Category number; it picks the 1-based empty-state tip and is appended to the broadcast
     * action, so fragments of different types ignore each other's results.
     */
    private int dataType;

    private BroadcastReceiver receiver = new CardFragmentReceiver();

    private View rootView;

    private int margin;
    private int gridSpacing;

    public CardFragment() {
    }

    @SuppressLint("ValidFragment")
    public CardFragment(int type) {
        this.dataType = type;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_card, container, false);

        refreshView = (PullToRefreshGridView) rootView.findViewById(R.id.gridviewa);

        activity = getActivity();

        // getArguments() is null when no Bundle was set, which makes this line throw
        // NullPointerException; the constructor's type is overwritten here either way.
        dataType = getArguments().getInt("type");
        LogUtil.log("data-type", dataType + "");

        Resources resources = activity.getResources();
        margin = (int) resources.getDimension(R.dimen.margin);
        gridSpacing = (int) resources.getDimension(R.dimen.margin);

        adapter = new CardListAdapter(activity, dataType);
        GridView gridView = refreshView.getRefreshableView();
        gridView.setHorizontalSpacing(gridSpacing);
        gridView.setVerticalSpacing(gridSpacing);
        gridView.setPadding(gridSpacing, 0, gridSpacing, gridSpacing);
        refreshView.setAdapter(adapter);

        TextView emptyView = (TextView) rootView.findViewById(R.id.emptytip);
        String[] emptyTips = getResources().getStringArray(R.array.emptytips);
        refreshView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshView.setOnRefreshListener(new CardRefreshListener(this));
        // dataType is 1-based here: type 1 shows emptytips[0], and type 0 would throw
        // ArrayIndexOutOfBoundsException.
        emptyView.setText(emptyTips[dataType - 1]);
        refreshView.setEmptyView(emptyView);

        List<Object> datas = new ArrayList<Object>();
        // The raw list from CardService is copied element by element into a typed list before it
        // is handed to the adapter.
        List resList = CardService.loadCards(dataType + "", 1, activity);
        for (int i = 0; i < resList.size(); i++) {
            datas.add(resList.get(i));
        }
        adapter.setData(datas);
        adapter.notifyDataSetChanged();
        return rootView;
    }

    class CardFragmentRefreshTask extends AsyncTask<Void, Void, String[]> {

        @Override
        protected String[] doInBackground(Void... params) {
            return loadInBackground(params);
        }

        /**
         * Nothing runs off the UI thread: the empty array goes straight to onPostExecute, where
         * the CardService requests start.
         */
        protected String[] loadInBackground(Void... params) {

            return new String[0];
        }

        @Override
        protected void onPostExecute(String[] result) {
            refreshCards(result);
        }

        protected void refreshCards(String[] results) {
            // Pulling from the top reloads from page 1; any other mode fetches the next page.
            if (PullToRefreshBase.Mode.PULL_FROM_START.equals(refreshView.getCurrentMode())) {
                // Cards stored for this type are cleared before page 1 is requested again.
                BuyueApp.getInstance().clearCards(dataType + "");
                CardService.loadCards(dataType + "", 1, activity);
            } else {
                // For example, after a broadcast reported page 2, this requests page 3.
                CardService.loadCards(dataType + "", page + 1, activity);
            }
            super.onPostExecute(results);
        }
    }

    @Override
    public void onResume() {
        // Registration follows the resume/pause pair, so broadcasts update the grid only while the
        // fragment is resumed.
        IntentFilter filter = new IntentFilter();
        filter.addAction("getcardsbyuser" + dataType);
        activity.registerReceiver(receiver, filter);
        super.onResume();
    }

    @Override
    public void onPause() {
        try {
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered; that case is ignored.
            activity.unregisterReceiver(receiver);
        } catch (IllegalArgumentException ex) {
        }
        super.onPause();
    }

    private class CardFragmentReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            PullToRefreshGridView pullView = (PullToRefreshGridView) rootView
                    .findViewById(R.id.gridviewa);
            if (action.equals("getcardsbyuser" + dataType)) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                List<Object> datas = new ArrayList<Object>();
                // The "num" extra must be a numeric string; a missing or non-numeric value throws
                // NumberFormatException before "ret" is checked.
                int number = Integer.parseInt(intent.getStringExtra("num"));
                // Any "ret" other than SUCCESS, in any letter case, only ends the refresh
                // animation and leaves the grid unchanged.
                if ("SUCCESS".equalsIgnoreCase(intent.getStringExtra("ret"))) {
                    if (number > 0) {
                        // The broadcast's page becomes the base for the next load-more request;
                        // without the extra it falls back to 1.
                        page = intent.getIntExtra("page", 1);
                        LogUtil.log(logTag, "backpage", page + "");

                        // The adapter's content is replaced by the whole list getCards returns,
                        // not appended, so earlier pages stay visible only if that list includes
                        // them.
                        List resList = CardService.getCards(dataType + "",
                                activity);
                        LogUtil.log(logTag, "backsize", resList.size() + "");
                        for (int i = 0; i < resList.size(); i++) {
                            datas.add(resList.get(i));
                        }
                        // With pauseOnScroll false and pauseOnFling true, image loading pauses
                        // only during flings.
                        refreshView.setOnScrollListener(new PauseOnScrollListener(ImageLoader
                                .getInstance(), false, true));
                        int selection = adapter.getCount();
                        adapter.setData(datas);
                        adapter.notifyDataSetChanged();
                        refreshView.onRefreshComplete();

                        LogUtil.log(logTag, "back selection", selection + "");
                        if (page != 1) {
                            GridView gridView = refreshView.getRefreshableView();
                            gridView.smoothScrollByOffset(1);
                        }
                    } else {
                        // With zero new cards the stored list is still shown and the refresh
                        // ended, but no scroll is made.
                        page = intent.getIntExtra("page", 1);
                        if (page != 1) {
                        }
                        LogUtil.log(logTag, "backpage", page + "");
                        List resList = CardService.getCards(dataType + "",
                                activity);
                        LogUtil.log(logTag, "backsize", resList.size() + "");
                        for (int i = 0; i < resList.size(); i++) {
                            datas.add(resList.get(i));
                        }

                        GridView gridView = refreshView.getRefreshableView();
                        gridView.setOnScrollListener(new PauseOnScrollListener(ImageLoader
                                .getInstance(), false, true));
                        adapter.setData(datas);
                        adapter.notifyDataSetChanged();
                        refreshView.onRefreshComplete();
                    }
                } else {
                    // A failed load leaves the adapter's data as it was.
                    refreshView.onRefreshComplete();
                }
            }
        }
    }

}

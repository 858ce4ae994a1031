/*
 * Shows one user's cards of one category in a pull-to-refresh grid, with category and user taken
 * from the "type" and "userid" arguments. onCreateView shows page 1 from
 * CardService.loadUserCards. The receiver, registered only between onResume and onPause, handles
 * broadcasts with action "getcardsbyuser" plus the type, the same action CardFragment listens for,
 * and replaces the adapter's data with CardService.getUserCards for this user. The inner
 * AsyncTask, once finished, clears the cached type and requests page 1, or requests the page after
 * the last one a broadcast reported.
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

public class UserCardFragment extends Fragment {

    private static final String logTag = "UserCardFragment";

    private FragmentActivity activity;
    private PullToRefreshGridView refreshView;
    private CardListAdapter adapter;
    /**
     * Page number from the latest broadcast; load-more requests page + 1.
     */
    private int page = 1;

    private ProgressDialog progressDialog;
    private int dataType;
    /**
     * User whose cards are loaded; read in onCreateView and passed to every CardService call here.
     */
    private long userId;

    private BroadcastReceiver receiver = new UserCardFragmentReceiver();
    private View rootView;

    private int margin;
    private int gridSpacing;

    public UserCardFragment() {
    }

    /**
     * onCreateView replaces this type with the "type" argument, so the Bundle is needed whichever
     * constructor is used.
     */
    @SuppressLint("ValidFragment")
    public UserCardFragment(int type) {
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

        dataType = getArguments().getInt("type");
        // getLong returns 0 when "userid" is absent, and that 0 is then passed to CardService as
        // the user.
        userId = getArguments().getLong("userid");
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
        refreshView.setOnRefreshListener(new UserCardRefreshListener(this));
        // Types are 1-based: type 2 selects emptytips[1], and a type of 0 throws
        // ArrayIndexOutOfBoundsException.
        emptyView.setText(emptyTips[dataType - 1]);
        refreshView.setEmptyView(emptyView);

        List<Object> datas = new ArrayList<Object>();
        // The list returned for page 1 fills the grid at once; later pages arrive through the
        // receiver.
        List resList = CardService.loadUserCards(dataType + "", 1, activity,
                userId);
        for (int i = 0; i < resList.size(); i++) {
            datas.add(resList.get(i));
        }
        adapter.setData(datas);
        adapter.notifyDataSetChanged();
        return rootView;
    }

    class UserCardFragmentRefreshTask extends AsyncTask<Void, Void, String[]> {

        @Override
        protected String[] doInBackground(Void... params) {
            return loadInBackground(params);
        }

        protected String[] loadInBackground(Void... params) {

            // The empty result is only passed on so that refreshCards runs on the UI thread.
            return new String[0];
        }

        @Override
        protected void onPostExecute(String[] result) {
            refreshCards(result);
        }

        protected void refreshCards(String[] results) {
            // Pulling from the top restarts at page 1; any other mode is treated as loading more.
            if (PullToRefreshBase.Mode.PULL_FROM_START.equals(refreshView.getCurrentMode())) {
                BuyueApp.getInstance().clearCards(dataType + "");
                CardService.loadUserCards(dataType + "", 1, activity, userId);
            } else {
                // If the last broadcast said page 3, this asks for page 4 of this user's cards.
                CardService.loadUserCards(dataType + "", page + 1, activity, userId);
            }
            super.onPostExecute(results);
        }
    }

    @Override
    public void onResume() {
        IntentFilter filter = new IntentFilter();
        // The action depends only on the type, so a resumed CardFragment of the same type receives
        // the same broadcasts.
        filter.addAction("getcardsbyuser" + dataType);
        activity.registerReceiver(receiver, filter);
        super.onResume();
    }

    @Override
    public void onPause() {
        try {
            // The ignored exception covers pausing when the receiver is not registered.
            activity.unregisterReceiver(receiver);
        } catch (IllegalArgumentException ex) {
        }
        super.onPause();
    }

    private class UserCardFragmentReceiver extends BroadcastReceiver {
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
                // "num" is parsed before "ret" is checked, so even a failure broadcast needs a
                // numeric "num" extra.
                int number = Integer.parseInt(intent.getStringExtra("num"));
                if ("SUCCESS".equalsIgnoreCase(intent.getStringExtra("ret"))) {
                    if (number > 0) {
                        // A missing "page" extra defaults to 1, which also skips the scroll below.
                        page = intent.getIntExtra("page", 1);
                        LogUtil.log(logTag, "backpage", page + "");

                        // setData replaces the whole list with what getUserCards returns for this
                        // user; nothing is appended here.
                        List resList = CardService.getUserCards(dataType + "",
                                activity, userId);
                        LogUtil.log(logTag, "backsize", resList.size() + "");
                        for (int i = 0; i < resList.size(); i++) {
                            datas.add(resList.get(i));
                        }

                        // Only logged; it records how many items were showing before the
                        // replacement.
                        int selection = adapter.getCount();
                        adapter.setData(datas);
                        adapter.notifyDataSetChanged();
                        refreshView.onRefreshComplete();

                        LogUtil.log(logTag, "back selection", selection + "");
                        // On later pages the grid moves forward one position with a smooth scroll.
                        if (page != 1) {
                            GridView gridView = refreshView.getRefreshableView();
                            gridView.smoothScrollByOffset(1);
                        }
                    } else {
                        // Zero cards still reloads the list from the store and ends the refresh;
                        // the page is updated the same way.
                        page = intent.getIntExtra("page", 1);
                        if (page != 1) {

                        }
                        LogUtil.log(logTag, "backpage", page + "");
                        List resList = CardService.getUserCards(dataType + "",
                                activity, userId);
                        LogUtil.log(logTag, "backsize", resList.size() + "");
                        for (int i = 0; i < resList.size(); i++) {
                            datas.add(resList.get(i));
                        }

                        GridView gridView = refreshView.getRefreshableView();
                        // Pauses image loading only while the grid is flung, not during ordinary
                        // scrolling.
                        gridView.setOnScrollListener(new PauseOnScrollListener(ImageLoader
                                .getInstance(), false, true));
                        adapter.setData(datas);
                        adapter.notifyDataSetChanged();
                        refreshView.onRefreshComplete();
                    }
                } else {
                    // A non-SUCCESS "ret" only stops the refresh indicator; the grid keeps its
                    // current data.
                    refreshView.onRefreshComplete();
                }
            }
        }
    }

}

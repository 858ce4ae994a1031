/*
 * Lists type-3 notifications from NewNtfCenter in an UltimateRecyclerView. onSetup fills the
 * adapter from whatever NewNtfCenter holds after starting a load, and pull refresh, load-more and
 * refresh() each start another load. After setup the adapter's data is replaced only in
 * onEventMainThread, on a successful MainEvent of task 2 and sumtype 3, which also sets the
 * hasMore flag that LoadMoreListener checks. Rows that carry a link open it in BrowserActivity.
 */
package com.sollatro.buyue;

import android.os.Bundle;
import android.util.Log;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Optional;

import com.sollatro.buyue.event.BackEvent;
import com.sollatro.buyue.event.MainEvent;
import com.sollatro.buyue.interf.MyItemClickListener;
import com.sollatro.buyue.interf.MyItemLongClickListener;
import com.sollatro.buyue.interf.Refreshable;
import com.sollatro.buyue.recycler.ClickableUtliAdapter;
import com.sollatro.buyue.recycler.ClickableViewHolder;
import com.sollatro.buyue.service.NewNtfCenter;
import com.sollatro.buyue.table.NewNtfWrap;
import com.sollatro.buyue.util.BundleUtils;
import com.sollatro.buyue.util.DataUtils;
import com.sollatro.buyue.util.FormatUtils;
import com.sollatro.buyue.util.JudgeUtils;
import com.sollatro.buyue.signv1.click.SingleClickListener;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.animators.SlideInLeftAnimator;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.List;
import android.support.v4.widget.SwipeRefreshLayout;
import android.content.Intent;
import com.sollatro.buyue.browser.BrowserActivity;

public class SysNtfActivity extends com.sollatro.buyue.toolbar.BaseActivity implements Refreshable {
    @InjectView(R.id.list_main)
    UltimateRecyclerView listMain;

    /**
     * Stays false until the first successful refresh event is handled, so load-more does nothing
     * before then.
     */
    boolean hasMore = false;

    @OnClick(R.id.tv_left)
    public void goBack(final View view) {
        // finish() only schedules the close, so the view is enabled again right away.
        view.setEnabled(false);
        finish();

        view.setEnabled(true);
    }

    @InjectView(R.id.tv_left)
    @Optional
    TextView tvLeft;

    @InjectView(R.id.tv_mid)
    @Optional
    TextView tvMid;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // ButterKnife.inject runs before initTitleBar and onSetup, which use the injected fields;
        // EventBus registration comes last, once listMain has its MyAdapter, because
        // onEventMainThread casts the adapter to MyAdapter.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actvt_sys_ntf);
        ButterKnife.inject(this);

        initTitleBar();

        initContent();
        onSetup();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After unregistering, MainEvents no longer reach this screen; the isFinishing check in
        // the handler covers events that arrive between finish() and this call.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSetup() {
        super.onSetup();

        // New and removed rows slide in from the left over 300 ms each.
        listMain.setItemAnimator(new SlideInLeftAnimator());
        listMain.getItemAnimator().setAddDuration(300);
        listMain.getItemAnimator().setRemoveDuration(300);
        listMain.enableLoadmore();

        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        listMain.setLayoutManager(layoutManager);
        // Starts a load from position 0 with false, whereas every later load passes true; the list
        // is then read from NewNtfCenter at once, so the adapter starts with whatever it holds
        // right now.
        NewNtfCenter.refreshType3(0, false);

        final List<NewNtfWrap> list = NewNtfCenter.getType3Ntfs();

        // A null list counts as empty; the adapter is still built around it.
        if (list == null || list.isEmpty()) {
            listMain.showEmptyView();
        } else {
            listMain.hideEmptyView();
        }

        final MyAdapter myAdapter = new MyAdapter(list);
        listMain.setAdapter(myAdapter);

        // Load-more and pull-to-refresh both only call refreshType3; neither touches the adapter,
        // which changes only in onEventMainThread.
        listMain.setOnLoadMoreListener(new LoadMoreListener(this));

        listMain.setDefaultOnRefreshListener(new PullRefreshListener(this));

    }

    @Override
    protected void initContent() {
        inflateLayout(R.layout.tb_normal);
    }

    private void initTitleBar() {
        tvLeft.setVisibility(View.VISIBLE);

        tvMid.setText("小约");
        tvMid.setVisibility(View.VISIBLE);
    }

    /**
     * EventBus calls this on the main thread. The event is used only while the screen is not
     * finishing, with task 2, non-null data and sumtype 3; sumtype defaults to 1, so a bundle
     * without it is ignored. On success the cached list replaces the adapter data and the whole
     * list is redrawn; otherwise the bundle's message is toasted. Any Throwable is logged so a bad
     * event cannot crash the screen.
     */
    public void onEventMainThread(final MainEvent event) {
        if (!this.isFinishing())
            try {
                if (event.getTask() == 2) {
                    if (event.getData() != null) {
                        final Bundle data = event.getData();
                        if (data.getInt("sumtype", 1) != 3)
                            return;
                        if (BundleUtils.isSuccess(data)) {
                            final List<NewNtfWrap> list = NewNtfCenter
                                    .getType3Ntfs();
                            // isLongList decides whether LoadMoreListener may request more rows.
                            hasMore = JudgeUtils.isLongList(list);

                            if (list == null || list.isEmpty()) {
                                listMain.showEmptyView();
                            } else {
                                listMain.hideEmptyView();
                            }

                            final MyAdapter myAdapter = (MyAdapter) listMain
                                    .getAdapter();

                            myAdapter.setData(list);
                            myAdapter.notifyDataSetChanged();

                        } else {
                            showToast(BundleUtils.getMsg(data));
                        }
                    }
                }
            } catch (final Throwable e) {
                Log.e("SysNtfActivity", "Failed to handle refresh result", e);
            }

    }

    public void onEventBackgroundThread(final BackEvent event) {

    }

    /**
     * Refreshable entry point; starts the same load from position 0 as a pull refresh.
     */
    @Override
    public void refresh(final Bundle bundle) {
        NewNtfCenter.refreshType3(0, true);
    }

    /**
     * Binds NewNtfWrap items to SysNtfHolder rows; its data list is swapped through setData in
     * onEventMainThread.
     */
    class MyAdapter extends ClickableUtliAdapter {

        // the enclosing activity, used by the item click listeners
        final SysNtfActivity activity = SysNtfActivity.this;

        public MyAdapter(final List<NewNtfWrap> dataSet) {
            super(dataSet);

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent) {
            final View v = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_sysntf, parent, false);
            // The layout params are replaced so each row fills the list's width and wraps its
            // height, whatever the inflated root declared.
            v.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            final SysNtfHolder vh = new SysNtfHolder(v, itemClickListener,
                    itemLongClickListener);

            return vh;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            final NewNtfWrap wrap = (NewNtfWrap) data.get(position);

            // Only SysNtfHolder rows are filled; any other holder type passes through unchanged,
            // and tvRead is never set here.
            if (holder instanceof SysNtfHolder) {
                final SysNtfHolder holder2 = (SysNtfHolder) holder;
                holder2.tvTime.setText(FormatUtils.formatDayAndTime(wrap
                        .getUpdated()));
                holder2.tvTitle.setText(wrap.getLastwords());
                ImageLoader.getInstance().displayImage(wrap.getCover(),
                        holder2.ivImg);

                // Rows with a blank link have their click listener cleared.
                if (!DataUtils.isBlankValue(wrap.getLink())) {
                    // Holders are recycled, so the listener is set or cleared on every bind;
                    // otherwise a reused row could keep the previous item's link.
                    holder2.llBox.setOnClickListener(new SingleClickListener(
                            new LinkClickListener(this, wrap)));
                } else {
                    holder2.llBox.setOnClickListener(null);
                }
            }
        }
    }

    public static class SysNtfHolder extends ClickableViewHolder {

        @InjectView(R.id.tv_time)
        TextView tvTime;

        @InjectView(R.id.tv_title)
        TextView tvTitle;

        @InjectView(R.id.iv_img)
        ImageView ivImg;

        @InjectView(R.id.tv_read)
        TextView tvRead;

        @InjectView(R.id.ll_box)
        LinearLayout llBox;

        public SysNtfHolder(final View itemView, final MyItemClickListener itemClickListener2,
                final MyItemLongClickListener itemLongClickListener2) {
            super(itemView, itemClickListener2, itemLongClickListener2);
            // Fills the row fields through SysNtfActivity$SysNtfHolder$$ViewInjector, with
            // itemView as the source.
            ButterKnife.inject(this, itemView);

        }
    }

    static class LoadMoreListener implements UltimateRecyclerView.OnLoadMoreListener {
        LoadMoreListener(final SysNtfActivity activity) {
            super();
            this.activity = activity;
        }

        final SysNtfActivity activity;

        @Override
        public void loadMore(final int itemsCount, final int maxLastVisibleItem) {
            // itemsCount becomes the start position of the next load, e.g. 20 rows shown asks from
            // position 20; with hasMore false nothing is requested.
            if (activity.hasMore)
                NewNtfCenter.refreshType3(itemsCount, true);
        }
    }

    static class PullRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        PullRefreshListener(final SysNtfActivity activity) {
            super();
            this.activity = activity;
        }

        final SysNtfActivity activity;

        @Override
        public void onRefresh() {
            NewNtfCenter.refreshType3(0, true);
        }
    }

    static class LinkClickListener implements View.OnClickListener {
        LinkClickListener(final SysNtfActivity.MyAdapter myAdapter, final NewNtfWrap wrap) {
            super();
            this.adapter = myAdapter;
            this.wrap = wrap;
        }

        final SysNtfActivity.MyAdapter adapter;
        final NewNtfWrap wrap;

        @Override
        public void onClick(final View v) {
            // The wrap is captured when the row is bound; the browser gets its link and a loading
            // placeholder as the title.
            final Intent intent = new Intent(adapter.activity,
                    BrowserActivity.class);
            intent.putExtra("url", wrap.getLink());
            intent.putExtra("title",
                    adapter.activity.getString(R.string.title_loading));
            adapter.activity.startActivity(intent);
        }
    }
}

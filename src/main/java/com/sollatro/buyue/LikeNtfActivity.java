/*
 * Shows like notifications as a swipeable, paged list kept in step with NewNtfCenter's type-2
 * cache. onCreate binds views, builds the list and adapter in onSetup, and then registers for
 * EventBus. Reload results arrive either as a MainEvent or, while the screen is visible, as a
 * "list_ntf" broadcast; both paths read NewNtfCenter.getType2Ntfs(), update hasMore and swap the
 * adapter's list wholesale. Pull-to-refresh and refresh() reload from offset 0, and load-more
 * requests the next page from the current item count only while hasMore is set. Rows are drawn in
 * three ways by item type, and only per-user like rows can be swiped open to delete.
 */
package com.sollatro.buyue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Optional;

import com.sollatro.buyue.browser.BrowserActivity;
import com.sollatro.buyue.config.Config;
import com.sollatro.buyue.data.NewNtfDao;
import com.sollatro.buyue.event.BackEvent;
import com.sollatro.buyue.event.MainEvent;
import com.sollatro.buyue.interf.Refreshable;
import com.sollatro.buyue.round.RoundedImageView;
import com.sollatro.buyue.service.NewNtfCenter;
import com.sollatro.buyue.table.NewNtfWrap;
import com.sollatro.buyue.util.BundleUtils;
import com.sollatro.buyue.util.DataUtils;
import com.sollatro.buyue.util.JudgeUtils;
import com.sollatro.buyue.util.SystemUtils;
import com.sollatro.buyue.util.ThreadUtils;
import com.sollatro.buyue.signv1.click.SingleClickListener;
import com.marshalchen.ultimaterecyclerview.SwipeableUltimateViewAdapter;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.animators.FadeInAnimator;
import com.marshalchen.ultimaterecyclerview.swipe.SwipeItemManagerInterface;
import com.marshalchen.ultimaterecyclerview.swipe.SwipeLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.List;

public class LikeNtfActivity extends com.sollatro.buyue.toolbar.BaseActivity implements Refreshable {

    @InjectView(R.id.list_main)
    UltimateRecyclerView listMain;

    @InjectView(R.id.tv_left)
    @Optional
    TextView tvLeft;
    @InjectView(R.id.tv_mid)
    @Optional
    TextView tvMid;
    protected boolean loadEnabled = true;
    /**
     * Set from JudgeUtils.isLongList on each result and read by the load-more listener; it starts
     * false, so no further page is requested before the first result arrives.
     */
    boolean hasMore = false;

    /**
     * Toolbar 初始化
     */
    private void initTitleBar() {
        // Uses the injected tvLeft and tvMid, so it must run after ButterKnife.inject; it shows
        // the back button and sets the title text.
        tvLeft.setVisibility(View.VISIBLE);
        tvMid.setText("赞");
        tvMid.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.tv_left)
    public void goBack(View v) {
        v.setEnabled(false);
        finish();
        v.setEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actvt_like_ntf);

        // Binding comes before initTitleBar and onSetup, which both use the injected fields.
        ButterKnife.inject(this);

        initTitleBar();
        onSetup();
        // Registration comes after onSetup, so any MainEvent delivered finds the MyAdapter that
        // the handler casts to.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so the bus stops delivering events to the destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Handles only events of type 2 whose bundle has sumtype 2. A bundle without sumtype defaults
     * to 1 and is ignored, and so is any event once the activity is finishing. Any Throwable
     * inside is caught and dropped silently.
     */
    public void onEventMainThread(MainEvent evt) {
        if (isFinishing()) {
            return;
        }
        try {
            if (evt.getType() == 2) {
                Bundle extras = evt.getBundle();
                if (extras != null && extras.getInt("sumtype", 1) == 2) {
                    // data is the same bundle as extras, read again for the success check.
                    Bundle data = evt.getBundle();
                    // On failure the bundle's message is shown as a toast and the list is left
                    // untouched.
                    if (BundleUtils.isSuccess(data)) {
                        List newNtfs = NewNtfCenter.getType2Ntfs();
                        // Recomputed on every result, so the load-more listener always follows the
                        // latest list.
                        hasMore = JudgeUtils.isLongList(newNtfs);
                        if (newNtfs != null && !newNtfs.isEmpty()) {
                            listMain.hideEmptyView();
                        } else {
                            listMain.showEmptyView();
                        }
                        // onSetup installed a MyAdapter, so this cast matches the adapter set
                        // there.
                        LikeNtfActivity.MyAdapter aa = (LikeNtfActivity.MyAdapter) listMain.getAdapter();
                        // Replaces the adapter's list reference instead of merging, then redraws
                        // every row, so no item animation runs on this path.
                        aa.setItems(newNtfs);
                        aa.notifyDataSetChanged();
                    } else {
                        showToast(BundleUtils.getMsg(data));
                    }
                }
            }
        } catch (Throwable t) {}

    }

    public void onEventBackgroundThread(BackEvent evt) {
    }

    @Override
    public void onSetup() {
        super.onSetup();
        listMain.setItemAnimator(new FadeInAnimator());
        // Add and remove animations each last 300 ms; the notifyItemRemoved in removeItem plays
        // the remove one.
        listMain.getItemAnimator().setAddDuration(300);
        listMain.getItemAnimator().setRemoveDuration(300);
        listMain.enableLoadmore();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        listMain.setLayoutManager(layoutManager);

        // Requests the list from offset 0 and then reads the cache straight away. Whatever
        // getType2Ntfs holds now is shown first, and later results arrive through the event or
        // broadcast.
        NewNtfCenter.refreshType2(0, false);
        List newNtfs = NewNtfCenter.getType2Ntfs();
        if (newNtfs != null && !newNtfs.isEmpty()) {
            listMain.hideEmptyView();
        } else {
            listMain.showEmptyView();
        }
        LikeNtfActivity.MyAdapter adapter = new LikeNtfActivity.MyAdapter(newNtfs);
        // Single mode lets only one row be swiped open at a time.
        adapter.setMode(SwipeItemManagerInterface.Mode.Single);
        listMain.setAdapter(adapter);
        listMain.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(final int itemsCount, final int maxLastVisiblePosition) {
                // itemsCount is used as the offset of the next page: with 20 rows shown, the
                // request starts at 20. When hasMore is false the callback does nothing.
                if (hasMore) {
                    NewNtfCenter.refreshType2(itemsCount, true);
                }
            }
        });
        listMain.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is stopped at once; the reload result comes back through the same
                // event or broadcast paths as any other refresh.
                listMain.setRefreshing(false);
                NewNtfCenter.refreshType2(0, true);
            }
        });
    }


    @Override
    protected void initContent() {
        // Inflates the tb_normal toolbar layout for this screen.
        inflateLayout(R.layout.tb_normal);
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // The receiver listens for "list_ntf" only while the screen is visible, so results
        // broadcast while it is hidden are not applied here.
        SystemUtils.registerReceiver(this.ntfReceiver, "list_ntf", this);
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
        SystemUtils.unregisterReceiver(this.ntfReceiver, this);
    }

    /**
     * Mirrors the MainEvent path. On success it reloads the cached list, updates hasMore and swaps
     * the adapter's items; on failure it toasts the message taken from the intent.
     */
    private final BroadcastReceiver ntfReceiver = new BroadcastReceiver() {
        public void onReceive(Context paramAnonymousContext, Intent paramAnonymousIntent) {
            if (isSuccess(paramAnonymousIntent)) {
                List newNtfs = NewNtfCenter.getType2Ntfs();
                hasMore = JudgeUtils.isLongList(newNtfs);
                if (newNtfs != null && !newNtfs.isEmpty()) {
                    listMain.hideEmptyView();
                } else {
                    listMain.showEmptyView();
                }
                LikeNtfActivity.MyAdapter aa = (LikeNtfActivity.MyAdapter) listMain.getAdapter();
                aa.setItems(newNtfs);
                aa.notifyDataSetChanged();
            } else {
                showToast(getMsg(paramAnonymousIntent));
            }
        }
    };

    @Override
    public void refresh(Bundle data) {
        // Called through Refreshable; it only requests a reload from offset 0, and the list
        // updates when the result comes back.
        NewNtfCenter.refreshType2(0, true);
    }

    /**
     * 通知条目布局
     */
    public static class NtfViewHolder extends UltimateRecyclerviewViewHolder {

        @InjectView(R.id.item_ntf_check)
        CheckBox itemNtfCheck;

        @InjectView(R.id.item_ntf_avatar)
        RoundedImageView itemNtfAvatar;

        @InjectView(R.id.item_ntf_avatar_con)
        FrameLayout itemNtfAvatarCon;

        @InjectView(R.id.item_ntf_nickname)
        TextView itemNtfNickname;

        @InjectView(R.id.item_ntf_msg)
        TextView itemNtfMsg;

        @InjectView(R.id.item_ntf_time)
        TextView itemNtfTime;

        @InjectView(R.id.item_ntf_body)
        LinearLayout itemNtfBody;

        @InjectView(R.id.item_ntf_photo)
        ImageView itemNtfPhoto;

        @InjectView(R.id.tv_old)
        TextView tvOld;

        @InjectView(R.id.fl_imgbox)
        FrameLayout flImgbox;

        @InjectView(R.id.iv_arrow)
        ImageView ivArrow;

        @InjectView(R.id.fl_imgboxbox)
        FrameLayout flImgboxbox;
        @InjectView(R.id.item_ntf)
        RelativeLayout itemNtf;
        @InjectView(R.id.trash)
        ImageView trash;
        @InjectView(R.id.delete)
        TextView delete;

        public NtfViewHolder(View itemView) {
            super(itemView);
            // Injecting in the constructor means a row layout missing any bound view fails as soon
            // as the holder is created.
            ButterKnife.inject(this, itemView);
        }
    }

    /**
     * 通知列表适配器
     */
    class MyAdapter extends SwipeableUltimateViewAdapter {
        /**
         * Held without copying; insertItem and removeItem change this list in place, and setItems
         * replaces the reference.
         */
        private List items;


        @Override
        public UltimateRecyclerviewViewHolder getViewHolder(View view) {
            // Wraps a given view in a plain holder that has none of the NtfViewHolder fields.
            return createPlainViewHolder(view);
        }

        @Override
        public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
            // No header is used, so header creation returns null and header binding does nothing.
            return null;
        }

        @Override
        public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
            return createNtfViewHolder(parent);
        }

        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, final int position) {

        }

        public List getItems() {
            return items;
        }

        public void setItems(List items) {
            this.items = items;
        }

        public MyAdapter(List data) {
            items = data;
        }

        public UltimateRecyclerviewViewHolder createPlainViewHolder(View view) {
            UltimateRecyclerviewViewHolder vh = new UltimateRecyclerviewViewHolder(view);
            return vh;
        }

        public UltimateRecyclerviewViewHolder createNtfViewHolder(ViewGroup parent) {
            // Inflated against the parent but not attached, so RecyclerView can add the row
            // itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ntf, parent, false);
            LikeNtfActivity.NtfViewHolder vh = new LikeNtfActivity.NtfViewHolder(view);
            SwipeLayout swipeLayout = vh.swipeLayout;
            // Swiping from the right edge pulls the hidden action views out beside the row.
            swipeLayout.setDragEdge(SwipeLayout.DragEdge.Right);
            swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
            return vh;
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so an item's id changes after inserts or removals above it.
            return position;
        }

        @Override
        public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, final int position) {
            // Rows are recycled, so each branch below sets every visibility and listener it relies
            // on. Types 2 and 3 clear itemNtf's listener and turn swipe off, and the default
            // branch turns swipe back on and restores the photo box.
            super.onBindViewHolder(holder, position);
            final NewNtfWrap object = (NewNtfWrap) items.get(position);
            final LikeNtfActivity.NtfViewHolder vh = (LikeNtfActivity.NtfViewHolder) holder;
            //处理三种不同类型的消息通知
            switch (object.getItemType()) {
                case 2: //系统消息
                    vh.flImgboxbox.setVisibility(View.GONE);
                    vh.ivArrow.setVisibility(View.VISIBLE);
                    vh.itemNtfAvatar.setImageResource(R.drawable.avatar_admin);
                    vh.itemNtfNickname.setText(R.string.mr_admin_name);
                    vh.itemNtfMsg.setText(R.string.word_admin);
                    vh.itemNtfTime.setText(SystemUtils.formatTime(object.getUpdated()));
                    // With swipe off, these summary rows cannot reveal the delete action.
                    vh.swipeLayout.setSwipeEnabled(false);
                    vh.itemNtf.setOnClickListener(null);
                    vh.itemNtf.setClickable(false);
                    vh.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Closes any rows left swiped open before opening the system notices
                            // screen.
                            for (SwipeLayout swipeLayout : mItemManger.getOpenLayouts()) {
                                if (swipeLayout != null) {
                                    swipeLayout.close();
                                }
                            }
                            Intent sysIntent = new Intent(LikeNtfActivity.this, SysNtfActivity.class);
                            startActivity(sysIntent);
                        }
                    });
                    break;
                case 3: //“赞”消息
                    vh.flImgboxbox.setVisibility(View.GONE);
                    vh.ivArrow.setVisibility(View.VISIBLE);
                    vh.itemNtfAvatar.setImageResource(R.drawable.ic_mr_like);
                    vh.itemNtfNickname.setText(R.string.mr_like_name);
                    vh.itemNtfMsg.setText(R.string.mr_like_word);
                    vh.itemNtfTime.setText(SystemUtils.formatTime(object.getUpdated()));
                    vh.swipeLayout.setSwipeEnabled(false);
                    vh.itemNtf.setOnClickListener(null);
                    vh.itemNtf.setClickable(false);
                    vh.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // For type 3 a tap only closes open rows and opens no other screen.
                            for (SwipeLayout swipeLayout : mItemManger.getOpenLayouts()) {
                                if (swipeLayout != null) {
                                    swipeLayout.close();
                                }
                            }
                        }
                    });
                    break;
                default: //点赞消息
                    vh.swipeLayout.setSwipeEnabled(true);
                    vh.delete.setOnClickListener(new SingleClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The row leaves the list and view first; then the stored record and
                            // NewNtfCenter's entry are deleted by id on a background thread.
                            // getAdapterPosition is read at click time, so it accounts for earlier
                            // removals rather than using the bind-time position.
                            removeItem(vh.getAdapterPosition());
                            if (object != null) {
                                ThreadUtils.execute2(new Runnable() {
                                    @Override
                                    public void run() {
                                        new NewNtfDao().deleteByAttr("id", String.valueOf(object.getId()));
                                        NewNtfCenter.deleteNtf(String.valueOf(object.getId()));
                                    }
                                });
                            }
                        }
                    }));
                    vh.itemView.setOnClickListener(new SingleClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            for (SwipeLayout swipeLayout : mItemManger.getOpenLayouts()) {
                                if (swipeLayout != null) {
                                    swipeLayout.close();
                                }
                            }
                            // A blank link makes the tap do nothing beyond closing open rows;
                            // otherwise the browser opens the link with a loading title.
                            String url = object.getLink();
                            if (!DataUtils.isBlankValue(url)) {
                                Intent detailIntent = new Intent(LikeNtfActivity.this, BrowserActivity.class);
                                detailIntent.putExtra("url", url);
                                detailIntent.putExtra("title", getString(R.string.title_loading));
                                startActivity(detailIntent);
                            }
                        }
                    }));
                    vh.itemNtf.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            for (SwipeLayout swipeLayout : mItemManger.getOpenLayouts()) {
                                if (swipeLayout != null) {
                                    swipeLayout.close();
                                }
                            }
                            String url = object.getLink();
                            // Same link handling as itemView, but not wrapped in
                            // SingleClickListener.
                            if (!DataUtils.isBlankValue(url)) {
                                Intent detailIntent = new Intent(LikeNtfActivity.this, BrowserActivity.class);
                                detailIntent.putExtra("url", url);
                                detailIntent.putExtra("title", getString(R.string.title_loading));
                                startActivity(detailIntent);
                            }
                        }
                    });
                    // Reverses what types 2 and 3 set, since a recycled row may last have shown
                    // one of them.
                    vh.flImgboxbox.setVisibility(View.VISIBLE);
                    vh.ivArrow.setVisibility(View.GONE);
                    // The display options fall back to default_avatar when the avatar image cannot
                    // be shown.
                    ImageLoader.getInstance().displayImage(object.getUser().getAvatar(),
                            vh.itemNtfAvatar, Config.optionsWithFallback(R.drawable.default_avatar));
                    if (vh.itemNtfMsg != null) {
                        vh.itemNtfMsg.setText("赞了我");
                    }

                    // An empty cover string shows covertext in tvOld in place of a photo; any
                    // other cover value is loaded into itemNtfPhoto.
                    if (!"".equalsIgnoreCase(object.getCover())) {
                        vh.itemNtfPhoto.setVisibility(View.VISIBLE);
                        vh.tvOld.setVisibility(View.GONE);
                        ImageLoader.getInstance().displayImage(object.getCover(), vh.itemNtfPhoto);
                    } else {
                        vh.itemNtfPhoto.setVisibility(View.GONE);
                        vh.tvOld.setVisibility(View.VISIBLE);
                        vh.tvOld.setText(object.getCovertext());
                    }

                    vh.itemNtfNickname.setText(object.getUser().getNickname());
                    vh.itemNtfTime.setText(SystemUtils.formatTime(object.getUpdated()));
            }
        }

        @Override
        public int getAdapterItemCount() {
            // Counts only the items list; no header rows are added.
            return items.size();
        }

        @Override
        public long generateHeaderId(int i) {
            // Every row shares header id 0.
            return 0;
        }

        public void addItem(NewNtfWrap newNtf) {
            // Appends by inserting at the current size, e.g. position 5 for a 5-item list.
            insertItem(newNtf, items.size());
        }

        public void insertItem(NewNtfWrap object, int position) {
            // Closes every open swipe row before inserting, so no row stays open while positions
            // shift.
            closeAllExcept((SwipeLayout) null);
            items.add(position, object);
            notifyItemInserted(position);
        }

        public void removeItem(int position) {
            // Removes from the list before notifying, so the item count matches the removal
            // animation; closeItem closes any swipe left open at that position.
            items.remove(position);
            closeItem(position);
            notifyItemRemoved(position);
        }
    }
}

/*
 * Shows a swipeable list of notifications: two fixed rows at positions 0 and 1, for admin notices
 * and likes, followed by the type-1 notifications cached in NewNtfCenter. onCreate injects the
 * views, sets up the title bar and list, then registers on EventBus. Refresh requests go to
 * NewNtfCenter, and results come back either as MainEvent type 2 with a "sumtype" bundle value or,
 * while the screen is visible, as a "list_ntf" broadcast. Each path rebuilds the list and hands it
 * to the same MyAdapter. Deleting a regular row removes it from the adapter at once and deletes
 * the stored record on a worker thread.
 */
package com.sollatro.buyue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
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
import com.sollatro.buyue.toolbar.BaseActivity;
import com.sollatro.buyue.util.BundleUtils;
import com.sollatro.buyue.util.DataUtils;
import com.sollatro.buyue.util.JudgeUtils;
import com.sollatro.buyue.util.NewNtfUtils;
import com.sollatro.buyue.util.SystemUtils;
import com.sollatro.buyue.util.ThreadUtils;
import com.emoj.EmojiParser;
import com.emoj.ParseEmojiMsgUtil;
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

/**** 消息列表Activity **/
public class NtfActivity extends BaseActivity implements Refreshable {

    @InjectView(R.id.list_main)
    UltimateRecyclerView listMain;
    @InjectView(R.id.tv_mid)
    @Optional
    TextView tvMid;
    @InjectView(R.id.tv_left)
    @Optional
    TextView tvLeft;

    // 功能相关
    /**** 第一次load过数据吗**********/
    protected boolean loaded = false;

    /**** 是否还要再加载数据之前的 *********/
    boolean hasMore = false;

    /**
     * Needs the injected fields, so it runs after ButterKnife.inject in onCreate; it shows the
     * back view and the title text.
     */
    private void setupTitleBar() {
        tvLeft.setVisibility(View.VISIBLE);
        tvMid.setText("消息");
        tvMid.setVisibility(View.VISIBLE);
    }

    /**
     * Disables the tapped view while finish() is called and enables it again once finish()
     * returns.
     */
    @OnClick(R.id.tv_left)
    public void goBack(View view) {
        view.setEnabled(false);
        finish();
        view.setEnabled(true);
    }

    /**
     * The order matters: the content view must be set before inject can find views, and
     * setupTitleBar and onSetup dereference the injected fields. EventBus registration comes last,
     * once listMain already has the MyAdapter that refreshList casts to.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actvt_normal_ntf);
        ButterKnife.inject(this);
        setupTitleBar();
        onSetup();
        /**** 初始化UI完成 *****/

        EventBus.getDefault().register(this);
    }

    /**
     * Unregisters the bus subscription made in onCreate, so events are no longer delivered to a
     * destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Configures the list, asks NewNtfCenter for fresh data and shows the cached rows straight
     * away. The fresh results update the list later through the event or broadcast handlers.
     */
    @Override
    public void onSetup() {
        super.onSetup();
        // Fade animation of 300 ms for added and removed rows, which runs when insertItem or
        // removeItem notifies the adapter.
        listMain.setItemAnimator(new FadeInAnimator());
        listMain.getItemAnimator().setAddDuration(300);
        listMain.getItemAnimator().setRemoveDuration(300);

        LinearLayoutManager linearLayoutManager;
        linearLayoutManager = new LinearLayoutManager(this);

        listMain.setLayoutManager(linearLayoutManager);
        listMain.enableLoadmore();
        // Each of the three kinds is requested from offset 0, and only type 1 is passed true.
        NewNtfCenter.refreshType1(0, true);
        NewNtfCenter.refreshType3(0, false);
        NewNtfCenter.refreshType2(0, false);
        // Reads the type-1 cache as it stands now, before the refresh requests above have
        // answered.
        List<NewNtfWrap> list = NewNtfCenter.getType1Ntfs();
        // The fixed admin and likes rows are placed at indexes 0 and 1 of the same list the
        // adapter holds, so every adapter count includes these two rows.
        list.add(0, NewNtfUtils.createAdminNtf());
        list.add(1, NewNtfUtils.createLikeNtf());
        if (list != null && !list.isEmpty())
            listMain.hideEmptyView();
        else
            listMain.showEmptyView();
        MyAdapter adapter = new MyAdapter(list);
        // Single mode lets only one row's swipe layout be open at a time.
        adapter.setMode(SwipeItemManagerInterface.Mode.Single);
        listMain.setAdapter(adapter);

        /**** 数据加载 **/
        listMain.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(int itemsCount, int maxLastVisiblePosition) {
                // Subtracting 2 removes the fixed rows from the count, giving the number of type-1
                // rows already shown. For example, 22 items requests type-1 data from offset 20.
                // hasMore is set only by refreshList and the broadcast receiver, so load-more does
                // nothing until one of them has run.
                if (hasMore && itemsCount > 2) {
                    NewNtfCenter.refreshType1(itemsCount - 2, true);
                }
            }
        });
        /** 下拉刷新 **/
        listMain.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is stopped at once; the rows change only when the three refresh
                // results come back.
                listMain.setRefreshing(false);
                NewNtfCenter.refreshType1(0, true);
                NewNtfCenter.refreshType3(0, true);
                NewNtfCenter.refreshType2(0, true);
            }
        });
    }

    /**
     * Handles only type-2 events that carry a bundle. A bundle without "sumtype" is treated as 1.
     * For sumtype 1, a failed result shows its message instead of redrawing. For sumtypes 3 and 2,
     * the list is rebuilt whether or not the result succeeded. Any error thrown while updating the
     * UI is swallowed, and events that arrive while the activity is finishing are ignored.
     */
    public void onEventMainThread(MainEvent event) {
        if (!isFinishing()) {
            try {
                if (event.getType() == 2 && event.getBundle() != null
                        && event.getBundle().getInt("sumtype", 1) == 1) {
                    final Bundle bundle = event.getBundle();
                    if (BundleUtils.isSuccess(bundle)) {
                        refreshList();
                    } else {
                        showToast(BundleUtils.getMsg(bundle));
                    }
                } else if (event.getType() == 2 && event.getBundle() != null
                        && event.getBundle().getInt("sumtype", 1) == 3) {
                    clearSysNtf();
                    refreshList();
                } else if (event.getType() == 2 && event.getBundle() != null
                        && event.getBundle().getInt("sumtype", 1) == 2) {
                    clearLikeNtf();
                    refreshList();
                }
            } catch (Throwable e) {
                // 忽略更新界面时的异常
            }
        }
    }

    /**
     * hasMore is judged on the raw type-1 list, before the two fixed rows are added, so those rows
     * never count toward a long list. The existing adapter is reused: its list is replaced and
     * every row is redrawn.
     */
    private void refreshList() {
        List<NewNtfWrap> list = NewNtfCenter.getType1Ntfs();
        hasMore = JudgeUtils.isLongList(list);
        list.add(0, NewNtfUtils.createAdminNtf());
        list.add(1, NewNtfUtils.createLikeNtf());
        if (list != null && !list.isEmpty())
            listMain.hideEmptyView();
        else
            listMain.showEmptyView();
        MyAdapter adapter = (MyAdapter) listMain.getAdapter();
        adapter.setItems(list);
        adapter.notifyDataSetChanged();
    }


    public void onEventBackgroundThread(BackEvent event) {
    }

    @Override
    protected void initContent() {
        this.inflateLayout(R.layout.tb_normal);
    }

    /**
     * Requests only type-1 data from offset 0; the result reaches the list through the same event
     * and broadcast paths as other refreshes.
     */
    @Override
    public void refresh(Bundle bundle) {
        NewNtfCenter.refreshType1(0, true);
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // The receiver is registered only while the screen is visible, paired with the unregister
        // in onInvisible, so "list_ntf" broadcasts sent while the screen is hidden are not handled
        // here.
        SystemUtils.registerReceiver(ntfReceiver, "list_ntf", this);
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
        SystemUtils.unregisterReceiver(ntfReceiver, this);
    }

    /**
     * Success and message are read from the intent through the inherited isSuccess and getMsg. On
     * success it rebuilds the list in the same steps as refreshList.
     */
    private final BroadcastReceiver ntfReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (isSuccess(intent)) {
                List<NewNtfWrap> list = NewNtfCenter.getType1Ntfs();
                hasMore = JudgeUtils.isLongList(list);
                list.add(0, NewNtfUtils.createAdminNtf());
                list.add(1, NewNtfUtils.createLikeNtf());
                if (list != null && !list.isEmpty())
                    listMain.hideEmptyView();
                else
                    listMain.showEmptyView();
                MyAdapter adapter = (MyAdapter) listMain.getAdapter();
                adapter.setItems(list);
                adapter.notifyDataSetChanged();
            } else {
                showToast(getMsg(intent));
            }
        }
    };

    private void clearSysNtf() {

    }

    private void clearLikeNtf() {

    }

    /**
     * Keeps the list it is given as is, not a copy, so adds and removes on that list change what
     * the adapter shows.
     */
    class MyAdapter extends SwipeableUltimateViewAdapter {
        private List<NewNtfWrap> items;

        public List<NewNtfWrap> getItems() {
            return items;
        }

        public void setItems(List<NewNtfWrap> items) {
            this.items = items;
        }

        public MyAdapter(List<NewNtfWrap> items) {
            this.items = items;
        }

        public UltimateRecyclerviewViewHolder wrapHeaderHolder(View headerView) {
            return new UltimateRecyclerviewViewHolder(headerView);
        }

        /**
         * Every row gets a swipe layout that opens from the right edge and pulls the hidden delete
         * view out alongside the row.
         */
        public UltimateRecyclerviewViewHolder inflateItemHolder(ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_ntf, parent, false);

            NtfViewHolder vh = new NtfViewHolder(view);
            SwipeLayout sw = vh.swipeLayout;
            sw.setDragEdge(SwipeLayout.DragEdge.Right);
            sw.setShowMode(SwipeLayout.ShowMode.PullOut);
            return vh;
        }

        @Override
        public int getAdapterItemCount() {
            // Includes the two fixed rows at the top.
            return items.size();
        }

        @Override
        public long generateHeaderId(int position) {
            return 0L;
        }

        @Override
        public long getItemId(int position) {
            // The id is the position, so the ids of the rows below shift whenever a row is
            // removed.
            return position;
        }

        public void addItem(NewNtfWrap wrap) {
            insertItem(wrap, items.size());
        }

        /**
         * Closes every open swipe layout before inserting, since passing null means no layout is
         * kept open.
         */
        public void insertItem(NewNtfWrap wrap, int position) {
            this.closeAllExcept((SwipeLayout) null);
            items.add(position, wrap);
            notifyItemInserted(position);
        }

        /**
         * Removes the data first, then clears the swipe state at that position, then notifies, so
         * the 300 ms fade-out plays for that row.
         */
        public void removeItem(int position) {
            items.remove(position);
            closeItem(position);
            notifyItemRemoved(position);
        }

        @Override
        public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
            return inflateItemHolder(parent);
        }

        @Override
        public UltimateRecyclerviewViewHolder getViewHolder(View headerView) {
            return wrapHeaderHolder(headerView);
        }

        @Override
        public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
            return null;
        }

        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {

        }

        /**
         * Chooses the row content by item type: 2 is the admin row, which opens SysNtfActivity; 3
         * is the likes row, which opens LikeNtfActivity; any other type is a regular, deletable
         * notification.
         */
        @Override
        public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            final NewNtfWrap wrap = items.get(position);
            final NtfViewHolder vh = (NtfViewHolder) holder;
            /*********** 注意 将UltimateRecyclerviewViewHolder holder 转换成该类型 **************/
            switch (wrap.getItemType()) {
                case 2:
                    vh.flImgbox.setVisibility(View.GONE);
                    vh.ivArrow.setVisibility(View.VISIBLE);
                    vh.itemNtfAvatar.setImageResource(R.drawable.avatar_admin);
                    // Falls back to the default admin name from resources when the notice has no
                    // user or that user has no nickname.
                    String adminnickname = wrap.getUser() != null
                            && wrap.getUser().getNickname() != null ?
                            wrap.getUser().getNickname() : getString(R.string.mr_admin_name);

                    String adminmsg = JudgeUtils.isNotNullOrEmpty(wrap.getLastwords()) ?
                            wrap.getLastwords() : getString(R.string.word_admin);

                    vh.itemNtfNickname.setText(adminnickname);
                    vh.itemNtfMsg.setText(adminmsg);
                    vh.itemNtfTime.setText(SystemUtils.formatTime(wrap.getUpdated()));
                    // Swiping is turned off for the fixed rows, so they cannot be deleted.
                    vh.swipeLayout.setSwipeEnabled(false);
                    vh.itemNtf.setOnClickListener(new SingleClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Closes any open swipe rows before leaving, so none is left open when
                            // the user returns.
                            for (SwipeLayout s : mItemManger.getOpenLayouts()) {
                                if (s != null) {
                                    s.close();
                                }
                            }

                            Intent intent = new Intent(NtfActivity.this, SysNtfActivity.class);
                            startActivity(intent);
                        }
                    }));
                    break;

                case 3:
                    vh.flImgbox.setVisibility(View.GONE);
                    vh.ivArrow.setVisibility(View.VISIBLE);
                    vh.itemNtfAvatar.setImageResource(R.drawable.ic_mr_like);
                    vh.itemNtfNickname.setText(R.string.mr_like_name);
                    vh.itemNtfMsg.setText(R.string.mr_like_word);
                    vh.itemNtfTime.setText(SystemUtils.formatTime(wrap.getUpdated()));
                    vh.swipeLayout.setSwipeEnabled(false);
                    vh.itemNtf.setOnClickListener(new SingleClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            for (SwipeLayout s : mItemManger.getOpenLayouts()) {
                                if (s != null) {
                                    s.close();
                                }
                            }

                            Intent intent = new Intent(NtfActivity.this, LikeNtfActivity.class);
                            startActivity(intent);
                        }
                    }));
                    break;

                default:
                    // Holders are recycled between row kinds, so each branch must set swipe,
                    // visibility and listeners again instead of relying on a fresh view.
                    vh.swipeLayout.setSwipeEnabled(true);
                    vh.delete.setOnClickListener(new SingleClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reads the holder's position at click time rather than the bound
                            // position, because earlier deletions may have shifted this row up.
                            removeItem(vh.getAdapterPosition());
                            if (wrap != null) {

                                // The row is already gone from the list, and the database record
                                // and the NewNtfCenter entry are deleted off the main thread. Both
                                // use the id of the wrap captured when the row was bound.
                                ThreadUtils.execute2(new Runnable() {
                                    @Override
                                    public void run() {
                                        NewNtfDao dao = new NewNtfDao();
                                        dao.deleteByAttr("id", String.valueOf(wrap.getId()));
                                        NewNtfCenter.deleteNtf(String.valueOf(wrap.getId()));
                                    }
                                });
                            }

                        }
                    }));

                    vh.itemNtf.setOnClickListener(new SingleClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            for (SwipeLayout s : mItemManger.getOpenLayouts()) {
                                if (s != null) {
                                    s.close();
                                }
                            }

                            String link = wrap.getLink();
                            // A row opens in the browser only when its link is not blank;
                            // otherwise the tap only closes the open swipe rows.
                            if (!DataUtils.isBlankValue(link)) {
                                Intent intent = new Intent(NtfActivity.this, BrowserActivity.class);
                                intent.putExtra("url", link);
                                intent.putExtra("title", getString(R.string.title_loading));
                                startActivity(intent);
                            }
                        }
                    }));
                    // These are the opposite of the fixed rows' settings, which is needed when a
                    // holder last showed a fixed row.
                    vh.flImgbox.setVisibility(View.VISIBLE);
                    vh.ivArrow.setVisibility(View.GONE);
                    ImageLoader.getInstance().displayImage(wrap.getUser().getAvatar(), vh.itemNtfAvatar,
                            Config.optionsWithFallback(R.drawable.default_avatar));
                    if (vh.itemNtfMsg != null) {
                        vh.itemNtfMsg.setVisibility(View.VISIBLE);
                        // Escaped quotes in the stored text are unescaped before display, so say
                        // \"hi\" becomes say "hi". The text is kept in the tag before emoji
                        // parsing.
                        String content = wrap.getLastwords().replace("\\\"", "\"");
                        vh.itemNtfMsg.setTag(content);
                        EmojiParser parser = EmojiParser.getInstance(NtfActivity.this);
                        // The text goes through two passes: EmojiParser converts it first, then
                        // ParseEmojiMsgUtil turns the result into a spannable with expression
                        // images.
                        content = parser.parseEmoji(content);
                        SpannableString spanStr = ParseEmojiMsgUtil.getExpressionString(
                                NtfActivity.this, content);
                        vh.itemNtfMsg.setText(spanStr);
                    }

                    // Only an empty cover string shows the cover text in tvOld; any other value,
                    // null included, takes the image branch.
                    if (!"".equalsIgnoreCase(wrap.getCover())) {
                        vh.itemNtfPhoto.setVisibility(View.VISIBLE);
                        vh.tvOld.setVisibility(View.GONE);
                        ImageLoader.getInstance().displayImage(wrap.getCover(), vh.itemNtfPhoto);
                    } else {
                        vh.itemNtfPhoto.setVisibility(View.GONE);
                        vh.tvOld.setVisibility(View.VISIBLE);
                        vh.tvOld.setText(wrap.getCovertext());
                    }
                    vh.itemNtfNickname.setText(wrap.getUser().getNickname());
                    vh.itemNtfTime.setText(SystemUtils.formatTime(wrap.getUpdated()));
                    break;
            }
        }

    }

    /**
     * Holds one row's views, filled in by ButterKnife when the holder is constructed. The
     * swipeLayout the adapter uses comes from UltimateRecyclerviewViewHolder, not from these
     * fields.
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

        public NtfViewHolder(final View itemView) {
            super(itemView);
            // Injection happens at construction, so every field is set before the adapter first
            // binds this holder.
            ButterKnife.inject(this, itemView);
        }
    }
}

/*
 * Shows the current user's profile header above a swipeable list of that user's type 1 cards, and
 * lets the user open, view or delete each card. onCreate inflates and injects the views and
 * registers with EventBus. initData wires the collapsing app bar and, after a delay, refreshes the
 * user and builds the list through loadCards. Card and user data come from UserCenter: background
 * events of type 2001 redraw the header via refreshProfile, type 2002 swaps fresh cards into the
 * adapter, and refreshProfile also runs on every resume. MyAdapter renders each UserCard row
 * through AddrHolder, shows a date marker only where the day changes, and removes rows after a
 * confirmation dialog.
 */
package com.sollatro.buyue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.percent.PercentFrameLayout;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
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
import com.sollatro.buyue.data.UserCardDao;
import com.sollatro.buyue.dialog.FDialog;
import com.sollatro.buyue.event.BackEvent;
import com.sollatro.buyue.event.MainEvent;
import com.sollatro.buyue.interf.SimpleSwipListener;
import com.sollatro.buyue.interf.SimpleUltiLoadMore;
import com.sollatro.buyue.round.RoundedImageView;
import com.sollatro.buyue.service.UserCenter;
import com.sollatro.buyue.table.Card;
import com.sollatro.buyue.table.NewNtfWrap;
import com.sollatro.buyue.table.User;
import com.sollatro.buyue.table.UserCard;
import com.sollatro.buyue.util.ApiUtils;
import com.sollatro.buyue.util.DataUtils;
import com.sollatro.buyue.util.DateUtils;
import com.sollatro.buyue.util.DensityUtils;
import com.sollatro.buyue.util.JudgeUtils;
import com.sollatro.buyue.util.NameUitls;
import com.sollatro.buyue.util.ObjectUtils;
import com.sollatro.buyue.util.SizeUtils;
import com.sollatro.buyue.util.SpUtils;
import com.sollatro.buyue.util.StringUtils;
import com.sollatro.buyue.util.SystemUtils;
import com.sollatro.buyue.util.ThreadUtils;
import com.example.smoothimagedemo.SpaceImageDetailActivity;
import com.instamaterial.ui.activity.BaseActivity;
import com.sollatro.buyue.signv1.click.SingleClickListener;
import com.marshalchen.ultimaterecyclerview.SwipeableUltimateViewAdapter;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.animators.FadeInAnimator;
import com.marshalchen.ultimaterecyclerview.divideritemdecoration.HorizontalDividerItemDecoration;
import com.marshalchen.ultimaterecyclerview.swipe.SwipeItemManagerInterface;
import com.marshalchen.ultimaterecyclerview.swipe.SwipeLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的
 */
public class NewHomeActivity extends BaseActivity {

    /**
     * Maps a profile cover key to a drawable resource id. initData fills it and refreshProfile
     * reads it, falling back to the entry for PROFILE_BG_URL_PREFIX + "9.jpg" when the user's
     * cover has no entry.
     */
    private HashMap<String, Integer> bgImages;
    /**
     * Pixel height of the profile header, computed as ratio times screen width in onCreate and
     * again in refreshProfile. The app bar offset listener uses it to decide when the header
     * counts as collapsed.
     */
    int profileHeight = 0;

    @InjectView(R.id.info_avatar)
    RoundedImageView infoAvatar;
    @InjectView(R.id.info_name)
    TextView infoName;
    @InjectView(R.id.info_addr)
    TextView infoAddr;
    @InjectView(R.id.num_heart)
    TextView numHeart;
    @InjectView(R.id.iv_bg)
    ImageView ivBg;

    /**
     * Bound by the injector only when tv_left exists. The view is disabled before finish, so a
     * second tap fires no further click while the activity closes.
     */
    @OnClick(R.id.tv_left) @Optional
    public void goBack(final View v){
        v.setEnabled(false);
        finish();
    }


    /**
     * Opens ActionActivity from the right toolbar icon and disables the icon while the intent is
     * being sent.
     */
    public void openSet(final View v){
        v.setEnabled(false);
        Intent i = new Intent();
        i.setClass(this, ActionActivity.class);
        startActivity(i);
        v.setEnabled(true);
    }



    /**
     * Opens InfoActivity when the avatar is tapped. It calls SpUtils.hideTip1036 first, then uses
     * the same disable and re-enable around startActivity as openSet.
     */
    public void goInfo(final View v){
        SpUtils.hideTip1036();
        v.setEnabled(false);
        Intent i = new Intent();
        i.setClass(this, InfoActivity.class);
        startActivity(i);
        v.setEnabled(true);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.actvt_home);
        SystemUtils.setupWindow(this);
        SystemUtils.setupStatusBar(this);

        // Injection has to follow setContentView, because the injector finds views in the inflated
        // layout; every @InjectView field used below stays null until this line.
        ButterKnife.inject(this);

        // Registering lets onEventMainThread and onEventBackgroundThread receive posted events;
        // onDestroy unregisters.
        EventBus.getDefault().register(this);

        // For example, a ratio of 0.75 on a 1080 px wide screen gives an 810 px header.
        profileHeight = (int) (SizeUtils.getProfileRatio() * SizeUtils.getScreenWidth(this));

        // tvLeft and btnRight are optional injections but are dereferenced here, so actvt_home has
        // to contain both ids.
        tvLeft.setBackgroundResource(R.drawable.btn_home);
        btnRight.setBackgroundResource(R.drawable.btn_home);

        btnRight.setOnClickListener(new SingleClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                openSet(v);
            }
        }));


        infoAvatar.setOnClickListener(new SingleClickListener(new android.view.View.OnClickListener() {
            public void onClick(android.view.View arg0) {
                goInfo(arg0);
            }
        }));

    }


    @InjectView(R.id.tv_mid) @Optional
    TextView abTitle;
    /**
     * Holds the latest delete confirmation. A new one first dismisses the previous one through
     * SystemUtils.dismissDialog and then replaces it.
     */
    FDialog dialog;

    @InjectView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout collapsingToolbar;

    @InjectView(R.id.content)
    CoordinatorLayout content;

    @InjectView(R.id.iv_right) @Optional
    ImageView btnRight;
    @InjectView(R.id.tv_left) @Optional
    TextView tvLeft;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this call no further events reach the activity; the background handler also checks
        // isFinishing for events already being delivered.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initData() {

        this.bgImages = ObjectUtils.getProfileBackgrounds(this);
        // The user refresh runs off the UI thread after the 700 delay given to
        // ThreadUtils.executeDelayed, so card loading starts only once refreshCurrentUser has
        // returned.
        ThreadUtils.executeDelayed(new Runnable() {
            @Override
            public void run() {
                UserCenter.refreshCurrentUser(false);
                // reloadCards and setTitle touch views, which Android allows only on the UI
                // thread, so they are posted back to it.
                NewHomeActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        reloadCards();
                        collapsingToolbar.setTitle("");
                    }
                });
            }
        }, 700);

        // verticalOffset is 0 when the app bar is fully expanded and goes negative as it
        // collapses. The listener sets pull-to-refresh and the toolbar's look from that value.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, final int verticalOffset) {
                NewHomeActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!NewHomeActivity.this.isFinishing()) {
                            // Any throwable raised while updating these views is caught and
                            // dropped.
                            try {
                                // Pull-to-refresh is enabled only at offset 0, and any other
                                // offset disables it. The refresh listener is set anew each time
                                // the offset returns to 0. A refresh requests cards from offset 0,
                                // but the list is redrawn only by the type 2002 event handler.
                                if (verticalOffset == 0) {
                                    if (!swipeMain.isEnabled()) {
                                        swipeMain.setEnabled(true);
                                    }

                                    swipeMain.setOnRefreshListener(new SimpleSwipListener(swipeMain) {
                                        @Override
                                        public void onRefresh() {
                                            super.onRefresh();
                                            UserCenter.loadUserCards(1, 0, true);
                                        }
                                    });
                                } else {
                                    if (swipeMain.isEnabled()) {
                                        swipeMain.setEnabled(false);
                                    }
                                }

                                // The header counts as collapsed once less than 60 dp of it
                                // remains. Example: with profileHeight 810 and dpToPxDefault(60)
                                // returning 180, the threshold is -630, so an offset of -700 gives
                                // the ab_ic_new title colour and the ab_bg toolbar, while -500
                                // keeps both transparent.
                                if (verticalOffset <= -(profileHeight - DataUtils.dpToPxDefault(60))) {
                                    // The current colour is compared first, so setTextColor runs
                                    // only when the state changes, not on every offset callback.
                                    if (abTitle.getCurrentTextColor() != getResources().getColor(R.color.ab_ic_new))
                                        abTitle.setTextColor(getResources().getColor(R.color.ab_ic_new));
                                    toolbar.setBackgroundResource(R.drawable.ab_bg);
                                } else {
                                    if (abTitle.getCurrentTextColor() != getResources().getColor(R.color.trans))
                                        abTitle.setTextColor(getResources().getColor(R.color.trans));
                                    toolbar.setBackgroundResource(R.color.home_tb_bg_trans);
                                }
                            } catch (Throwable ignored) {
                            }
                        }
                    }
                });
            }
        });

        flTab.setVisibility(View.VISIBLE);

        vUserProfileRootBox.setVisibility(View.VISIBLE);
        rvUserProfile.setVisibility(View.VISIBLE);
        toolbar.setVisibility(View.VISIBLE);
    }

    /**
     * Loads type 1 cards on a worker thread, then builds a new MyAdapter on the UI thread and
     * configures the list. Each call replaces the previous adapter, item animator and layout
     * manager.
     */
    private void loadCards() {
        ThreadUtils.execute2(new Runnable() {
            @Override
            public void run() {
                // The cards shown here come from loadCardsByType(1), which is read before
                // loadUserCards(1, 0, true) is called with offset 0. Newer cards reach the list
                // only through the type 2002 handler.
                final List cards = UserCenter.loadCardsByType(1);
                UserCenter.loadUserCards(1, 0, true);
                NewHomeActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        rvUserProfile.setItemAnimator(new FadeInAnimator());
                        rvUserProfile.getItemAnimator().setAddDuration(300);
                        rvUserProfile.getItemAnimator().setRemoveDuration(300);
                        rvUserProfile.setLayoutManager(new LinearLayoutManager(NewHomeActivity.this));
                        MyAdapter adapter = new MyAdapter(cards);
                        // A null or empty result shows the list's empty view. The adapter is
                        // installed either way, so the type 2002 handler, which does nothing
                        // without an adapter, can fill it later.
                        if (cards == null || cards.isEmpty()) {
                            rvUserProfile.showEmptyView();
                        } else {
                            rvUserProfile.hideEmptyView();
                        }
                        // Single mode keeps at most one row's swipe layout open at a time.
                        adapter.setMode(SwipeItemManagerInterface.Mode.Single);
                        rvUserProfile.setAdapter(adapter);
                        // Load-more is enabled once the adapter is set, with a
                        // ContentLoadingProgressBar as the footer shown while the next page is
                        // fetched.
                        rvUserProfile.enableLoadmore();
                        ContentLoadingProgressBar cl = new ContentLoadingProgressBar(NewHomeActivity.this);
                        adapter.setCustomLoadMoreView(cl);

                        // The card count is passed as the next offset, so a list holding 20 cards
                        // asks for the page that starts at 20 (itemsCount also counts the
                        // load-more view).
                        rvUserProfile.setOnLoadMoreListener(new SimpleUltiLoadMore(rvUserProfile) {
                            @Override
                            public void loadMore(int itemsCount, int maxLastVisiblePosition) {
                                super.loadMore(itemsCount, maxLastVisiblePosition);
                                // 通过这样方式加载下一页
                                UserCenter.loadUserCards(1, ((MyAdapter) rvUserProfile.getAdapter()).getAdapterItemCount(), true);
                            }
                        });

                        // Rows are separated by a transparent 5 dp divider, also drawn after the
                        // last row, so it only adds spacing.
                        HorizontalDividerItemDecoration.Builder builder = new HorizontalDividerItemDecoration.Builder(NewHomeActivity.this);
                        builder.colorResId(R.color.trans);
                        builder.size(DataUtils.dpToPxDefault(5));
                        builder.showLastDivider();
                        HorizontalDividerItemDecoration hz = builder.build();
                        rvUserProfile.addItemDecoration(hz);

                    }
                });
            }
        });

    }

    /**
     * MainEvent is delivered on the main thread but ignored.
     */
    public void onEventMainThread(final MainEvent e) {

    }

    /**
     * EventBus calls this on a background thread, so each view change is posted with
     * runOnUiThread. Events that arrive while the activity is finishing are skipped, and any
     * throwable is dropped.
     */
    public void onEventBackgroundThread(final BackEvent e) {

        if (!NewHomeActivity.this.isFinishing()) {
            try {
                switch (e.getType()) {
                    case 2001:{
                        NewHomeActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                refreshProfile();
                            }
                        });
                        break;
                    }
                    // Re-reads the type 1 cards from UserCenter and replaces the adapter's list as
                    // a whole. Nothing happens until loadCards has installed an adapter.
                    case 2002:{
                        NewHomeActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                rvUserProfile.setRefreshing(false);
                                MyAdapter adapter = (MyAdapter) rvUserProfile.getAdapter();
                                if (adapter != null) {
                                    List cards = UserCenter.loadCardsByType(1);
                                    if (cards == null || cards.isEmpty()) {
                                        rvUserProfile.showEmptyView();
                                    } else {
                                        rvUserProfile.hideEmptyView();
                                    }
                                    // notifyDataSetChanged rebinds every row, which also
                                    // recomputes each row's date marker against its new neighbour.
                                    adapter.setItems(cards);
                                    adapter.notifyDataSetChanged();
                                }
                                rvUserProfile.setRefreshing(false);
                            }
                        });
                        break;
                    }
                }
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Runs on every resume and on each type 2001 event. It sizes the header to screen width by
     * profileHeight, then fills in the background, avatar, name, city and like count from
     * UserCenter.getCurrentUser.
     */
    final void refreshProfile() {
        User user = UserCenter.getCurrentUser();


        float matio = SizeUtils.getProfileRatio();//宽高比
        int w = SizeUtils.getScreenWidth(this);
        profileHeight = (int) (matio * w);
        // The header sits inside the CollapsingToolbarLayout, so its params are cast to that
        // layout's type before the width and height are set.
        CollapsingToolbarLayout.LayoutParams para = (CollapsingToolbarLayout.LayoutParams) vUserProfileRootBox.getLayoutParams();
        para.width = w;
        para.height = profileHeight;
        vUserProfileRootBox.setLayoutParams(para);

        boolean useDefaultBg = true;
        // A null cover makes equalsIgnoreCase return false and so enters this branch. A HashMap
        // lookup of null finds no key, though, so the header ends on the default background, just
        // as with an empty or unknown cover.
        if (! "".equalsIgnoreCase(user.getProfilecover())) {
            if (this.bgImages == null) {
            } else {
                if (!this.bgImages.containsKey(user.getProfilecover())) {
                } else {
                    ivBg.setImageResource(this.bgImages.get(user.getProfilecover()));
                    useDefaultBg = false;
                }
            }
        }
        if (useDefaultBg)
            ivBg.setImageResource(this.bgImages.get(NameUitls.PROFILE_BG_URL_PREFIX + "9.jpg"));


        // ImageLoader loads the avatar asynchronously, with default_avatar configured as the
        // fallback image.
        ImageLoader.getInstance().displayImage(user.getAvatar(), infoAvatar, Config.optionsWithFallback(R.drawable.default_avatar));


        Drawable icon = getResources().getDrawable(user.isBoy() ? R.drawable.ic_gps_m_c : R.drawable.ic_gps_f_c);
        int dp = DensityUtils.dpToPx(16);
        // The bounds keep a 37:38 width-to-height ratio when isBoy is true and 29:42 otherwise,
        // with height dp. Example: if dpToPx(16) is 48, the width is 46 or 33 px.
        icon.setBounds(0, 0, (int)(user.isBoy() ? 37*dp/38f: 29*dp/42f), dp);
        infoName.setCompoundDrawables(null, null, icon, null);
        infoName.setText(user.getNickname());

        infoAddr.setText(StringUtils.getCityOrDefault(user));

        // The like total is formatted by DataUtils.formatCappedCount, with a cap of 100000 and "-"
        // as its last argument.
        numHeart.setText(DataUtils.formatCappedCount(  user.getLikesum(), 100000, "-"));

        // The nickname also goes to the toolbar title, whose colour the offset listener makes
        // visible only past the collapse threshold. The collapsing layout's own title stays empty.
        abTitle.setText(user.getNickname());
        collapsingToolbar.setTitle("");

    }

    /**
     * Called from initData after the delayed user refresh.
     */
    final void reloadCards() {
        loadCards();
    }


    @InjectView(R.id.vUserProfileRootBox)
    FrameLayout vUserProfileRootBox;


    @InjectView(R.id.appBarLayout)
    AppBarLayout appBarLayout;
    @InjectView(R.id.rvUserProfile)
    UltimateRecyclerView rvUserProfile;

    @InjectView(R.id.swipe_main)
    SwipeRefreshLayout swipeMain;


    @InjectView(R.id.fl_tab)
    PercentFrameLayout flTab;



    /**
     * Starts NewHomeActivity from the given activity with an explicit intent that carries no
     * extras.
     */
    public static void start(int[] startingLocation, Activity startingActivity) {
        Intent intent = new Intent(startingActivity, NewHomeActivity.class);
        startingActivity.startActivity(intent);
    }


    /**
     * Slides the toolbar down from one toolbar height above its place, over 300 ms after a 300 ms
     * delay. The animation starts by itself once it has been configured.
     */
    private void animateToolbar() {
        toolbar.setTranslationY(-toolbar.getHeight());
        toolbar.animate()
                .translationY(0)
                .setDuration(300)
                .setStartDelay(300)
                .setInterpolator(new AccelerateDecelerateInterpolator());
    }

    /**
     * Same motion as animateToolbar, but the list starts one list height below its place and
     * slides up.
     */
    private void animateList() {
        rvUserProfile.setTranslationY(rvUserProfile.getHeight());
        rvUserProfile.animate()
                .translationY(0)
                .setDuration(300)
                .setStartDelay(300)
                .setInterpolator(new AccelerateDecelerateInterpolator());
    }


    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the header each time the activity returns to the foreground, not just once.
        refreshProfile();
    }

    /**
     * Same slide-down as animateToolbar, applied to the tab container.
     */
    private void animateTab() {

        flTab.setTranslationY(-flTab.getHeight());
        flTab.animate()
                .translationY(0)
                .setDuration(300)
                .setStartDelay(300)
                .setInterpolator(new AccelerateDecelerateInterpolator());

    }

    /**
     * Slides the header box down from above like the others, but without a start delay.
     */
    private void animateProfileBox() {
        vUserProfileRootBox.setTranslationY(-vUserProfileRootBox.getHeight());
        vUserProfileRootBox.animate()
                .translationY(0)
                .setDuration(300)
                .setInterpolator(new AccelerateDecelerateInterpolator());
    }

    /**
     * Adapter over a raw list whose rows are bound as UserCard. Removal goes through removeItem,
     * so the swipe state at that position is closed along with the data change.
     */
    class MyAdapter extends SwipeableUltimateViewAdapter {

        /**
         * Set by the constructor and by setItems to the caller's own list object, so additions and
         * removals here change that list as well.
         */
        List items;

        public MyAdapter(List items) {
            this.items = items;
        }

        /**
         * A row shows its date marker when it is the first row or when its day differs from the
         * row before it. Example: rows created Monday, Monday, Tuesday give true, false, true. A
         * previous UserCard is converted to a Card so that both dates come from getCreated.
         */
        public boolean shouldShowDate(int position) {
            if (position == 0){
                return true;
            }
            Object previous = this.items.get(position-1);
            Card previousCard = new Card();
            if (previous instanceof UserCard) {
                previousCard = ObjectUtils.convertToCard((UserCard) previous, NewHomeActivity.this);
            } else if (previous instanceof Card) {
                previousCard = (Card) previous;
            }
            UserCard current = (UserCard) this.items.get(position);
            return current != null && previousCard != null && !DateUtils.isSameDay(previousCard.getCreated(), current.getCreated());
        }

        /**
         * All rows share header id 0 and no header holder is created; day grouping is drawn inside
         * each row instead.
         */
        @Override
        public long generateHeaderId(int i) {
            return 0;
        }

        public List getItems() {
            return items;
        }

        public void setItems(List items) {
            this.items = items;
        }

        /**
         * Counts only cards, not the load-more footer; the load-more listener passes this count as
         * the next offset.
         */
        @Override
        public int getAdapterItemCount() {
            return items.size();
        }

        @Override
        public UltimateRecyclerviewViewHolder getViewHolder(View view) {
            return new UltimateRecyclerviewViewHolder(view);
        }

        /**
         * The row is inflated without attaching it to the parent, then given match-width,
         * wrap-height LinearLayout params before AddrHolder binds its views.
         */
        @Override
        public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
            View view;
            LinearLayout.LayoutParams lp;
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_topi, parent, false);
            lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(lp);
            AddrHolder vh = new AddrHolder(view);
            return vh;
        }

        @Override
        public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
            return null;
        }


        /**
         * Holders are recycled across positions, so each bind resets every view and listener, and
         * each listener captures this position's card. Any exception in the body is swallowed and
         * leaves the row partly bound.
         */
        @Override
        public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
            try {
                super.onBindViewHolder(holder, position);

                final UserCard card = (UserCard) items.get(position);

                final AddrHolder vh = (AddrHolder) holder;

                // When JudgeUtils rejects the small media URL, the thumbnail is hidden entirely.
                if (JudgeUtils.isInvalidImageUrl(card.getSmedia())) {
                    vh.ivMedia.setVisibility(View.GONE);
                } else {
                    vh.ivMedia.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(card.getSmedia(), vh.ivMedia);
                }

                vh.tvContent.setText(card.getMemo());


                // getDateParts yields a Boolean telling whether the date falls in the current
                // month, followed by the month and day strings.
                Object[] array = DateUtils.getDateParts(card.getCreated());
                boolean thisMonth = (boolean) array[0];
                String month = (String) array[1];
                String day = (String) array[2];

                // Within the current month both the month (with the 月 suffix) and the day are
                // shown; otherwise the month view is hidden and tvDay shows the month string
                // alone.
                if (shouldShowDate(position)) {
                    vh.llCreated.setVisibility(View.VISIBLE);
                    if (thisMonth) {
                        vh.tvMonth.setVisibility(View.VISIBLE);
                        vh.tvMonth.setText(month + "月");
                        vh.tvDay.setText(day);
                        vh.tvDay.setVisibility(View.VISIBLE);
                    } else {
                        vh.tvMonth.setVisibility(View.GONE);
                        vh.tvDay.setText(month);
                        vh.tvDay.setVisibility(View.VISIBLE);
                    }
                } else {
                    // INVISIBLE rather than GONE keeps the marker's space, so rows without a date
                    // stay aligned with rows that have one.
                    vh.llCreated.setVisibility(View.INVISIBLE);

                    vh.tvDay.setVisibility(View.GONE);
                    vh.tvMonth.setVisibility(View.GONE);
                }


                // The thumbnail shows smedia, but the detail screen gets the full media URL as a
                // one-image list at position 0, plus the thumbnail's screen position and size.
                vh.ivMedia.setOnClickListener(new SingleClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(NewHomeActivity.this, SpaceImageDetailActivity.class);

                        ArrayList<String> imageUrls = new ArrayList<String>();
                        imageUrls.add(card.getMedia());
                        intent.putExtra("images", imageUrls);
                        intent.putExtra("position", 0);

                        int[] location = new int[2];
                        vh.ivMedia.getLocationOnScreen(location);
                        intent.putExtra("locationX", location[0]);
                        intent.putExtra("locationY", location[1]);

                        intent.putExtra("width", vh.ivMedia.getWidth());
                        intent.putExtra("height", vh.ivMedia.getHeight());

                        startActivity(intent);


                        // Passing 0, 0 turns off the default window transition for the detail
                        // screen.
                        if (NewHomeActivity.this instanceof Activity) {
                            ((Activity) NewHomeActivity.this).overridePendingTransition(0, 0);
                        }

                    }
                }));

                vh.llBox.setOnClickListener(new SingleClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View _v) {
                        // The row is disabled only while the BrowserActivity intent is being sent.
                        _v.setEnabled(false);

                        Intent i = new Intent(NewHomeActivity.this, BrowserActivity.class);
                        // A card with a non-empty link opens that link; otherwise it opens the
                        // view URL that ApiUtils builds from the card id.
                        String url = JudgeUtils.isNotNullOrEmpty(card.getLink()) ? card.getLink() : ApiUtils.getCardViewUrl(card.getId());

                        i.putExtra("url", url);
                        i.putExtra("title", NewHomeActivity.this.getResources().getString(R.string.title_loading));
                        startActivity(i);

                        _v.setEnabled(true);
                    }
                }));

                vh.delete.setOnClickListener(new SingleClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        FDialog.Builder builder = new FDialog.Builder(NewHomeActivity.this);
                        builder.setTitle("提示")
                                .setMessage("确认删除该帖子？")
                                .setCancelable(true)
                                .setCancelButton("取消", null);
                        // On confirm, the row is removed from the list first, and then the stored
                        // card is deleted on a worker thread.
                        builder.setConfirmButton("删除", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    dialog.dismiss();
                                    // getAdapterPosition gives the row's current place, which can
                                    // differ from the position it was bound at once earlier rows
                                    // have been removed.
                                    final int removedPosition = vh.getAdapterPosition();
                                    removeItem(removedPosition);

                                    // After the removal, the next row has moved into
                                    // removedPosition. Notifying a change there rebinds it, so
                                    // shouldShowDate is checked against its new predecessor.
                                    // Example: deleting the first of two Monday cards makes the
                                    // remaining one show the date.
                                    if (items != null && !items.isEmpty()) {
                                        if (items.size() > removedPosition) {
                                            MyAdapter.this.notifyItemChanged(removedPosition);
                                        }
                                    }


                                    if (card != null) {
                                        ThreadUtils.execute2(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Deletes the local UserCardDao record by id, then
                                                // asks UserCenter to refresh that card, both off the
                                                // UI thread.
                                                new UserCardDao().deleteByAttr("id", String.valueOf(card.getId()));
                                                UserCenter.refreshCard(card.getId());
                                            }
                                        });
                                    }
                                }catch (Throwable ignored){}
                            }
                        });


                        // Any earlier dialog held in the activity field is dismissed before being
                        // replaced, so at most one stays referenced.
                        SystemUtils.dismissDialog(dialog);
                        dialog = builder.build();
                        dialog.show();
                        // Re-enables the row's delete view on every dismissal, whether the dialog
                        // was confirmed or cancelled.
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                vh.delete.setEnabled(true);
                            }
                        });

                    }
                }));
            } catch (NullPointerException e) {
            } catch (Throwable t){}
        }

        @Override
        public void onBindHeaderViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        }


        /**
         * Ids equal positions, so an item's id changes whenever rows shift.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Appends at the end of the list.
         */
        public void addItem(NewNtfWrap item) {
            insertItem(item, items.size());
        }

        public void insertItem(NewNtfWrap item, int position) {
            // Every open swipe row is closed before the list shifts.
            closeAllExcept((SwipeLayout)null);//移除swipe打开的item
            items.add(position, item);
            notifyItemInserted(position);
        }

        /**
         * Removes the item, closes the swipe at that position and then notifies the removal. A
         * position outside the list makes items.remove throw before any notification is sent.
         */
        public void removeItem(int position) {
            items.remove(position);
            closeItem(position);
            notifyItemRemoved(position);
        }


    }

    /**
     * Row holder for item_topi. The constructor binds its fields through ButterKnife, so they are
     * set as soon as the holder exists.
     */
    public static class AddrHolder extends UltimateRecyclerviewViewHolder {

        @InjectView(R.id.tv_day)
        TextView tvDay;
        @InjectView(R.id.tv_month)
        TextView tvMonth;
        @InjectView(R.id.ll_created)
        LinearLayout llCreated;

        @InjectView(R.id.iv_media)
        ImageView ivMedia;
        @InjectView(R.id.tv_content)
        TextView tvContent;
        @InjectView(R.id.delete)
        TextView delete;
        @InjectView(R.id.ll_box)
        RelativeLayout llBox;

        public AddrHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }
}

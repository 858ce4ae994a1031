/*
 * Shows a map of nearby posts and buildings above a sliding panel whose tabbed pages list posts by
 * category. When the camera stops far enough from where it last refreshed, updateMapBounds works
 * out a padded visible area and asks MapCenter for the points in it. The answer comes back through
 * onSearchResult, or as bus events 2004 and 2005. Worker threads parse the JSON; loadMarkers
 * redraws the map markers and loadCatas rebuilds the category pager, and both hand view work back
 * to the UI thread. mapBounds, cloudItems, markers and cataCache are shared between these
 * callbacks, and a radar animation runs while a request is pending.
 */
package com.sollatro.buyue;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Optional;

import com.sollatro.buyue.adapter.DataListAdapter;
import com.sollatro.buyue.config.Config;
import com.sollatro.buyue.entity.Cata;
import com.sollatro.buyue.entity.GPS_Card;
import com.sollatro.buyue.entity.GPS_Obj_Building;
import com.sollatro.buyue.event.BackEvent;
import com.sollatro.buyue.event.MainEvent;
import com.sollatro.buyue.help.Out;
import com.sollatro.buyue.interf.BusListener;
import com.sollatro.buyue.interf.GPSSearchListener;
import com.sollatro.buyue.interf.WindowSizeListener;
import com.sollatro.buyue.map.AMapUtil;
import com.sollatro.buyue.map.PoiOverlay;
import com.sollatro.buyue.round.RoundedImageView;
import com.sollatro.buyue.service.DataCenter;
import com.sollatro.buyue.service.LocationService;
import com.sollatro.buyue.service.MapCenter;
import com.sollatro.buyue.slidinguppanel.SlidingUpPanelLayout;
import com.sollatro.buyue.table.Card;
import com.sollatro.buyue.table.CloudItemWrap;
import com.sollatro.buyue.table.GPS;
import com.sollatro.buyue.table.GPS_Building;
import com.sollatro.buyue.table.SearchHistory;
import com.sollatro.buyue.toolbar.BaseActivity;
import com.sollatro.buyue.util.ApiUtils;
import com.sollatro.buyue.util.CalculateUtils;
import com.sollatro.buyue.util.DataUtils;
import com.sollatro.buyue.util.DensityUtils;
import com.sollatro.buyue.util.FormatUtils;
import com.sollatro.buyue.util.GsonUtils;
import com.sollatro.buyue.util.JudgeUtils;
import com.sollatro.buyue.util.MapUtils;
import com.sollatro.buyue.util.ObjectUtils;
import com.sollatro.buyue.util.SLog;
import com.sollatro.buyue.util.SafeUtils;
import com.sollatro.buyue.util.SkipUtils;
import com.sollatro.buyue.util.StringUtils;
import com.sollatro.buyue.util.SystemUtils;
import com.sollatro.buyue.util.ThreadUtils;
import com.sollatro.buyue.util.VolleyUtils;
import com.sollatro.buyue.widget.CustomPSTS;
import com.amap.api.cloud.model.CloudItem;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.VisibleRegion;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.dd.ShadowLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sollatro.buyue.signv1.click.SingleClickListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.thirdparty.LabelView;
import com.thirdparty.MetaballView;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements
        BusListener, GPSSearchListener, WindowSizeListener, AMapLocationListener,
        AMap.InfoWindowAdapter, AMap.OnCameraChangeListener, AMap.OnMapLoadedListener,
        AMap.OnMarkerClickListener, LocationSource, GeocodeSearch.OnGeocodeSearchListener {
    @InjectView(R.id.mv_loading) MetaballView mvLoading;
    @InjectView(R.id.drawer_gps) SlidingUpPanelLayout drawerGps;
    @InjectView(R.id.pro_radar_con) FrameLayout proRadar;
    @InjectView(R.id.pro_radar_out) ImageView proRadarOut;
    @InjectView(R.id.pro_radar_out_line) ImageView proRadarOutLine;
    @InjectView(R.id.a) LinearLayout panelContainer;
    @InjectView(R.id.map) MapView map;
    @InjectView(R.id.iv_hand) ImageView ivHand;
    @InjectView(R.id.content_con) FrameLayout contentCon;
    @InjectView(R.id.v_mask) View vMask;
    @InjectView(R.id.fl_content) FrameLayout flContent;
    @InjectView(R.id.iv_gps) ImageView ivGps;
    @InjectView(R.id.tv_place) TextView tvPlace;
    @InjectView(R.id.vp_list) ViewPager vpList;
    @InjectView(R.id.psts_gps) CustomPSTS pstsGps;
    @InjectView(R.id.btn_my_location) ImageView btnMyLocation;
    @InjectView(R.id.rl_gpsbox) ShadowLayout rlGpsbox;
    @InjectView(R.id.tv_post) FloatingActionButton tvPost;
    @InjectView(R.id.tv_tag) LabelView tvTag;
    @Optional @InjectView(R.id.tv_mid) TextView tvMid;
    @Optional @InjectView(R.id.iv_left) ImageView ivLeft;
    @Optional @InjectView(R.id.iv_right) ImageView ivRight;

    /**
     * Opens the place search with request code 10002. onActivityResult handles that code by moving
     * the camera to the chosen place.
     */
    private void onTvSearch(View v) {
        v.setEnabled(false);
        startActivityForResult(new Intent(this, SearchActivity.class), 10002);
        v.setEnabled(true);
    }

    /**
     * Collapses the panel and undoes the translation that onPanelExpanded put on contentCon, the
     * same as onPanelCollapsed does, so tapping the mask returns to the map view.
     */
    @OnClick(R.id.v_mask) public void maskClick(View v) {
        if (drawerGps.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {
        }
        drawerGps.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        contentCon.setTranslationY(0);
    }

    /**
     * Reads the current page's category from the pager adapter and opens PostCardActivity with
     * that category's settings. If the pager has no adapter yet, the cast yields null and the
     * method call throws NullPointerException; that is caught below, so nothing opens and the
     * button is enabled again.
     */
    private void postButton(View v) {
        v.setEnabled(false);
        try {
            Intent intent = new Intent(this, PostCardActivity.class);
            int cataid = ((GroupAdapter) vpList.getAdapter()).getCataId(vpList.getCurrentItem());
            Cata cata = ((GroupAdapter) vpList.getAdapter()).getCataAt(vpList.getCurrentItem());
            String cataname = ((GroupAdapter) vpList.getAdapter()).getCataName(
                    vpList.getCurrentItem());

            // For this one category name the post button is hidden and no post screen opens; the
            // view is enabled again before the early return.
            if ("圈子".equalsIgnoreCase(cataname)) {
                tvPost.setVisibility(View.GONE);
                v.setEnabled(true);
                return;
            }

            intent.putExtra("cataname", cataname);
            intent.putExtra("cataid", cataid);
            intent.putExtra("placeholder", cata.getPlaceholder());
            intent.putExtra("address", cata.getShowaddress());
            intent.putExtra("contact", cata.getShowcontact());
            intent.putExtra("reward", cata.getShowreward());
            // The place text from the last reverse geocode goes with the other extras. Request
            // code 1005 is handled in onActivityResult, which inserts the new post at the top of
            // the current page.
            intent.putExtra("code_address", tvPlace.getText());
            startActivityForResult(intent, 1005);
            overridePendingTransition(R.anim.in_from_bottom_400, 0);
        } catch (NullPointerException t) {
        }
        v.setEnabled(true);
    }

    void openNotifications(View v) {
        startActivity(new Intent(this, NtfActivity.class));
    }

    /**
     * Taken from the MapView in onCreate; the listeners, marker drawing and bounds projection all
     * go through it.
     */
    AMap aMap;

    /**
     * Created lazily in activate and torn down in deactivate, which sets it back to null so that a
     * later activate builds a new one.
     */
    private LocationManagerProxy locationManager;
    /**
     * The map's own callback, handed over in activate. dispatchLocation forwards fixes to it only
     * while it is non-null.
     */
    private OnLocationChangedListener locationListener;

    /**
     * The newest converted points from loadMarkers. MarkerTask reads this field on every tick, so
     * it always redraws from the latest result.
     */
    List<CloudItem> cloudItems;
    /**
     * Categories from the last large category result, with their post lists emptied. Event 2004
     * uses them to rebuild the page set around a fresh merged group.
     */
    ArrayList<Cata> cataCache = new ArrayList<>();
    /**
     * Stops startRadar from starting a second animation while one is running; stopRadar clears it.
     */
    private boolean radarRunning = false;
    /**
     * updateMapBounds fills it in this order: minimum latitude, minimum longitude, maximum
     * latitude, maximum longitude. onSearchResult compares it with each reply's query to drop
     * stale results.
     */
    double[] mapBounds = new double[4];// left-bottom <--> right-top
    private int panelHeight = 0;
    /**
     * Values in dp, converted to pixel screenOffsets in onCreate. Screen y grows downward, so the
     * first pair moves the bottom-left corner 30 right and 80 up, and the second pair moves the
     * top-right corner 30 left and 80 down. This shrinks the queried area inside the visible map.
     */
    private final int[] pointOffsets = new int[] {
            30, -80, -30, 80
    };
    private int[] screenOffsets;
    /**
     * The camera at the last refresh, not at the last movement; onCameraChangeFinish measures pan
     * and zoom change against it.
     */
    private CameraPosition lastCameraPosition;
    private ObjectAnimator radarAnimator;
    /**
     * Replaced through SystemUtils.renewTimer whenever loadMarkers has points, and cancelled when
     * a result is empty or fails.
     */
    private Timer markerTimer = new Timer();// marker无限动态刷新定时器
    PoiOverlay poiOverlay;
    /**
     * Kept sorted with SortByLatLng after every redraw.
     */
    List<Marker> markers = new ArrayList<>();// 点集合列表
    Marker selectedMarker = null;

    /**
     * Starts as true, so the first onCameraChangeFinish refreshes even though it has nothing to
     * compare against; it is cleared on that first refresh.
     */
    private boolean forceRefresh = true; // 窗口变动系数过小时，是否强制刷新数据
    SparseBooleanArray loadedFlags = new SparseBooleanArray();
    /**
     * Used only to delay the tag hiding in showTagHint; hideTag clears everything still queued on
     * it.
     */
    private MyHandler handler = new MyHandler(this);

    /**
     * Holds the activity through a WeakReference, so queued runnables do not keep it reachable.
     * handleMessage is empty because the code only posts runnables and cancels them.
     */
    static class MyHandler extends Handler {
        WeakReference activityRef;

        MyHandler(MainActivity activity) {
            activityRef = new WeakReference<MainActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
        }
    };

    /**
     * adapter 类
     */
    class GroupAdapter extends PagerAdapter {
        final MainActivity activity = MainActivity.this;
        /**
         * Pages removed by destroyItem wait here, and createPage reuses them before it inflates a
         * new layout.
         */
        private final List<View> recycledViews = new ArrayList<>();
        /**
         * Collections.sort in the constructor orders the caller's list in place, so the list
         * passed in and this one are the same object in the same order.
         */
        protected List<Cata> cataList = new ArrayList<Cata>();
        /**
         * Filled once in the constructor. setCataList does not touch it, so the page count and tab
         * titles stay fixed for the life of the adapter.
         */
        private final List<String> titles = new ArrayList<>();
        /**
         * One slot per page. createPage stores the page's ListView here, not the page root, and
         * destroyItem sets the slot back to null; event 2004 and the post result read it to reach
         * a live list.
         */
        public final View[] views;

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return createPage(container, position);
        }

        /**
         * Sorts with SortByCount so the merged group with id −1 comes first, then copies the names
         * in that order. The views array gets one slot per title.
         */
        public GroupAdapter(ArrayList<Cata> cataList) {
            // 排序
            Collections.sort(cataList, new SortByCount());
            this.cataList = cataList;
            titles.clear();
            if (cataList.size() > 0) {
                for (int i = 0, l = cataList.size(); i < l; i++) {
                    titles.add(i, cataList.get(i).getName());
                }
            }
            views = new View[titles.size()];
        }

        public List<Cata> getCataList() {
            return cataList;
        }

        public void setCataList(List<Cata> cataList) {
            this.cataList = cataList;
        }

        /**
         * The position wraps modulo the list size: with 5 categories, position 7 reads index 2. An
         * empty or null list gives id 0.
         */
        public int getCataId(int position) {
            return (cataList == null || cataList.isEmpty()) ? 0 : cataList.get(position
                    % cataList.size()).getId();
        }

        /**
         * Same wrapping as getCataId; an empty list gives the literal name used for the merged
         * group.
         */
        public String getCataName(int position) {
            return (cataList == null || cataList.isEmpty()) ? "附近帖子" : cataList.get(position
                    % cataList.size()).getName();
        }

        /**
         * An empty list gives a new blank Cata, so callers can read its fields without a null
         * check.
         */
        public Cata getCataAt(int position) {
            return (cataList == null || cataList.isEmpty()) ? new Cata() : cataList
                    .get(position % cataList.size());
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return (titles == null || titles.isEmpty()) ? "无" : titles.get(position
                    % titles.size());
        }

        /**
         * Reuses a recycled page when one is available. It wires pull-to-refresh to that page's
         * category, binds a post list sorted newest first, and records the ListView in views. It
         * indexes cataList directly, so the position must be below the list size.
         */
        public View createPage(ViewGroup container, final int position) {
            Context context = container.getContext();
            FrameLayout pageView;
            if (recycledViews.isEmpty()) {
                pageView = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.list_gps,
                        container, false);
            } else {
                pageView = (FrameLayout) recycledViews.remove(0);
            }

            ListView listView = ButterKnife.findById(pageView, R.id.lv_gps);
            final SwipeRefreshLayout swipe = ButterKnife.findById(pageView, R.id.swipe_gps);

            swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // The spinner stops at once. The reload shows up when event 2004 comes back
                    // with this page's position, which the bus handler uses to find this list.
                    swipe.setRefreshing(false);
                    MapCenter.requestMapList(mapBounds, GroupAdapter.this
                            .getCataId(position), position);
                }
            });
            View empty_ntf = ButterKnife.findById(pageView, R.id.empty_ntf);

            List<GPS> catas = cataList.get(position).getGpsList();

            if (catas != null && !catas.isEmpty()) {
                empty_ntf.setVisibility(View.GONE);
            } else {
                // A missing or empty list becomes a new empty list, so the sort and the adapter
                // always get a non-null list, and the empty notice is shown.
                catas = new ArrayList<>();
                empty_ntf.setVisibility(View.VISIBLE);
            }

            Collections.sort(catas, new SortByUpdated());
            MyAdapter m = new MyAdapter(catas);
            m.setGroupIndex(position);
            m.setCata(getCataAt(position));
            listView.setAdapter(m);
            container.addView(pageView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            views[position] = listView;
            return pageView;
        }

        /**
         * Removes the page from the pager, clears its slot so late event-2004 results skip it, and
         * keeps the view for reuse.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView((View) object);
            views[position] = null;
            recycledViews.add(view);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // createPage returns the page view itself as the key object, so identity is the right
            // match.
            return view == o;
        }

        /**
         * titles is a final field set in the constructor, so the count is the number of categories
         * given at construction.
         */
        @Override
        public int getCount() {
            return titles == null ? 1 : titles.size();
        }
    }

    /**
     * Binds one row's views once; MyAdapter stores it as the row's tag so recycled rows skip the
     * view lookups.
     */
    static class ItemViewHolder {
        @InjectView(R.id.iv_avatar) RoundedImageView ivAvatar;
        @InjectView(R.id.tv_name) TextView tvName;
        @InjectView(R.id.tv_content) TextView tvContent;
        @InjectView(R.id.iv_gender) ImageView ivGender;
        @InjectView(R.id.iv_media) ImageView ivMedia;
        @InjectView(R.id.tv_location) TextView tvLocation;
        @InjectView(R.id.tv_created) TextView tvCreated;
        @InjectView(R.id.ic_time) ImageView icTime;
        @InjectView(R.id.tv_views) TextView tvViews;
        @InjectView(R.id.ic_eye) ImageView icEye;
        @InjectView(R.id.tv_distance) TextView tvDistance;

        public ItemViewHolder(View v) {
            ButterKnife.inject(this, v);
        }
    }

    /**
     * Orders categories by item count, highest first; equal counts put the lower id first.
     * The merged "nearby" group (id −1) always comes first.
     */
    class SortByCount implements Comparator {
        @Override
        public int compare(Object lhs, Object rhs) {
            // The −1 default covers the one case not set below: equal counts where cata1 has the
            // lower id. For counts 5 and 5 with ids 3 and 5, the result stays −1, so id 3 sorts
            // first.
            int ret = -1;
            Cata cata1 = (Cata) lhs;
            Cata cata2 = (Cata) rhs;
            // If only lhs has id −1, this gives 0 − 1 = −1 and lhs sorts first. If only rhs has
            // it, 1 − 0 = 1. If both do, the result is 0.
            if (cata1.getId() == -1 || cata2.getId() == -1)
                return (cata2.getId() == -1 ? 1 : 0) - (cata1.getId() == -1 ? 1 : 0);
            if (cata1.getGpscount() > cata2.getGpscount()) {
                ret = -1;
            } else if (cata1.getGpscount() < cata2.getGpscount()) {
                ret = 1;
            } else if (cata1.getId() > cata2.getId()) {
                ret = 1;
            } else if (cata1.getId() == cata2.getId()) {
                ret = 0;
            }
            return ret;
        }
    }

    /**
     * 按时间倒序排序
     */
    class SortByUpdated implements Comparator {
        @Override
        public int compare(Object lhs, Object rhs) {
            GPS object1 = (GPS) lhs;
            GPS object2 = (GPS) rhs;
            // Compares update times in milliseconds; the larger, newer time sorts first. Both
            // entries need a non-null updated date.
            if (object1.getUpdated().getTime() > object2.getUpdated().getTime()) {
                return -1;
            } else if (object1.getUpdated().getTime() == object2.getUpdated().getTime()) {
                return 0;
            } else {
                return 1;
            }
        }
    }

    /**
     * Ascending latitude, then longitude; equal positions compare as 0.
     */
    class SortByLatLng implements Comparator {
        @Override
        public int compare(Object lhs, Object rhs) {
            Marker object1 = (Marker) lhs;
            Marker object2 = (Marker) rhs;
            // Every branch below sets ret, so this start value is never returned.
            int ret = -1;
            if (object1.getPosition().latitude < object2.getPosition().latitude) {
                ret = -1;
            } else if (object1.getPosition().latitude == object2.getPosition().latitude) {
                if (object1.getPosition().longitude < object2.getPosition().longitude) {
                    ret = -1;
                } else if (object1.getPosition().longitude == object2.getPosition().longitude) {
                    ret = 0;
                } else {
                    ret = 1;
                }
            } else {
                ret = 1;
            }
            return ret;
        }
    }

    // gps卡片列表adapter
    class MyAdapter extends DataListAdapter {
        final MainActivity activity = MainActivity.this;
        /**
         * The pager position this list was built for, set by createPage.
         */
        private int groupIndex = 0;
        private Cata cata = new Cata();

        @Override
        public long getItemId(int i) {
            return i;
        }

        public MyAdapter(Context context) {
            super(context);
        }

        /**
         * Uses the given list object as the data list, without a copy, so later changes to that
         * list show in the adapter.
         */
        public MyAdapter(List list) {
            super(MainActivity.this);
            this.dataList = list;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ItemViewHolder holder;
            if (convertView != null) {
                holder = (ItemViewHolder) convertView.getTag();
            } else {
                convertView = MainActivity.this.getLayoutInflater().inflate(R.layout.item_gps,
                        parent, false);
                holder = new ItemViewHolder(convertView);
                convertView.setTag(holder);
            }
            final GPS g = (GPS) dataList.get(position);

            final GPS_Card m = g.getObj();
            GPS_Card.UserEntity user = m.getUser();
            // A card with no user gets an empty user entity, so the avatar, name and gender calls
            // below do not need null checks; the default avatar drawable stands in for a missing
            // image.
            if (user == null) {
                user = new GPS_Card.UserEntity();
            }
            final GPS_Card.UserEntity temp = user;
            ImageLoader.getInstance().displayImage(temp.getAvatar(), holder.ivAvatar,
                    Config.optionsWithFallback(R.drawable.default_avatar));
            holder.tvName.setText(temp.getNickname());
            holder.tvContent.setText(m.getMemo());
            // Gender "1" selects the m icon; any other value, including null, selects the f icon.
            holder.ivGender.setImageResource("1".equalsIgnoreCase(temp.getGender()) ? R.drawable.ic_gps_m_c
                    : R.drawable.ic_gps_f_c);
            if (JudgeUtils.isInvalidImageUrl(m.getSmedia())) {
                holder.ivMedia.setVisibility(View.GONE);
            } else {
                ImageLoader.getInstance().displayImage(m.getSmedia(), holder.ivMedia);
                holder.ivMedia.setVisibility(View.VISIBLE);
            }

            GPS_Card.DataEntity data = m.getData();
            // The location line prefers the card address, then the data entity's common location.
            // Both are shortened by StringUtils.afterCityOrProvince, and the line is hidden when
            // neither is present.
            if (m.getAddress() != null && !"".equalsIgnoreCase(m.getAddress())) {
                holder.tvLocation.setText(StringUtils.afterCityOrProvince(m.getAddress()));
                holder.tvLocation.setVisibility(View.VISIBLE);
            } else if (data != null && data.getCommon_location() != null
                    && !"".equalsIgnoreCase(data.getCommon_location())) {
                holder.tvLocation.setText(StringUtils.afterCityOrProvince(data.getCommon_location()));
                holder.tvLocation.setVisibility(View.VISIBLE);
            } else {
                holder.tvLocation.setVisibility(View.GONE);
            }
            holder.tvCreated.setText(FormatUtils.formatRelativeTime(m.getCreated()));
            holder.tvViews.setText(m.getViews() + "次");
            holder.tvDistance.setText(CalculateUtils.formatDistanceKm(g));

            // A card flagged "1" with a card list opens MediaActivity with the card followed by
            // its list, the start index from getCurrentCardIndex, and the image's screen y as
            // "topoffset". Any other card opens CardDetailActivity with that one card.
            holder.ivMedia.setOnClickListener(new SingleClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent;
                    if ("1".equalsIgnoreCase(m.getCards()) && null != m.getCardlist()) {
                        intent = new Intent(MainActivity.this, MediaActivity.class);
                        Bundle bundle = new Bundle();
                        ArrayList<GPS_Card> ms = new ArrayList<>();
                        ms.add(m);
                        ms.addAll(m.getCardlist());
                        bundle.putSerializable("data", ms);
                        int position = 0;

                        intent.putExtras(bundle);

                        // This value replaces the 0 set above, so the viewer opens at the card's
                        // own current index.
                        position = m.getCurrentCardIndex();
                        intent.putExtra("index", position);
                        int[] location = new int[2];
                        holder.ivMedia.getLocationOnScreen(location);
                        intent.putExtra("topoffset", location[1]);

                        startActivity(intent);
                    } else {
                        intent = new Intent(MainActivity.this, CardDetailActivity.class);
                        Bundle data = new Bundle();
                        data.putSerializable("data", m);
                        intent.putExtras(data);
                        startActivity(intent);
                    }

                }
            }));

            // A tap on the rest of the row opens the post through SkipUtils.openGPS.
            convertView.setOnClickListener(new SingleClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SkipUtils.openGPS(g, MainActivity.this);
                }
            }));

            return convertView;
        }

        public void setGroupIndex(int gpsIndex) {
            this.groupIndex = gpsIndex;
        }

        public int getGroupIndex() {
            return groupIndex;
        }

        public void setCata(Cata cata) {
            this.cata = cata;
        }

        public Cata getCata() {
            return cata;
        }
    }

    /**
     * Scheduled by loadMarkers to run every 5000 ms after a 2000 ms delay. It runs on the Timer's
     * thread, so the marker work is posted to the UI thread.
     */
    class MarkerTask extends TimerTask {
        final MainActivity activity = MainActivity.this;
        private MarkerTask() {
        }

        @Override
        public void run() {
            MainActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Every current marker is destroyed and the list cleared before one marker per
                    // point in cloudItems is added back, so the map holds exactly one set.
                    for (final Marker m : markers) {
                        m.destroy();
                    }
                    markers.clear();
                    Marker m;

                    for (CloudItem cloudItem : cloudItems) {
                        LatLng latlng = new LatLng(cloudItem.getLatLonPoint().getLatitude(),
                                cloudItem.getLatLonPoint().getLongitude());
                        CloudItemWrap wrap = CloudItemWrap.create(cloudItem);
                        m = aMap.addMarker(new MarkerOptions().position(latlng));
                        m.setObject(wrap);
                        markers.add(m);
                    }
                    // Keeps markers in latitude, then longitude order, the same as after
                    // loadMarkers.
                    Collections.sort(markers, new SortByLatLng());
                }
            });
        }
    }

    /**
     * 解析建筑与高亮点数据并在地图上绘制marker
     * @param building - 建筑列表json
     * @param gps - 高亮点列表json
     */
    void loadMarkers(String building, String gps) {

        // Called from a worker thread in onSearchResult. It parses both lists into one mixed list
        // of buildings and highlighted posts, turns that into CloudItems, and redraws the markers
        // on the UI thread.
        Gson gson = GsonUtils.buildDefaultGson();

        ArrayList<GPS_Building> buildingList = gson.fromJson(building,
                new TypeToken<List<GPS_Building>>() {}.getType());
        List<Object> cardList = new ArrayList<Object>();

        // A building is kept only when its object is a GPS_Obj_Building whose posts count parses
        // to something other than 0. Buildings with no posts get no marker.
        if (buildingList != null) {
            for (GPS_Building cloudItem : buildingList) {
                if (null != cloudItem.getObj() && (cloudItem.getObj() instanceof GPS_Obj_Building)) {
                    int count = StringUtils.parseIntSafe(cloudItem.getObj().getPosts());
                    if (count == 0) {
                        continue;
                    }
                    cardList.add(cloudItem);
                }
            }
        }

        // Every highlighted post is added, with no filter.
        ArrayList<GPS> gpsList = GsonUtils.parseCataList(gps, new TypeToken<List<GPS>>() {}.getType(), gson);
        if (gpsList != null) {
            for (GPS cloudItem : gpsList) {
                cardList.add(cloudItem);
            }

        }
        try {
            // cardList is never null here, so only the size decides. When there are points, the
            // markers are redrawn and the refresh timer is restarted. When there are none, the
            // timer is cancelled and the markers already on the map are left as they are.
            if (cardList != null && cardList.size() != 0) {
                cloudItems = ObjectUtils.toCloudItems(cardList);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Old markers are removed from the map and destroyed before the new set is
                        // built.
                        for (final Marker m : markers) {
                            m.remove();
                            m.destroy();
                        }
                        markers.clear();
                        Marker m;

                        List<Marker> tempMarkers = new ArrayList<>();
                        for (CloudItem cloudItem : cloudItems) {
                            LatLng latlng = new LatLng(cloudItem.getLatLonPoint().getLatitude(),
                                    cloudItem.getLatLonPoint().getLongitude());
                            CloudItemWrap wrap = CloudItemWrap.create(cloudItem);
                            m = aMap.addMarker(new MarkerOptions().position(latlng));
                            m.setVisible(true);
                            m.setObject(wrap);
                            tempMarkers.add(m);
                        }
                        Collections.sort(tempMarkers, new SortByLatLng());// 按经纬度排序

                        // markers was cleared above, so after the swap it holds only the new
                        // markers in sorted order.
                        tempMarkers.addAll(markers);
                        markers = tempMarkers;
                    }
                });
                // renewTimer hands back the Timer to use; MarkerTask then first runs after 2 s and
                // repeats every 5 s.
                markerTimer = SystemUtils.renewTimer(markerTimer);
                markerTimer.schedule(new MarkerTask(), 2000, 5000);
            } else {
                SystemUtils.cancelTimer(markerTimer);
            }
        } catch (Throwable t) {
            SystemUtils.logError(t);
            SystemUtils.cancelTimer(markerTimer);
        }
    }

    /**
     * Parses the category list and builds a new GroupAdapter on the UI thread. Empty input gets
     * built-in defaults. Otherwise every category's posts are gathered into a merged group with id
     * −1, placed first.
     */
    void loadCatas(String json, boolean needEx) {
        Gson gson = GsonUtils.buildDefaultGson();
        ArrayList<Cata> catas = GsonUtils.parseCataList(json, new TypeToken<List<Cata>>() {}.getType(), gson);

        List<GPS> list = new ArrayList<>();
        if (catas == null || catas.isEmpty()) {// 无数据时使用默认分类
            catas = new ArrayList<>();

            String[] names = {
                    "附近帖子", "失物招领", "悬赏启事", "闲置转让"
            };
            int[] ids = {
                    0, 8, 9, 7
            };
            // Counts are l − i, which is 4, 3, 2 and 1, so SortByCount keeps the defaults in this
            // listed order. The entry with id 0 is first and there is no −1 group.
            for (int i = 0, l = names.length; i < l; i++) {
                catas.add(new Cata(ids[i], names[i], l - i));
            }

        } else {

            // Each category name is recorded in the app-wide map by id, and all posts are pooled
            // for the merged group.
            for (Cata cata : catas) {
                BuyueApp.getInstance().cataNames.put(cata.getId(), cata.getName());
                if (cata.getGpsList() != null)
                    list.addAll(cata.getGpsList());
            }

            // Only when needEx and there are more than 4 categories. The categories are cached
            // with empty GPS lists, so event 2004 can rebuild the page set around a fresh "nearby"
            // group. temp holds copies parsed from the same json, so the pages keep their lists.
            if (needEx && catas != null && catas.size() > 4) {// 缓存不带gps列表的分类
                List<Cata> temp = new ArrayList<>();
                temp.addAll(GsonUtils.parseCataList(json, new TypeToken<List<Cata>>() {}.getType(), gson));
                cataCache.clear();
                for (int i = 0, size = temp.size(); i < size; i++) {
                    temp.get(i).setGpslist(Collections.<GPS> emptyList());
                    cataCache.add(temp.get(i));
                }
                SLog.logInfo("print-cache", cataCache);
            }

            // With needEx set and no posts in any category, the list for the area is requested
            // separately.
            if ((list == null || list.isEmpty()) && needEx) {
                MapCenter.requestMapListInArea(mapBounds);
            }

            Collections.sort(list, new SortByUpdated());// 倒序

            // The merged group is added only when the reply does not already start with id −1. Its
            // count is the number of pooled posts, newest first.
            if (catas.get(0).getId() != -1) {
                Cata cata = new Cata(-1, "附近帖子", list.size(), list);
                cata.setPlaceholder(getResources().getString(R.string.holder_all));
                catas.add(0, cata);
            }
        }
        // The pager is swapped on the UI thread. GroupAdapter sorts this list in place, the tab
        // strip is bound to the new pager, and a hidden panel is brought up collapsed.
        final ArrayList<Cata> pageCatas = catas;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                vpList.setAdapter(new GroupAdapter(pageCatas));
                pstsGps.setViewPager(vpList);
                showPanelIfHidden();
            }

        });
    }

    /**
     * 初始化要显示的gps，一般用于未请求到数据时的清空操作
     */
    private void clearGpsList() {
        updatePsts(new ArrayList<GPS>());
    }

    /**
     * Only an empty or null list does anything, which is to reset the tab strip; a non-empty list
     * is left alone.
     */
    private void updatePsts(List<GPS> list) {
        if (list == null || list.isEmpty()) {
            pstsGps.reset();
        }
    }

    /**
     * Both info-window callbacks return a bare view with the trans background instead of a drawn
     * window.
     */
    @Override
    public View getInfoContents(Marker arg0) {
        View view = new View(this);
        view.setBackgroundResource(R.drawable.trans);
        return view;
    }

    @Override
    public View getInfoWindow(Marker arg0) {
        View view = new View(this);
        view.setBackgroundResource(R.drawable.trans);
        return view;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Only markers carrying a CloudItemWrap lead anywhere. An important item opens with mode
        // 0, a building with mode 1, and anything else does nothing.
        Object object = marker.getObject();
        if (object != null) {
            if (object instanceof CloudItemWrap) {
                CloudItemWrap wrap = (CloudItemWrap) object;
                if (wrap.isImportant()) {
                    SkipUtils.openCloudItem(wrap, this, 0);
                } else if (wrap.isBuild()) {
                    SkipUtils.openCloudItem(wrap, this, 1);
                }
            } else if (!(object instanceof String) && object instanceof Card) {
            }
        }
        // Returning true tells the map the click has been handled, for every marker.
        return true;
    }

    @Override
    public void onSetup() {
    }

    @Override
    public void onSizeChanged(boolean changed) {
        if (changed) {
            stopRadar();
        }
    }

    @Override
    public void onVisible() {
    }

    @Override
    public void onInvisible() {
    }

    /**
     * The MapView is destroyed before super.onDestroy. Then the bus is left, the marker timer and
     * radar are stopped, and location is switched off; a NullPointerException during teardown is
     * swallowed.
     */
    @Override
    protected void onDestroy() {
        if (null != map)
            map.onDestroy();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        try {
            cancelTasks();
            deactivate();
        } catch (NullPointerException r) {
        }
    }

    private void cancelTasks() {
        SystemUtils.cancelTimer(markerTimer);
        stopRadar();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * 按屏幕偏移量计算可视区域，并请求该区域内的点
     */
    public void updateMapBounds() {
        Projection projection = aMap.getProjection();
        final VisibleRegion visibleRegion = projection.getVisibleRegion();
        final LatLng leftbottom = visibleRegion.nearLeft;
        final LatLng rightTop = visibleRegion.farRight;

        double lat1 = leftbottom.latitude;
        double lat2 = rightTop.latitude;
        double lng1 = leftbottom.longitude;
        double lng2 = rightTop.longitude;
        Point point = projection.toScreenLocation(new LatLng(lat1, lng1));
        point.offset(screenOffsets[0], screenOffsets[1]);
        LatLng r1 = projection.fromScreenLocation(point);

        Point point2 = projection.toScreenLocation(new LatLng(lat2, lng2));
        point2.offset(screenOffsets[2], screenOffsets[3]);
        LatLng r2 = projection.fromScreenLocation(point2);

        lat1 = r1.latitude;
        lat2 = r2.latitude;
        lng1 = r1.longitude;
        lng2 = r2.longitude;

        mapBounds = new double[] {
                Math.min(lat1, lat2), Math.min(lng1, lng2), Math.max(lat1, lat2),
                Math.max(lng1, lng2)
        };

        // The reply is matched against this new mapBounds in onSearchResult, so an older reply for
        // a different area is dropped.
        MapCenter.requestMapPointsInArea(mapBounds);
    }

    @Override
    public void onSearchResult(final Object data, String ret, double[] query, final boolean needEx) {
        if ("FAIL".equalsIgnoreCase(ret)) {
            clearGpsList();
            requestRefresh(false);
            if (needEx)
                MapCenter.requestMapListInArea(mapBounds);
            return;
        }
        if (aMap == null) {
            clearGpsList();
            requestRefresh(false);
            return;
        }
        // 查询区域与当前地图区域不一致时不予展示
        if (query == null || StringUtils.arraysDiffer(mapBounds, query)) {
            clearGpsList();
            requestRefresh(false);
            return;
        }
        ThreadUtils.execute(new Runnable() {
            public void run() {
                JSONObject obj = GsonUtils.parseJsonObject(String.valueOf(data));
                loadMarkers(GsonUtils.getStringSafe(obj, "buildinglist"),
                        GsonUtils.getStringSafe(obj, "highlightlist"));
                loadCatas(GsonUtils.getStringSafe(obj, "catalist"), needEx);
            }
        });
        stopRadar();
    }

    @Override
    public void onEventMainThread(MainEvent event) {

    }

    /**
     * greenrobot EventBus calls this on a background thread. Code 2004 refreshes one pager page,
     * code 2005 hands an area result to ParseCardsTask on the UI thread, and other codes are
     * ignored.
     */
    @Override
    public void onEventBackgroundThread(BackEvent event) {
        if (isFinishing()) {
            return;
        }
        if (null == event) {
            return;
        }
        try {
            if (event.getCode() == 2004) {
                Bundle b = event.getBundle();
                // Keys: ret is the status, msg the JSON, cataid the requested category, position
                // the page index, and needex whether msg is a full result object or a bare card
                // array.
                final String ret = b.getString("ret", "FAIL");
                final String data = b.getString("msg", "");
                final int cataid = b.getInt("cataid", -1);
                final int gpsindex = b.getInt("position", 0);
                final boolean needex = b.getBoolean("needex", false);
                if (DataCenter.isSuccess(ret)) {
                    // The result is dropped unless the pager still has a GroupAdapter whose slot
                    // at this position holds a live ListView with a MyAdapter; a page destroyed
                    // since the request has a null slot.
                    if (vpList == null || !(vpList.getAdapter() instanceof GroupAdapter)) {
                        return;
                    }

                    final GroupAdapter ga = (GroupAdapter) vpList.getAdapter();

                    if (ga.views == null) {
                        return;
                    }

                    View des = SafeUtils.getSafeElement(ga.views, gpsindex);

                    if (des == null) {
                        return;
                    }

                    if (!(des instanceof ListView)) {
                        return;
                    }
                    ListView gpsListView = (ListView) des;

                    if (!(gpsListView.getAdapter() instanceof MyAdapter)) {
                        return;
                    }

                    Gson gson = GsonUtils.buildDefaultGson();
                    JSONObject obj = null;

                    // A bare card array is turned into GPS entries in one id −1 category, then put
                    // in front of the cached categories to form a catalist. With no cache,
                    // catalist stays an empty array, and the method returns once it parses to
                    // nothing.
                    if (needex) {
                        obj = GsonUtils.parseJsonObject(data);
                    } else {
                        Type type = new TypeToken<List<GPS_Card>>() {}.getType();
                        List<GPS_Card> cards = gson.fromJson(data, type);

                        obj = new JSONObject();

                        try {
                            JSONArray catalist = new JSONArray();
                            JSONArray buildinglist = new JSONArray();
                            JSONArray highlightlist = new JSONArray();

                            Cata cata = new Cata();
                            List<GPS> gpsList = new ArrayList<>();
                            for (GPS_Card card : cards) {
                                GPS gps = new GPS();
                                gps.setObj(card);
                                // Each entry gets its card's view URL, coordinates and object id;
                                // every value is parsed from the card's string fields.
                                gps.setLink(ApiUtils.getCardViewUrl(StringUtils.parseLongSafe(card.getId())));
                                gps.setLat(StringUtils.parseDoubleSafe(card.getLat()));
                                gps.setLng(StringUtils.parseDoubleSafe(card.getLng()));
                                gps.setObjid(StringUtils.parseLongSafe(card.getId()));
                                gpsList.add(gps);
                            }
                            Collections.sort(gpsList, new SortByUpdated());// 时间倒序
                            cata.setId(-1);
                            cata.setGpslist(gpsList);

                            if (cataCache != null && !cataCache.isEmpty()) {
                                ArrayList<Cata> tempList = new ArrayList<>();
                                tempList.addAll(cataCache);

                                // A cached −1 group is dropped so the new merged group is the only
                                // one.
                                if (tempList.get(0).getId() == -1) {
                                    tempList.remove(0);
                                }
                                tempList.add(0, cata);
                                Type typeCata = new TypeToken<List<Cata>>() {}.getType();
                                catalist = new JSONArray(gson.toJson(tempList, typeCata));
                            }
                            obj.put("catalist", catalist);
                            obj.put("buildinglist", buildinglist);
                            obj.put("highlightlist", highlightlist);
                        } catch (Throwable t) {
                            SLog.logInfo(t);
                        }

                    }

                    final String content = GsonUtils.getStringSafe(obj, "catalist");
                    Type type = new TypeToken<List<Cata>>() {}.getType();

                    final ArrayList<Cata> catas = GsonUtils.parseCataList(content, type, gson);
                    if (catas == null || catas.isEmpty()) {
                        return;
                    }

                    final List<GPS> catalist = new ArrayList<>();
                    // In either branch every category's posts are merged into one list, newest
                    // first.
                    if (cataid == -1) {
                        for (Cata cata : catas) {
                            if (cata.getGpsList() != null) {
                                catalist.addAll(cata.getGpsList());
                            }
                        }
                    } else {
                        for (Cata cata : catas) {
                            if (cata.getGpsList() != null) {
                                catalist.addAll(cata.getGpsList());
                            }
                        }
                    }
                    Collections.sort(catalist, new SortByUpdated());// 时间倒序

                    final MyAdapter m = (MyAdapter) gpsListView.getAdapter();
                    final List<Cata> cataList = ga.getCataList();
                    // On the UI thread the Cata at this page index gets the new list and is put
                    // back in place, and the pager is told its data changed.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Cata cata = cataList.remove(gpsindex);
                            cata.setGpslist(catalist);
                            cataList.add(gpsindex, cata);
                            ga.setCataList(cataList);
                            ga.notifyDataSetChanged();
                        }
                    });
                    // An empty list with needex set requests the same category and page again;
                    // otherwise the list adapter is left untouched.
                    if (catalist == null || catalist.isEmpty()) {
                        if (needex) {
                            MapCenter.requestMapList(mapBounds, cataid, gpsindex);
                        }
                        return;
                    }

                    // The visible list shows the new posts; the posts list is built on this thread
                    // and only handed to the adapter on the UI thread.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            m.setDataList(catalist);
                            m.notifyDataSetChanged();
                        }
                    });

                } else { // 失败
                    // On failure the msg text is shown as a notice.
                    Out.sendNotice(data);
                }
            } else if (event.getCode() == 2005) {
                final Bundle b = event.getBundle();
                final double[] query = b.getDoubleArray("query");
                final String data = b.getString("data");
                final String ret = b.getString("ret");
                final boolean isInEr = b.getBoolean("needex", false);

                // A bare card list (no needex) is first turned into categories by ParseCardsTask.
                runOnUiThread(new ParseCardsTask(MainActivity.this, isInEr, data, ret, query));
            } else {
                event.getCode();
            }
        } catch (Throwable t) {
            SLog.logInfo(t);
        }
    }

    @Override
    public void onLocationChanged(final AMapLocation amapLocation) {
        if (amapLocation != null) {
            // Delivery to the map's listener runs on the UI thread; the listener may
            // already be null after deactivate.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dispatchLocation(amapLocation);
                }
            });
        }
    }

    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void activate(OnLocationChangedListener listener) {
        locationListener = listener;
        if (locationManager == null) {
            locationManager = LocationManagerProxy.getInstance(this);
            // 每隔固定时间发起一次定位请求
            locationManager.requestLocationUpdates("lbs", 2 * 60
                    * 1000, 5, this);
            locationManager.setGpsEnable(true);
        }
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        // The listener is cleared first, so runnables from onLocationChanged that are still queued
        // hand nothing to the map.
        locationListener = null;
        if (locationManager != null) {
            locationManager.removeUpdates(this);
            locationManager.destory();
        }
        locationManager = null;
    }

    /**
     * 将定位结果交给地图的定位监听
     * @param amapLocation
     */
    private void dispatchLocation(Location amapLocation) {
        if (locationListener != null && amapLocation != null) {
            locationListener.onLocationChanged(amapLocation);// 显示系统小蓝点
        }
    }

    /** 设置监听器 **/
    private void bindMapListeners() {
        // With a map, the busy flag is set and marker clicks, info windows, camera moves and map
        // loading are all routed to this activity. Without one, only a notice is shown.
        if (null != aMap) {
            BuyueApp.getInstance().busy = true;// 若初始化成功
            aMap.setOnMarkerClickListener(this);
            aMap.setInfoWindowAdapter(this);
            aMap.setOnCameraChangeListener(this);
            aMap.setOnMapLoadedListener(this);
        } else {
            Out.sendNotice("初始化失败");
        }
    }

    /**
     * Runs from initWithIntent after onCreate has sized panelContainer. It sets panelHeight to
     * screen height minus status bar minus 200 dp plus 1 dp, but does not change that layout
     * height.
     */
    private void setupPanel() {
        ivGps.setTag("open");
        ivGps.setImageResource(R.drawable.ic_gps_arrow_open);
        panelHeight = getResources().getDisplayMetrics().heightPixels
                - SystemUtils.getStatusBarHeight(this) - DataUtils.dpToPxDefault(200)
                + DensityUtils.dpToPx(1);
        int height = getResources().getDisplayMetrics().heightPixels
                - SystemUtils.getStatusBarHeight(this);
        flContent.setVisibility(View.VISIBLE);
    }

    /**
     * panel隐藏时将其收起显示
     */
    final void showPanelIfHidden() {
        if (drawerGps.getPanelState() == SlidingUpPanelLayout.PanelState.HIDDEN)
            drawerGps.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
    }

    /** 显示发布按钮 **/
    final void showPostButton() {
        tvPost.setVisibility(View.VISIBLE);
        tvPost.setScaleX(0.1f);
        tvPost.setScaleY(0.1f);
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator xAnim = ObjectAnimator.ofFloat(tvPost, "scaleX", 0.1f, 1.0f);
        ObjectAnimator yAnim = ObjectAnimator.ofFloat(tvPost, "scaleY", 0.1f, 1.0f);
        set.playTogether(xAnim, yAnim);
        set.setDuration(300);
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        set.start();
        showTagHint();
    }

    /** 隐藏标签 **/
    final void hideTag() {
        if (!isFinishing()) {
            try {
                tvTag.setVisibility(View.GONE);
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                }
                tvTag.clearAnimation();
            } catch (Throwable t) {
            }
        }
    }

    /** 显示提示语 **/
    final void showTagHint() {
        try {
            String holder = ((GroupAdapter) vpList.getAdapter()).getCataAt(
                    vpList.getCurrentItem()).getPlaceholder();
            holder = FormatUtils.firstNonEmpty(holder, getString(R.string.holer_default));
            tvTag.setText(holder);
            if (tvTag.getVisibility() != View.VISIBLE) {
                tvTag.setAlpha(0f);
                tvTag.setVisibility(View.VISIBLE);
                tvTag.animate().alpha(1f).setDuration(300);
            }

            if (tvTag != null) {
                if (handler == null) {
                    handler = new MyHandler(this);
                } else {
                    handler.removeCallbacksAndMessages(null);
                }
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideTag();
                            }
                        });
                    }
                }, 3000);
            }
        } catch (Throwable t) {
        }
    }

    @Override
    protected void initContent() {
        inflateLayoutWithTitle(R.layout.tb_main, "不约");
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        requestRefresh(true);
        VolleyUtils.cancelRequests(2005);
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        reverseGeocode(cameraPosition);
        saveMapCenter();// 保存到全局
        AMapUtil.logCameraTarget(cameraPosition.target);

        if (lastCameraPosition == null) {
            // On the first call both positions are the same, so only forceRefresh can start a
            // refresh here.
            lastCameraPosition = cameraPosition;
        }

        float lastS = lastCameraPosition.zoom;
        float currentS = cameraPosition.zoom;
        Projection projection = aMap.getProjection();
        Point start = projection.toScreenLocation(cameraPosition.target);
        Point end = projection.toScreenLocation(lastCameraPosition.target);

        int x = Math.abs(start.x - end.x);
        int y = Math.abs(start.y - end.y);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        int scrw = dm.widthPixels;
        int scrh = dm.heightPixels;
        float changeWithScreenW = (float) x / scrw;// 宽比
        float changeWithScreenH = (float) y / scrh;// 高比

        // 移动或缩放足够大时刷新区域数据
        if (((changeWithScreenW >= 0.2f || changeWithScreenH >= 0.2f || lastS != currentS)
                && !BuyueApp.getInstance().zoomingToItem) || forceRefresh) {
            forceRefresh = false;
            requestRefresh(true);

            // The bounds are worked out 200 ms later on the main looper, from the projection as it
            // is then.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateMapBounds();
                }
            }, 200);
            // Updated on refresh only, so the thresholds are measured from the last refresh and
            // small pans add up.
            lastCameraPosition = cameraPosition;
        }
    }

    /**
     * 在主线程显示或隐藏雷达加载动画
     * @param show - true 显示，false 隐藏
     */
    private void requestRefresh(final boolean show) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (show) {
                    startRadar();
                } else {
                    stopRadar();
                }
            }
        });
    }

    /**
     * 开始雷达动画，大小随动画值变化
     */
    final void startRadar() {
        if (isFinishing()) {
            return;
        }
        try {
            if (!radarRunning) {
                radarRunning = true;
                FrameLayout.LayoutParams ps = (FrameLayout.LayoutParams) proRadarOut
                        .getLayoutParams();
                ps.width = 0;
                ps.height = 0;
                proRadarOut.setLayoutParams(ps);
                proRadar.setVisibility(View.VISIBLE);
                float[] startSizes = new float[2];
                startSizes[0] = 1f;
                startSizes[1] = 0.2f;
                if (radarAnimator == null) {
                    radarAnimator = ObjectAnimator.ofFloat(proRadarOut, "alpha", startSizes);
                    radarAnimator.setRepeatCount(4);
                    radarAnimator.setRepeatMode(ValueAnimator.RESTART);
                    radarAnimator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            stopRadar();// 雷达多次重复动画完成其动画时，就停止此动画。
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                }
                // The ring's size follows the animated alpha. With a 100 px dimension, the ring
                // shrinks from 100 px to 20 px on each run.
                final int px = (int) getResources().getDimension(R.dimen.pro_radar_size_wcm);
                radarAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float currentFraction = (Float) animation.getAnimatedValue();
                        FrameLayout.LayoutParams ps = (FrameLayout.LayoutParams) proRadarOut
                                .getLayoutParams();
                        ps.width = (int) (px * currentFraction);
                        ps.height = (int) (px * currentFraction);
                        proRadarOut.setLayoutParams(ps);
                    }
                });
                radarAnimator.setDuration(1500);
                radarAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                radarAnimator.start();
            }
        } catch (Throwable t) {
        }
    }

    /**
     * 停止雷达动画
     */
    final void stopRadar() {
        if (isFinishing()) {
            return;
        }
        try {
            radarRunning = false;
            proRadar.setVisibility(View.GONE);
            if (radarAnimator != null) {
                radarAnimator.removeAllUpdateListeners();
                radarAnimator.removeAllListeners();
                radarAnimator = null;
            }
            proRadarOut.clearAnimation();
            proRadarOutLine.clearAnimation();
        } catch (Throwable t) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_new);
        ButterKnife.inject(this);
        EventBus.getDefault().register(this);// 开启事件总线
        startService(new Intent(this, LocationService.class));

        map.onCreate(savedInstanceState);
        aMap = map.getMap();
        MyLocationStyle myLocationStyle;

        FrameLayout view = (FrameLayout) LayoutInflater.from(this).inflate(
                R.layout.widget_map_pot, null);
        BitmapDescriptor des = BitmapDescriptorFactory.fromView(view);
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(des);
        myLocationStyle.strokeColor(Color.TRANSPARENT);
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);
        myLocationStyle.strokeWidth(0);
        aMap.setLocationSource(MainActivity.this);// 设置定位监听
        aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
        aMap.setMyLocationStyle(myLocationStyle);// 设置定位蓝点得样式
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        aMap.setMyLocationType(2);
        aMap.getUiSettings().setZoomPosition(0);

        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setRotateGesturesEnabled(false);// 旋转手势
        aMap.getUiSettings().setTiltGesturesEnabled(false);// 倾斜手势
        aMap.getUiSettings().setLogoPosition(1);

        initTitle();

        final int h = getResources().getDisplayMetrics().heightPixels;
        // Example, assuming 60 dp converts to 180 px and 1 dp to 3 px: on a 1920 px screen with a
        // 75 px status bar, the panel is 1920 − 75 − 180 + 3 = 1668 px tall.
        panelHeight = h - SystemUtils.getStatusBarHeight(this)
                - DataUtils.dpToPxDefault(60 + 0) + DensityUtils.dpToPx(1);
        ViewGroup.LayoutParams params = panelContainer.getLayoutParams();
        params.height = panelHeight;
        panelContainer.setLayoutParams(params);

        // The factors of 2 cancel, so this is (h − status bar − 200 dp) divided by panelHeight. If
        // 200 dp is 600 px, the same example gives 1245 / 1668 ≈ 0.746 of the panel height.
        float anchorPoint = (float) 2 * (h - SystemUtils.getStatusBarHeight(this)
                - DataUtils.dpToPxDefault(200))
                / (2 * panelHeight);
        drawerGps.setAnchorPoint(anchorPoint);
        drawerGps.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
        drawerGps.setPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
            }

            @Override
            public void onPanelCollapsed(View panel) {
                tvPost.setVisibility(View.VISIBLE);
                vMask.setVisibility(View.GONE);
                contentCon.setTranslationY(0);
                transparentStatusBar(false);
            }

            @Override
            public void onPanelExpanded(View panel) {
                tvPost.setVisibility(View.GONE);
                vMask.setVisibility(View.VISIBLE);
                // When expanded, contentCon is pushed down by the screen height minus the status
                // bar; collapsing or tapping the mask sets it back to 0.
                contentCon.setTranslationY(h - SystemUtils.getStatusBarHeight(MainActivity.this));
                transparentStatusBar(true);
            }

            @Override
            public void onPanelAnchored(View panel) {
                vMask.setVisibility(View.VISIBLE);
                // While anchored, the search box above the map stops taking clicks.
                rlGpsbox.setClickable(false);
            }

            @Override
            public void onPanelHidden(View panel) {
            }
        });

        bindClickListeners();
        // 屏幕坐标偏移量（像素）
        screenOffsets = new int[] {
                DataUtils.dpToPxDefault(pointOffsets[0]), DataUtils.dpToPxDefault(pointOffsets[1]),
                DataUtils.dpToPxDefault(pointOffsets[2]), DataUtils.dpToPxDefault(pointOffsets[3])
        };
        Intent intent = getIntent();
        Card card = null;
        // Both arguments are ignored; the call only sets up the panel and binds the map listeners.
        initWithIntent(intent, card);
    }

    /**
     * 初始化各监听器
     */
    public void bindClickListeners() {
        ivRight.setOnClickListener(new SingleClickListener(new MainActivity$11(this)));
        ivLeft.setOnClickListener(new SingleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNotifications(v);
            }
        }));

        // 打开搜索页
        rlGpsbox.setOnClickListener(new SingleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTvSearch(v);
            }
        }));

        // 发布帖子
        tvPost.setOnClickListener(new SingleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postButton(v);
            }
        }));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        map.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();

        map.onResume();
        try {
            // A link left in the app object is opened once and then cleared, so the next resume
            // does not open it again; a blank link stays where it is.
            if (BuyueApp.getInstance().pendingLink != null) {
                if (JudgeUtils.isNotBlankText(BuyueApp.getInstance().pendingLink)) {
                    SkipUtils.openUrl(BuyueApp.getInstance().pendingLink, this);
                    BuyueApp.getInstance().pendingLink = null;
                }

            }
        } catch (Throwable t) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != map)
            map.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode)
        {
            case 10002:
                if (Activity.RESULT_OK == resultCode) {
                    int type = data.getIntExtra("poitype", -1);
                    if (type == 0) {
                        PoiItem poi = data.getParcelableExtra("address");// 地点信息
                        if (null != aMap) {
                            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(MapUtils.toLatLng(poi.getLatLonPoint()), 14f));
                        }
                    } else if (type == 1)
                    {
                        Serializable his = data.getSerializableExtra("address");
                        if (his instanceof SearchHistory)
                        {
                            if (null != aMap) {
                                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(MapUtils.toLatLng(((SearchHistory) his)
                                        .getPoint()), 14f));
                            }
                        }
                    }
                }
                break;
            case 1005:
                if (Activity.RESULT_OK == resultCode) {
                    try {
                        GPS_Card m = new GPS_Card();
                        GPS g = new GPS();
                        // The GPS entry copies the returned card's link, coordinates and id, in
                        // the same way the card conversion in event 2004 does.
                        Serializable s = data.getSerializableExtra("gpscard");
                        if (s != null && s instanceof GPS_Card) {
                            m = (GPS_Card) s;
                            if (m != null) {// 成功添加则直接添加到数据集中
                                g.setLink(ApiUtils.getCardViewUrl(StringUtils.parseLongSafe(m.getId())));
                                g.setLat(StringUtils.parseDoubleSafe(m.getLat()));
                                g.setLng(StringUtils.parseDoubleSafe(m.getLng()));
                                g.setObj(m);
                                g.setObjid(StringUtils.parseLongSafe(m.getId()));
                            }
                        }

                        showToast("发布帖子成功");
                        if (vpList.getAdapter() == null) {
                            return;
                        }

                        // createPage stored the ListView in this slot, so the findById below
                        // returns that same view. The page's empty notice is found two levels up
                        // from it.
                        View currentOne = ((GroupAdapter) vpList.getAdapter()).views[vpList
                                .getCurrentItem()];
                        if (currentOne != null) {
                            ListView lv = ButterKnife.findById(currentOne, R.id.lv_gps);
                            MyAdapter ad = (MyAdapter) lv.getAdapter();
                            View emtpyView = ButterKnife.findById((View) lv.getParent().getParent(),
                                    R.id.empty_ntf);
                            emtpyView.setVisibility(View.GONE);

                            if (ad != null) {
                                List list = ad.getDataList();
                                if (list != null && !list.isEmpty()) {
                                    // The new post goes first, since the list is ordered newest
                                    // first.
                                    list.add(0, g);
                                } else {
                                    list.add(g);
                                }
                                ad.setDataList(list);
                                ad.notifyDataSetChanged();
                            }
                        }
                    } catch (Throwable t) {
                    }
                }
                break;
        }

    }

    /** 保存地图中心点到全局 */
    private void saveMapCenter() {
        if (null != aMap && aMap.getCameraPosition() != null)
            if (aMap.getCameraPosition().target != null) {
                BuyueApp.getInstance().lat = aMap.getCameraPosition().target.latitude;
                BuyueApp.getInstance().lng = aMap.getCameraPosition().target.longitude;
            }
    }

    public void initTitle() {
        tvMid.setText(getString(R.string.app_name));
    }

    private void initWithIntent(Intent intent, Card card) {
        setupPanel();
        bindMapListeners();// 绑定所有地图监听器
    }

    /**
     * 逆地理编码相机中心点
     */
    private void reverseGeocode(CameraPosition mCameraPosition) {
        GeocodeSearch geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);
        LatLonPoint lat = new LatLonPoint(mCameraPosition.target.latitude,
                mCameraPosition.target.longitude);
        RegeocodeQuery query = new RegeocodeQuery(lat, 1000.0f,
                "autonavi");// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        geocoderSearch.getFromLocationAsyn(query);// 异步逆地理编码请求

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // On success the text shown is BuyueApp's address field; an empty value falls back to the
        // default place text.
        final boolean isSuc = MapUtils.applyRegeocodeResult(result, rCode);
        String curPlace = "";
        if (isSuc) {
            curPlace = BuyueApp.getInstance().address;
        }
        if ("".equalsIgnoreCase(curPlace)) {
            curPlace = "一个神秘的地方";
        }
        final String curP = curPlace;
        // The place label is set on the UI thread.
        runOnUiThread(new Runnable() {
            public void run() {
                tvPlace.setText(curP);
            };
        });

    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    @Override
    public void onMapLoaded() {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 1000);

        // 初始化完成，开启定位
        MyLocationStyle myLocationStyle;

        FrameLayout view = (FrameLayout) LayoutInflater.from(this).inflate(
                R.layout.widget_map_pot, null);
        BitmapDescriptor des = BitmapDescriptorFactory.fromView(view);
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(des);
        myLocationStyle.strokeColor(Color.TRANSPARENT);
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);
        myLocationStyle.strokeWidth(0);
        aMap.setLocationSource(MainActivity.this);// 设置定位监听
        aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
        aMap.setMyLocationStyle(myLocationStyle);// 设置定位蓝点得样式
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        aMap.setMyLocationType(2);

        //-------------------------- ui 控制
        aMap.getUiSettings().setZoomPosition(0);

        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setRotateGesturesEnabled(false);// 旋转手势
        aMap.getUiSettings().setTiltGesturesEnabled(false);// 倾斜手势
        aMap.getUiSettings().setLogoPosition(1);

        // 页面展示动画
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(MapUtils.currentLatLng(), 14f));
        btnMyLocation.setTranslationX(DensityUtils.dpToPx(100f));
        btnMyLocation.setVisibility(View.VISIBLE);
        rlGpsbox.setTranslationY(DensityUtils.dpToPx(-180f));
        rlGpsbox.setVisibility(View.VISIBLE);
        ObjectAnimator b1Anim = ObjectAnimator.ofFloat(btnMyLocation, "translationX",
                btnMyLocation.getTranslationX(), 0f);
        ObjectAnimator b2Anim = ObjectAnimator.ofFloat(rlGpsbox, "translationY",
                rlGpsbox.getTranslationY(), 0f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(b1Anim, b2Anim);
        set.setDuration(600);
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        set.start();

        btnMyLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The location button recentres on the current location at zoom 14; the camera
                // callbacks then decide whether to refresh.
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(MapUtils.currentLatLng(), 14f));
            }
        });
    }

    @Override
    public void onNetTimeout() {
        super.onNetTimeout();
        stopRadar();// 停止动画，如果超时给予停止。
    }
}

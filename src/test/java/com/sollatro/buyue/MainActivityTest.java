/*
 * Drives the map screen, MainActivity, under Robolectric at 360 by 640 dp and xhdpi. Tests add
 * cards and buildings to the shared backend and open the screen. They then read the pager of post
 * lists, the map camera, the bounds sent to the server, and the markers. awaitPages is the central
 * step: it idles the main looper until the pager holds a new adapter, then draws the window twenty
 * times so the sliding panel settles. The map is moved by touch events on the map view or by
 * camera moves. Answers are also posted straight onto the EventBus as BackEvent 2005 to test which
 * ones the screen drops. tearDown runs pause, stop and destroy whenever a controller remains.
 */
package com.sollatro.buyue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.VisibleRegion;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.sollatro.buyue.browser.BrowserActivity;
import com.sollatro.buyue.entity.Cata;
import com.sollatro.buyue.entity.GPS_Card;
import com.sollatro.buyue.event.BackEvent;
import com.sollatro.buyue.service.LocationCenter;
import com.sollatro.buyue.slidinguppanel.SlidingUpPanelLayout;
import com.sollatro.buyue.table.MyLocation;
import com.sollatro.buyue.util.ApiUtils;
import com.sollatro.buyue.util.DataUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import de.greenrobot.event.EventBus;
import server.Backend;
import server.BackendServer;
import server.Cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The map screen against the server stand-in and the AMap stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainActivityTest {
    /**
     * The backend; its cards and buildings are cleared before each test.
     */
    private BackendServer server;
    /**
     * Kept so tearDown can end the activity's lifecycle. A test that destroys the activity itself
     * sets this to null.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        server = Backend.get();
        // The backend is shared across tests, so clearing it means each test sees only the cards
        // and buildings it adds.
        server.cards.cards.clear();
        server.cards.buildings.clear();
        // Clears any link left pending by an earlier test so it cannot open on this test's first
        // resume.
        BuyueApp.getInstance().pendingLink = null;
        // The stored location is the default one (the stored value is cached across tests).
        LocationCenter.saveMyLocation(new MyLocation());
    }

    @After
    public void tearDown() {
        // Null when no test opened the screen, or when the test has already destroyed it.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private void open() throws Exception {
        // setup runs create, start and resume and makes the activity visible. The first answer is
        // then awaited with no old adapter.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        awaitPages(null);
    }

    /** Runs the screen until the pager holds pages other than the given ones. */
    private MainActivity.GroupAdapter awaitPages(final PagerAdapter old) throws Exception {
        Backend.await(new Backend.Condition() {
            public boolean met() {
                // Each check idles the looper 100 ms so incoming answers get handled. The wait
                // ends on any non-null adapter other than old, so passing null accepts the first
                // one.
                shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
                return activity.vpList.getAdapter() != null && activity.vpList.getAdapter() != old;
            }
        });
        // Frames: the panel settles in its drawing passes.
        android.graphics.Canvas canvas = new android.graphics.Canvas(
                android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888));
        // Twenty rounds of 50 ms idling, each followed by a draw into a 1 by 1 bitmap, give the
        // panel one second of looper time.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            activity.getWindow().getDecorView().draw(canvas);
        }
        return (MainActivity.GroupAdapter) activity.vpList.getAdapter();
    }

    private static List<String> titles(MainActivity.GroupAdapter pages) {
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < pages.getCount(); i++) {
            titles.add(String.valueOf(pages.getPageTitle(i)));
        }
        return titles;
    }

    private static List<String> rows(MainActivity.GroupAdapter pages, int position) {
        // views holds each page's view by position, and each page here is a ListView.
        ListView list = (ListView) pages.views[position];
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built fresh from the adapter with no recycled view, so every row is read
            // whether or not it is on screen.
            View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.tv_content)).getText().toString());
        }
        return rows;
    }

    private void touch(View view, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // The current uptime serves as both the down time and the event time, so no time passes
        // within a gesture.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    private Intent nextStarted() {
        // Takes the oldest started intent not yet read, so each call moves past one start. It
        // returns null when none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void browseShowsThePostsInsideTheMapAndFollowsItWhenMoved() throws Exception {
        // Three posts near the opening point and one further east that lies outside the opening
        // bounds.
        server.cards.add(5, "自行车转让", 30.2560, 120.2080, "浙江省杭州市江干区新业路");
        server.cards.add(2, "捡到钥匙", 30.2570, 120.2070, "浙江省杭州市江干区新业路");
        server.cards.add(2, "丢了钱包", 30.2550, 120.2090, "浙江省杭州市江干区新业路");
        server.cards.add(5, "东边的帖子", 30.2567, 120.2478, "浙江省杭州市江干区");
        open();

        // The map opens on the stored location (none stored: the default), at zoom 14.
        assertEquals(30.256704, activity.aMap.getCameraPosition().target.latitude, 1e-6);
        assertEquals(14f, activity.aMap.getCameraPosition().zoom, 0);
        // The merged page comes first, then the categories by post count, then by id.
        MainActivity.GroupAdapter pages = (MainActivity.GroupAdapter) activity.vpList.getAdapter();
        List<String> titles = titles(pages);
        assertEquals("附近帖子", titles.get(0));
        // Category 2 has two nearby posts and category 5 has one, so 失物招领 comes before 闲置转卖.
        // Categories without posts follow by id.
        assertEquals("失物招领", titles.get(1));
        assertEquals("闲置转卖", titles.get(2));
        assertEquals("圈子", titles.get(3));
        assertEquals("丢了钱包", rows(pages, 0).get(0));
        assertEquals(3, rows(pages, 0).size());
        assertTrue(rows(pages, 0).containsAll(java.util.Arrays.asList("自行车转让", "捡到钥匙")));
        assertEquals(SlidingUpPanelLayout.PanelState.COLLAPSED, activity.drawerGps.getPanelState());
        // With the panel collapsed the post button shows.
        assertEquals(View.VISIBLE, activity.tvPost.getVisibility());
        assertEquals("浙江省杭州市江干区新业路钱江新城来福士广场", activity.tvPlace.getText().toString());

        // A drag to the east asks again, for the new bounds only.
        touch(activity.map, MotionEvent.ACTION_DOWN, 600, 600);
        touch(activity.map, MotionEvent.ACTION_MOVE, 200, 600);
        touch(activity.map, MotionEvent.ACTION_UP, 200, 600);
        // Passing the current adapter makes the wait last until a new answer has replaced the
        // pages.
        pages = awaitPages(pages);
        List<String> moved = rows(pages, 0);
        assertTrue(moved.contains("东边的帖子"));
        assertFalse(moved.contains("捡到钥匙"));
    }

    /** Each category page lists its nearby posts; the cache keeps the categories without them. */
    @Test
    public void categoryPagesListTheirPostsAndTheCacheHoldsNone() throws Exception {
        server.cards.add(2, "捡到钥匙", 30.2570, 120.2070, "浙江省杭州市江干区新业路");
        server.cards.add(5, "自行车转让", 30.2560, 120.2080, "浙江省杭州市江干区新业路");
        open();
        MainActivity.GroupAdapter pages = (MainActivity.GroupAdapter) activity.vpList.getAdapter();
        assertEquals("失物招领", pages.getPageTitle(1));
        assertEquals("闲置转卖", pages.getPageTitle(2));
        // Selecting page 2 makes the pager build the pages around it, so the lists of pages 1 and
        // 2 can both be read.
        activity.vpList.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(java.util.Arrays.asList("捡到钥匙"), rows(pages, 1));
        assertEquals(java.util.Arrays.asList("自行车转让"), rows(pages, 2));
        // More than four categories are cached, yet every post list in the cache is empty, so the
        // posts live only in the pages.
        assertTrue(activity.cataCache.size() > 4);
        for (Cata cata : activity.cataCache) {
            assertTrue(cata.getGpsList().isEmpty());
        }
    }

    /** Five short drags east add up from the last refresh, and the new area loads. */
    @Test
    public void shortPansAddUpToARefresh() throws Exception {
        // The eastern post lies outside the opening bounds, as the assert after open confirms.
        server.cards.add(5, "东边的帖子", 30.2567, 120.2478, "浙江省杭州市江干区");
        open();
        assertFalse(rows((MainActivity.GroupAdapter) activity.vpList.getAdapter(), 0).contains("东边的帖子"));
        for (int i = 0; i < 5; i++) {
            // 108px, 15% of the screen's width
            touch(activity.map, MotionEvent.ACTION_DOWN, 600, 600);
            // Five drags of 108 pixels add up to 540 pixels, three quarters of the 720-pixel
            // screen.
            touch(activity.map, MotionEvent.ACTION_MOVE, 492, 600);
            touch(activity.map, MotionEvent.ACTION_UP, 492, 600);
            // 300 ms of looper time after each drag lets it settle before the next. The refresh
            // they add up to is awaited below.
            shadowOf(Looper.getMainLooper()).idleFor(300, TimeUnit.MILLISECONDS);
        }
        Backend.await(new Backend.Condition() {
            public boolean met() {
                shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
                return rows((MainActivity.GroupAdapter) activity.vpList.getAdapter(), 0).contains("东边的帖子");
            }
        });
    }

    @Test
    public void boundsAreTheVisibleMapLessItsEdges() throws Exception {
        open();
        // Asked again now that the panel has taken its place below the map.
        activity.aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(30.2567, 120.2078), 13f));
        awaitPages(activity.vpList.getAdapter());
        // The expected corner comes from the map's own projection: take near-left in screen
        // pixels, shift it, and convert it back to a coordinate.
        VisibleRegion region = activity.aMap.getProjection().getVisibleRegion();
        Point corner = activity.aMap.getProjection().toScreenLocation(region.nearLeft);
        // Near-left moves 30dp right and 80dp up.
        corner.offset(DataUtils.dpToPxDefault(30), DataUtils.dpToPxDefault(-80));
        LatLng inner = activity.aMap.getProjection().fromScreenLocation(corner);
        // mapBounds holds the south-west latitude and longitude at indexes 0 and 1 and the
        // north-east pair at 2 and 3, each pulled inside the visible edges.
        assertEquals(inner.latitude, activity.mapBounds[0], 1e-9);
        assertEquals(inner.longitude, activity.mapBounds[1], 1e-9);
        assertTrue(activity.mapBounds[0] > region.nearLeft.latitude);
        assertTrue(activity.mapBounds[2] < region.farRight.latitude);
        assertTrue(activity.mapBounds[3] < region.farRight.longitude);
    }

    @Test
    public void staleOrFailedAnswersAreDroppedAndAFailureFallsBackToTheList() throws Exception {
        server.cards.add(0, "没有分类的帖子", 30.2560, 120.2080, "浙江省杭州市江干区新业路");
        open();
        // The nearby answer has no post in a category, so the area's list is asked for and turned
        // into the merged page.
        MainActivity.GroupAdapter pages = (MainActivity.GroupAdapter) activity.vpList.getAdapter();
        // The area list may already have arrived during open, so the extra wait happens only when
        // the merged page still lacks the post.
        if (!rows(pages, 0).contains("没有分类的帖子")) {
            pages = awaitPages(pages);
        }
        assertEquals("附近帖子", pages.getPageTitle(0));
        assertEquals(1, rows(pages, 0).size());
        // More than four pages appear even though no category holds a post.
        assertTrue(pages.getCount() > 4);

        // An answer for other bounds is dropped.
        Bundle stale = new Bundle();
        stale.putString("ret", "SUCCESS");
        stale.putString("data", "{\"catalist\":[],\"buildinglist\":[],\"highlightlist\":[]}");
        // These bounds were never requested, so they do not match mapBounds and the answer must
        // change nothing. The same event code and needex are used in the failure case below.
        stale.putDoubleArray("query", new double[] {1, 1, 2, 2});
        stale.putBoolean("needex", true);
        EventBus.getDefault().post(new BackEvent(2005, stale));
        shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
        // assertSame compares the adapter object itself, so even a rebuild with identical content
        // would fail.
        assertSame(pages, activity.vpList.getAdapter());

        // A failed answer asks for the area's list again, which makes the merged page even with
        // no categories cached.
        server.cards.add(0, "又一个帖子", 30.2561, 120.2081, "浙江省杭州市江干区新业路");
        // With the cache empty, the merged page can come only from the area list. One page
        // results, holding both uncategorised posts.
        activity.cataCache.clear();
        Bundle failed = new Bundle();
        failed.putString("ret", "FAIL");
        failed.putString("data", "出错了");
        // Carrying the current mapBounds makes the failure match the screen's own request, so it
        // is not dropped as stale.
        failed.putDoubleArray("query", activity.mapBounds);
        failed.putBoolean("needex", true);
        EventBus.getDefault().post(new BackEvent(2005, failed));
        pages = awaitPages(pages);
        assertEquals(2, rows(pages, 0).size());
        assertEquals(1, pages.getCount());
    }

    @Test
    public void pullToRefreshReloadsTheCategoryAndARowOpensTheCard() throws Exception {
        Cards.Card keys = server.cards.add(2, "捡到钥匙", 30.2570, 120.2070, "浙江省杭州市江干区新业路");
        server.cards.add(5, "自行车转让", 30.2560, 120.2080, "浙江省杭州市江干区新业路");
        open();
        MainActivity.GroupAdapter pages = (MainActivity.GroupAdapter) activity.vpList.getAdapter();
        assertEquals("失物招领", pages.getPageTitle(1));
        activity.vpList.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        final ListView list = (ListView) pages.views[1];
        server.cards.add(2, "捡到雨伞", 30.2571, 120.2071, "浙江省杭州市江干区新业路");

        SwipeRefreshLayout swipe = (SwipeRefreshLayout) list.getParent();
        // The refresh listener is read through reflection from SwipeRefreshLayout's private
        // mListener field and called directly, instead of making a swipe gesture.
        Field field = SwipeRefreshLayout.class.getDeclaredField("mListener");
        field.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) field.get(swipe)).onRefresh();
        Backend.await(new Backend.Condition() {
            public boolean met() {
                // The list held one card before the refresh, so more than one row means the reload
                // has answered.
                return list.getAdapter().getCount() > 1;
            }
        });
        // The card added after open, 捡到雨伞, comes ahead of 捡到钥匙.
        assertEquals(java.util.Arrays.asList("捡到雨伞", "捡到钥匙"), rows(pages, 1));

        // Row 1 is the earlier card, and its id builds the card view URL that the browser screen
        // receives.
        View row = list.getAdapter().getView(1, null, list);
        row.performClick();
        Intent opened = nextStarted();
        assertEquals(BrowserActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(ApiUtils.getCardViewUrl(Long.parseLong(keys.id)), opened.getStringExtra("url"));
    }

    @Test
    public void markersOpenTheirLinksAndAreNotDuplicated() throws Exception {
        Cards.Card star = server.cards.add(1, "江边的风好大", 30.2540, 120.2170, "浙江省杭州市江干区富春路");
        // The starred card and the building produce the two awaited markers. The ordinary
        // category-2 card, which shares the building's latitude, adds none.
        star.highlight = true;
        server.cards.add(2, "在市民中心捡到钥匙", 30.2454, 120.2110, "浙江省杭州市江干区解放东路");
        server.cards.addBuilding("杭州市民中心", 30.2454, 120.2100, "http://localhost/building/1");
        open();
        Backend.await(new Backend.Condition() {
            public boolean met() {
                return activity.aMap.getMapScreenMarkers().size() == 2;
            }
        });

        Marker building = null;
        for (Marker m : activity.aMap.getMapScreenMarkers()) {
            // Exact double comparison matches because the marker keeps the latitude given to the
            // backend. When several markers match, the loop keeps the last one.
            if (m.getPosition().latitude == 30.2454) {
                building = m;
            }
        }
        Point at = activity.aMap.getProjection().toScreenLocation(building.getPosition());
        // The tap lands 5 pixels above the marker's projected point, and it must open the
        // building's link.
        touch(activity.map, MotionEvent.ACTION_DOWN, at.x, at.y - 5);
        touch(activity.map, MotionEvent.ACTION_UP, at.x, at.y - 5);
        assertEquals("http://localhost/building/1", nextStarted().getStringExtra("url"));

        // The same area asked again (and the periodic redraw) leaves one marker per item.
        activity.aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(30.2567, 120.2078), 13f));
        awaitPages(activity.vpList.getAdapter());
        // Three seconds of looper time plus 2.5 s of real time let the periodic redraw run, and
        // work off the main thread finish, before the markers are counted.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        Thread.sleep(2500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, activity.aMap.getMapScreenMarkers().size());
        // The starred marker is found again after the redraw, so the tap checks that it still
        // opens the card's view URL.
        Point star2 = activity.aMap.getProjection().toScreenLocation(new LatLng(30.2540, 120.2170));
        touch(activity.map, MotionEvent.ACTION_DOWN, star2.x, star2.y - 5);
        touch(activity.map, MotionEvent.ACTION_UP, star2.x, star2.y - 5);
        assertEquals(ApiUtils.getCardViewUrl(Long.parseLong(star.id)), nextStarted().getStringExtra("url"));
    }

    @Test
    public void myLocationButtonAndTheLocationDot() throws Exception {
        open();
        // The stand-in device's fix reaches the map's location dot.
        Backend.await(new Backend.Condition() {
            public boolean met() {
                return activity.aMap.getMyLocation() != null;
            }
        });
        assertEquals(30.256704, activity.aMap.getMyLocation().getLatitude(), 1e-9);

        // The camera is sent elsewhere at zoom 12 first, so the button's move back to the fix at
        // zoom 14 can be seen.
        activity.aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(31.2304, 121.4737), 12f));
        activity.btnMyLocation.performClick();
        assertEquals(30.256704, activity.aMap.getCameraPosition().target.latitude, 1e-9);
        assertEquals(120.207858, activity.aMap.getCameraPosition().target.longitude, 1e-9);
        assertEquals(14f, activity.aMap.getCameraPosition().zoom, 0);
    }

    @Test
    public void titleBarSearchAndPostButtons() throws Exception {
        server.cards.add(5, "自行车转让", 30.2560, 120.2080, "浙江省杭州市江干区新业路");
        open();
        // Each click's start is taken in order: ivLeft starts NtfActivity and ivRight starts
        // NewHomeActivity.
        activity.ivLeft.performClick();
        assertEquals(NtfActivity.class.getName(), nextStarted().getComponent().getClassName());
        activity.ivRight.performClick();
        assertEquals(NewHomeActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Search: a picked place moves the camera there.
        activity.rlGpsbox.performClick();
        // The search screen is started for a result. Returning a PoiItem under "address" with
        // poitype 0 moves the camera to that point.
        ShadowActivity.IntentForResult search = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SearchActivity.class.getName(), search.intent.getComponent().getClassName());
        PoiItem place = new PoiItem("1", new LatLonPoint(31.2304, 121.4737), "人民广场", "人民大道");
        shadowOf(activity).receiveResult(search.intent, Activity.RESULT_OK,
                new Intent().putExtra("address", place).putExtra("poitype", 0));
        assertEquals(31.2304, activity.aMap.getCameraPosition().target.latitude, 1e-9);

        // Post: the editor opens for the current page, and the post it hands back comes first.
        activity.tvPost.performClick();
        ShadowActivity.IntentForResult post = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PostCardActivity.class.getName(), post.intent.getComponent().getClassName());
        // The merged page is the current page, so its title reaches the editor as cataname.
        assertEquals("附近帖子", post.intent.getStringExtra("cataname"));
        GPS_Card card = new GPS_Card();
        card.setId("99");
        card.setMemo("刚发的帖子");
        card.setLat("30.2567");
        card.setLng("120.2078");
        // The returned card goes to the top of the merged page without a server round trip,
        // alongside the one seeded post.
        shadowOf(activity).receiveResult(post.intent, Activity.RESULT_OK, new Intent().putExtra("gpscard", card));
        MainActivity.GroupAdapter pages = (MainActivity.GroupAdapter) activity.vpList.getAdapter();
        assertEquals("刚发的帖子", rows(pages, 0).get(0));
        assertEquals(2, rows(pages, 0).size());
    }

    @Test
    public void aPendingLinkOpensOnceOnResume() throws Exception {
        open();
        // Discards the starts left over from opening, so the checks below see only the link's
        // start.
        nextStarted();
        BuyueApp.getInstance().pendingLink = "http://localhost/card/view?id=5";
        // Pause followed by resume runs the pending-link check. The link opens with its URL and is
        // cleared, so the second resume starts nothing.
        controller.pause().resume();
        assertEquals("http://localhost/card/view?id=5", nextStarted().getStringExtra("url"));
        assertNull(BuyueApp.getInstance().pendingLink);
        controller.pause().resume();
        assertNull(nextStarted());
        // Closing the screen takes it off the event bus.
        controller.pause().stop().destroy();
        // Nulled after the destroy so tearDown does not run the lifecycle on this activity again.
        controller = null;
        assertFalse(EventBus.getDefault().isRegistered(activity));
    }
}

/*
 * Tests SearchActivity's place search and the history it keeps both in SpUtils and in the
 * SearchHistoryDao database. setUp clears the SpUtils history, signs in, opens the screen and
 * waits for the history to load. search types a keyword, taps search and drains the looper, and
 * row binds a fresh holder so one list row can be read and clicked. The database copy lags behind
 * SpUtils, so stored polls it with sleeps until it has caught up.
 */
package com.sollatro.buyue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.sollatro.buyue.data.SearchHistoryDao;
import com.sollatro.buyue.table.SearchHistory;
import com.sollatro.buyue.util.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;
import java.util.concurrent.TimeUnit;

import server.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Place search over the PoiSearch stand-in, and the search history in the app's database. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    private SearchActivity activity;

    @Before
    public void setUp() throws Exception {
        // Null empties the kept history, so each test's first search is the only stored keyword.
        SpUtils.setSearchHistory(null);
        SignedIn.account(Backend.get(), "小红");
        activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // The history list and its divider are set one second after the screen opens.
        Backend.await(new Backend.Condition() {
            public boolean met() {
                shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
                return activity.listMain.mRecyclerView.getItemDecorationCount() > 0;
            }
        });
    }

    private SearchActivity.MyAdapter adapter() {
        return (SearchActivity.MyAdapter) activity.listMain.getAdapter();
    }

    /**
     * Builds and binds a holder outside the RecyclerView, so its text views and its itemView click
     * can be checked directly.
     */
    private SearchActivity.AddrHolder row(int position) {
        SearchActivity.MyAdapter adapter = adapter();
        SearchActivity.AddrHolder holder = (SearchActivity.AddrHolder) adapter.onCreateViewHolder(new FrameLayout(activity));
        adapter.onBindViewHolder(holder, position);
        return holder;
    }

    private void search(String keyword) {
        activity.etInput.setText(keyword);
        activity.tvSearch.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Up to 100 tries 20 ms apart, about two seconds. It returns the database list once that list
     * holds at least as many entries as SpUtils, and otherwise returns the last read, so a lagging
     * write shows up as a failed size assertion.
     */
    private List<SearchHistory> stored() throws Exception {
        for (int i = 0; i < 100; i++) {
            List<SearchHistory> list = new SearchHistoryDao().queryAllHistory();
            if (list.size() >= SpUtils.getSearchHistory().size()) {
                return list;
            }
            Thread.sleep(20);
        }
        return new SearchHistoryDao().queryAllHistory();
    }

    @Test
    public void searchHighlightsPicksAndKeepsHistory() throws Exception {
        search("西湖");
        assertEquals(View.VISIBLE, activity.tvSearch.getVisibility());
        assertEquals(5, adapter().getItemCount());
        SearchActivity.AddrHolder first = row(0);
        assertEquals("西湖音乐喷泉", first.tvSimple.getText().toString());
        assertEquals("浙江省杭州市上城区湖滨路", first.tvDetail.getText().toString());
        Spanned title = (Spanned) first.tvSimple.getText();
        ForegroundColorSpan[] spans = title.getSpans(0, title.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        // The span covers characters 0 to 2, exactly the two-character keyword at the start of the
        // title.
        assertEquals(0, title.getSpanStart(spans[0]));
        assertEquals(2, title.getSpanEnd(spans[0]));
        // The first search ever is stored too.
        List<SearchHistory> saved = stored();
        assertEquals(1, saved.size());
        assertEquals("西湖", saved.get(0).getKeywords());

        // Picking a place hands it to the map and keeps it in the history.
        first.itemView.performClick();
        // A search result comes back with poitype 0 and its PoiItem under "address", and the place
        // joins the keyword in the history: two entries, with the place first in SpUtils.
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Intent result = shadow.getResultIntent();
        assertEquals(0, result.getIntExtra("poitype", -1));
        assertEquals("西湖音乐喷泉", ((PoiItem) result.getParcelableExtra("address")).getTitle());
        assertTrue(activity.isFinishing());
        saved = stored();
        assertEquals(2, saved.size());
        assertEquals("西湖音乐喷泉", SpUtils.getSearchHistory().get(0).getTitle());
    }

    /** Before the history has loaded, a search and a cleared input both show in the list. */
    @Test
    public void searchingAndClearingWorkAtOnce() {
        activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        search("西湖");
        assertEquals(5, adapter().getItemCount());
        activity.etInput.setText("");
        // With the input cleared the list shows the history, which holds the one keyword this
        // search stored.
        assertEquals(1, adapter().getItemCount());
    }

    @Test
    public void anEmptyResultShowsTheHistoryWhichReturnsAPlace() throws Exception {
        search("西湖");
        // Picking the second result stores it and finishes this screen, so a new screen is opened
        // and waits for the history to load.
        row(1).itemView.performClick();
        activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        Backend.await(new Backend.Condition() {
            public boolean met() {
                shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
                return activity.listMain.mRecyclerView.getItemDecorationCount() > 0;
            }
        });
        search("火星基地");
        // No place matches: the list shows the history, the keyword searched just now first.
        assertEquals(3, adapter().getItemCount());
        // 3 = the new keyword, the place picked above and the first keyword; a keyword row hides
        // its detail line.
        assertEquals("火星基地", row(0).tvSimple.getText().toString());
        assertEquals(View.GONE, row(0).tvDetail.getVisibility());
        SearchActivity.AddrHolder place = row(1);
        assertEquals("断桥残雪", place.tvSimple.getText().toString());
        place.itemView.performClick();
        Intent result = shadowOf(activity).getResultIntent();
        // A history place comes back with poitype 1 and the SearchHistory itself, whose point
        // keeps the place's latitude.
        assertEquals(1, result.getIntExtra("poitype", -1));
        SearchHistory history = (SearchHistory) result.getSerializableExtra("address");
        assertEquals(30.2584, history.getPoint().getLatitude(), 1e-9);
    }
}

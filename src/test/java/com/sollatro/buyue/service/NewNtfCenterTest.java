/*
 * Checks NewNtfCenter's message-centre data for its three notification types against the local
 * backend's notification endpoints. setUp signs in a fresh numbered account with a new server
 * session and registers the test on EventBus. After that, each type-2 MainEvent's bundle is
 * appended to results in arrival order. Tests seed notifications with add, timestamped some
 * minutes before now, then call refreshType1, 2 or 3 with an offset and a force flag. awaitResults
 * waits for the matching answer, and the test reads back the cached lists, the NewNtfUtils summary
 * rows or NewNtfDao. A false return from a refresh means a request was sent and an answer event
 * will follow; true means it was served from the cache with no event.
 */
package com.sollatro.buyue.service;

import android.os.Bundle;

import com.sollatro.buyue.BuyueApp;
import com.sollatro.buyue.data.NewNtfDao;
import com.sollatro.buyue.event.MainEvent;
import com.sollatro.buyue.table.NewNtfWrap;
import com.sollatro.buyue.table.User;
import com.sollatro.buyue.util.NewNtfUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import de.greenrobot.event.EventBus;
import server.Backend;
import server.BackendServer;
import server.NtfEndpoints;
import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The message centre's data: each type fetched and cached, paging, the cache window, delete. */
@RunWith(RobolectricTestRunner.class)
public class NewNtfCenterTest {

    /**
     * Static so it keeps counting across test methods on the shared server, giving each signIn a
     * new phone number: the first is "1380000" + "0001", that is 13800000001.
     */
    private static int accounts;
    private BackendServer server;
    private Store.User me;
    /**
     * JUnit creates a new test instance for each test method, so this list starts empty in every
     * test.
     */
    private final List<Bundle> results = new ArrayList<Bundle>();

    /**
     * greenrobot EventBus calls this method by its onEvent name for each posted MainEvent; only
     * type 2 carries the refresh answers.
     */
    public void onEvent(MainEvent event) {
        if (event.getType() == 2) {
            results.add(event.getBundle());
        }
    }

    @Before
    public void setUp() throws Exception {
        server = Backend.get();
        signIn();
        EventBus.getDefault().register(this);
    }

    private void signIn() {
        me = server.store.addUser("1380000" + String.format("%04d", ++accounts), "pw", "me");
        User user = new User();
        user.setId(me.id);
        // The new session id is saved both as the sid and as the token.
        String sid = server.store.newSession(me);
        BuyueApp.getInstance().saveLoginState(sid, sid, user);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    private Bundle awaitResults(final int count) throws InterruptedException {
        Backend.await(new Backend.Condition() {
            public boolean met() {
                return results.size() >= count;
            }
        });
        // count is 1-based and results only grow, so awaitResults(2) returns the second answer
        // even when a third has already arrived.
        return results.get(count - 1);
    }

    private NtfEndpoints.Ntf add(int sumType, String sender, String words, int minutesAgo) {
        // The long literal keeps the product in long arithmetic; for example, 5 minutes ago
        // becomes 300000 ms before now.
        return server.ntfs.add(me.id, sumType, sender, words, "",
                new Date(System.currentTimeMillis() - minutesAgo * 60000L));
    }

    private static List<String> words(List<NewNtfWrap> list) {
        List<String> words = new ArrayList<String>();
        for (NewNtfWrap wrap : list) {
            words.add(wrap.getLastwords());
        }
        return words;
    }

    /** Opening the centre fetches the three types; the admin row shows the newest system message
     * and the like row the time of the newest like. */
    @Test
    public void fetchesEachTypeAndBuildsTheAdminAndLikeRows() throws Exception {
        add(1, "ann", "older", 5);
        add(1, "bob", "newer", 1);
        add(3, "admin", "welcome", 60);
        add(3, "admin", "maintenance tonight", 30);
        NtfEndpoints.Ntf like = add(2, "cat", "", 10);
        add(2, "dan", "", 20);

        // The three calls return false, so three requests go out, and the test waits for three
        // answers.
        assertFalse(NewNtfCenter.refreshType1(0, true));
        assertFalse(NewNtfCenter.refreshType3(0, false));
        assertFalse(NewNtfCenter.refreshType2(0, false));
        awaitResults(3);
        for (Bundle b : results) {
            assertEquals("SUCCESS", b.getString("ret"));
        }

        List<NewNtfWrap> normal = NewNtfCenter.getType1Ntfs();
        assertEquals(2, normal.size());
        // Newest first: "newer" was added 1 minute ago and "older" 5 minutes ago.
        assertEquals("newer", normal.get(0).getLastwords());
        assertEquals("bob", normal.get(0).getUser().getNickname());
        assertEquals(2, NewNtfCenter.getType2Ntfs().size());
        // The admin row takes the newer system message, from 30 minutes ago rather than 60.
        assertEquals("maintenance tonight", NewNtfUtils.createAdminNtf().getLastwords());
        // The like row's time is that of cat's like, from 10 minutes ago, the newer of the two
        // likes, formatted in the same pattern as the server's updated string.
        assertEquals(like.updated, new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(NewNtfUtils.createLikeNtf().getUpdated()));
    }

    /** A first page of 10 says there may be more; the next page starts at the rows held. */
    @Test
    public void loadMoreAsksForTheNextPage() throws Exception {
        // Row i is 12 − i minutes old, so n11 (1 minute) is the newest and n0 (12 minutes) the
        // oldest.
        for (int i = 0; i < 12; i++) {
            add(1, "u" + i, "n" + i, 12 - i);
        }
        NewNtfCenter.refreshType1(0, true);
        awaitResults(1);
        List<NewNtfWrap> first = NewNtfCenter.getType1Ntfs();
        assertEquals(10, first.size());
        assertEquals("n11", first.get(0).getLastwords());

        // The offset is the 10 rows already held, so the server returns the remaining 2, which are
        // appended after them.
        NewNtfCenter.refreshType1(first.size(), true);
        awaitResults(2);
        List<NewNtfWrap> all = NewNtfCenter.getType1Ntfs();
        assertEquals(12, all.size());
        assertEquals("n0", all.get(11).getLastwords());
    }

    /** Inside the cache window a non-forced first page is read from the cache and nothing is
     * asked; pull to refresh (forced) asks again and replaces the cache. */
    @Test
    public void cacheWindowSkipsTheFetchUntilForced() throws Exception {
        add(2, "cat", "", 3);
        NewNtfCenter.refreshType2(0, false);
        awaitResults(1);
        // eve's like is added after the first fetch, so only a real request can see it.
        add(2, "eve", "", 1);

        // Non-forced first page inside the cache window: it returns true, sends nothing, and the
        // cache still shows only cat's like.
        assertTrue(NewNtfCenter.refreshType2(0, false));
        assertEquals(1, NewNtfCenter.getType2Ntfs().size());

        // Forced, so it asks again, posts a second answer, and the cache is replaced with both
        // likes.
        assertFalse(NewNtfCenter.refreshType2(0, true));
        awaitResults(2);
        assertEquals(2, NewNtfCenter.getType2Ntfs().size());
    }

    /** An empty answer clears what was cached for that type; a FAIL-type answer keeps it and
     * hands the server's message on. */
    @Test
    public void emptyAnswerClearsTheCacheAndAFailedOneKeepsIt() throws Exception {
        NtfEndpoints.Ntf ntf = add(3, "admin", "hello", 1);
        NewNtfCenter.refreshType3(0, true);
        awaitResults(1);
        assertEquals(1, NewNtfCenter.getType3Ntfs().size());

        // Dropping every server session makes the next request fail with the 请重新登录 message, while
        // the one cached system row is kept.
        server.store.sessions.clear();
        NewNtfCenter.refreshType3(0, true);
        Bundle failed = awaitResults(2);
        assertFalse("SUCCESS".equals(failed.getString("ret")));
        assertEquals("请重新登录", failed.getString("msg"));
        assertEquals(1, NewNtfCenter.getType3Ntfs().size());

        // The new account has no notifications, so the SUCCESS answer is empty and clears both the
        // type-3 list and the stored system row.
        signIn();
        NewNtfCenter.refreshType3(0, true);
        Bundle empty = awaitResults(3);
        assertEquals("SUCCESS", empty.getString("ret"));
        assertTrue(NewNtfCenter.getType3Ntfs().isEmpty());
        assertNull(new NewNtfDao().getOneSysNtf());
    }

    /** Deleting a row removes the cached row and, through the delete endpoint, the server's. */
    @Test
    public void deleteRemovesTheCachedAndTheServerRow() throws Exception {
        final NtfEndpoints.Ntf gone = add(1, "ann", "bye", 2);
        add(1, "bob", "stay", 1);
        NewNtfCenter.refreshType1(0, true);
        awaitResults(1);

        // The test removes the local row through the DAO itself; deleteNtf is what asks the server
        // to delete its row.
        new NewNtfDao().deleteByAttr("id", String.valueOf(gone.id));
        NewNtfCenter.deleteNtf(String.valueOf(gone.id));
        // The delete request is asynchronous, so the test polls until the server holds only bob's
        // row.
        Backend.await(new Backend.Condition() {
            public boolean met() {
                return server.ntfs.of(me.id).size() == 1;
            }
        });
        assertEquals("stay", server.ntfs.of(me.id).get(0).lastwords);
        assertEquals(1, NewNtfCenter.getType1Ntfs().size());
    }
}

/*
 * Robolectric tests of the notification screens: the message centre, the likes list and the system
 * messages. Before each test, setUp creates a new server user with its own phone number, opens a
 * session and saves it as the app's login. add() writes notifications of a given kind and age for
 * that user. Each test then opens a screen, waits for a row count, and lays rows out to read their
 * text or click them. As the counts show, the centre always has an admin row and a like row first,
 * and type-1 notifications follow, newest first.
 */
package com.sollatro.buyue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.sollatro.buyue.browser.BrowserActivity;
import com.sollatro.buyue.service.NewNtfCenter;
import com.sollatro.buyue.table.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Date;

import server.Backend;
import server.BackendServer;
import server.NtfEndpoints;
import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The message centre, the likes and the system messages, as the user works them. */
@RunWith(RobolectricTestRunner.class)
public class NtfActivityTest {

    /**
     * Counter behind the phone numbers. The first setUp registers "13700000001", the next
     * "13700000002", and so on, so each test gets a fresh user.
     */
    private static int accounts;
    private BackendServer server;
    private Store.User me;

    @Before
    public void setUp() throws Exception {
        server = Backend.get();
        me = server.store.addUser("1370000" + String.format("%04d", ++accounts), "pw", "me");
        User user = new User();
        user.setId(me.id);
        String sid = server.store.newSession(me);
        // The session id is saved for both login values, so the screens' requests are made as this
        // new user.
        BuyueApp.getInstance().saveLoginState(sid, sid, user);
    }

    private NtfEndpoints.Ntf add(int sumType, String sender, String words, String link, int minutesAgo) {
        // The time is minutesAgo before now, using long arithmetic. For example, 30 gives a
        // timestamp 1,800,000 ms earlier, which sets the newest-first order the tests check.
        return server.ntfs.add(me.id, sumType, sender, words, link,
                new Date(System.currentTimeMillis() - minutesAgo * 60000L));
    }

    private static UltimateRecyclerView list(Activity activity) {
        return (UltimateRecyclerView) activity.findViewById(R.id.list_main);
    }

    private static void awaitRows(final Activity activity, final int rows) throws InterruptedException {
        Backend.await(new Backend.Condition() {
            public boolean met() {
                // Waits for an exact adapter count, which includes the centre's two leading rows.
                return list(activity).getAdapter().getItemCount() == rows;
            }
        });
    }

    private static View row(Activity activity, int position) {
        RecyclerView rv = list(activity).mRecyclerView;
        // Lays the list out at 480 by 4000 px so the requested position has a laid-out view holder
        // to read and click.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void pull(Activity activity) throws Exception {
        // Calls the private refresh listener of the list's SwipeRefreshLayout, the same call a
        // pull gesture makes.
        Field field = SwipeRefreshLayout.class.getDeclaredField("mListener");
        field.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) field.get(list(activity).mSwipeRefreshLayout)).onRefresh();
    }

    private static void loadMore(Activity activity) throws Exception {
        Field field = UltimateRecyclerView.class.getDeclaredField("onLoadMoreListener");
        field.setAccessible(true);
        // Passes the current count and count minus one, as the list would on reaching its last
        // row.
        int count = list(activity).getAdapter().getItemCount();
        ((UltimateRecyclerView.OnLoadMoreListener) field.get(list(activity))).loadMore(count, count - 1);
    }

    private static Intent clicked(Activity activity, View view) {
        // SingleClickListener takes a tap only a while after the clock's start
        shadowOf(android.os.Looper.getMainLooper()).idleFor(1, java.util.concurrent.TimeUnit.SECONDS);
        view.performClick();
        // Returns the activity the click started, or null if it started none; the system-message
        // test relies on that null.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Opening the centre shows the admin row (newest system message), the like row and the
     * normal notifications; a row with a link opens it in the browser, the admin and like rows
     * open their screens. */
    @Test
    public void messageCentreShowsItsRowsAndOpensThem() throws Exception {
        // The two type-3 messages collapse into the single admin row, which shows the newer one.
        // Together with the like row and one type-1 row, that makes three rows.
        add(3, "小约", "welcome", "", 60);
        add(3, "小约", "maintenance tonight", "", 30);
        add(2, "cat", "", "", 5);
        add(1, "bob", "nice card", "http://localhost/card/view?id=5", 1);
        final NtfActivity activity = Robolectric.buildActivity(NtfActivity.class).setup().get();
        awaitRows(activity, 3);
        // Polls until the admin row shows the newer message. Each poll lays the row out again.
        Backend.await(new Backend.Condition() {
            public boolean met() {
                return "maintenance tonight".equals(text(row(activity, 0), R.id.item_ntf_msg));
            }
        });
        View admin = row(activity, 0);
        assertEquals("maintenance tonight", text(admin, R.id.item_ntf_msg));
        // The like row shows "赞" as its nickname rather than a sender's name.
        assertEquals("赞", text(row(activity, 1), R.id.item_ntf_nickname));
        View normal = row(activity, 2);
        assertEquals("bob", text(normal, R.id.item_ntf_nickname));
        assertEquals("nice card", text(normal, R.id.item_ntf_msg));

        Intent browser = clicked(activity, normal.findViewById(R.id.item_ntf));
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("http://localhost/card/view?id=5", browser.getStringExtra("url"));
        // The admin row opens SysNtfActivity, and the like row opens LikeNtfActivity.
        assertEquals(SysNtfActivity.class.getName(),
                clicked(activity, admin.findViewById(R.id.item_ntf)).getComponent().getClassName());
        assertEquals(LikeNtfActivity.class.getName(),
                clicked(activity, row(activity, 1).findViewById(R.id.item_ntf)).getComponent().getClassName());
    }

    /** Every kind of row, in the centre and in the likes, shows its nickname, message and time
     * beside the avatar and inside the row, left of the cover box where the row shows one. */
    @Test
    public void rowsShowTheirTextBesideTheAvatar() throws Exception {
        // One notification of each kind gives the three rows of the centre, and the like gives one
        // row in the likes list.
        add(3, "小约", "welcome", "", 30);
        add(2, "cat", "", "", 5);
        add(1, "bob", "nice card", "http://localhost/card/view?id=5", 1);
        NtfActivity centre = Robolectric.buildActivity(NtfActivity.class).setup().get();
        awaitRows(centre, 3);
        for (int i = 0; i < 3; i++) {
            assertTextBesideTheAvatar(row(centre, i));
        }
        LikeNtfActivity likes = Robolectric.buildActivity(LikeNtfActivity.class).setup().get();
        // The likes list is pulled, then the test waits for its single row.
        pull(likes);
        awaitRows(likes, 1);
        assertTextBesideTheAvatar(row(likes, 0));
    }

    private static void assertTextBesideTheAvatar(View row) {
        View item = row.findViewById(R.id.item_ntf);
        View body = row.findViewById(R.id.item_ntf_body);
        View box = row.findViewById(R.id.fl_imgboxbox);
        for (int id : new int[] {R.id.item_ntf_nickname, R.id.item_ntf_msg, R.id.item_ntf_time}) {
            // Each text view must have been laid out with a real width.
            assertTrue(row.findViewById(id).getWidth() > 0);
        }
        // The text block starts no further left than the avatar container's right edge. It ends
        // before the cover box when the box is visible, or within the row width when it is not.
        assertTrue(body.getLeft() >= row.findViewById(R.id.item_ntf_avatar_con).getRight());
        assertTrue(body.getRight() <= (box.getVisibility() == View.VISIBLE ? box.getLeft() : item.getWidth()));
        // The cover box stays inside the item's right padding.
        assertTrue(box.getRight() <= item.getWidth() - item.getPaddingRight());
    }

    /** Swipe and delete takes the row off the list, the cache and the server. */
    @Test
    public void deleteRemovesTheRowTheCachedRowAndTheServerRow() throws Exception {
        // Two type-1 notifications plus the two leading rows give four rows. "bye" is two minutes
        // old, so it is the older one and sorts last, at position 3.
        final NtfEndpoints.Ntf gone = add(1, "ann", "bye", "", 2);
        add(1, "bob", "stay", "", 1);
        NtfActivity activity = Robolectric.buildActivity(NtfActivity.class).setup().get();
        awaitRows(activity, 4);
        assertEquals("bye", text(row(activity, 3), R.id.item_ntf_msg));

        // The row leaves the adapter at once, while the server and the NewNtfCenter cache of
        // type-1 notifications are polled until each holds only the other notification.
        clicked(activity, row(activity, 3).findViewById(R.id.delete));
        assertEquals(3, list(activity).getAdapter().getItemCount());
        Backend.await(new Backend.Condition() {
            public boolean met() {
                return server.ntfs.of(me.id).size() == 1 && NewNtfCenter.getType1Ntfs().size() == 1;
            }
        });
        assertEquals("stay", server.ntfs.of(me.id).get(0).lastwords);
    }

    /** Load more (the list's own listener, as scrolling to the end calls it) asks for the next
     * page after a long first page. */
    @Test
    public void loadMoreAsksForTheNextPage() throws Exception {
        // Eleven type-1 notifications, u0 at 20 minutes ago down to u10 at 10 minutes ago.
        for (int i = 0; i < 11; i++) {
            add(1, "u" + i, "n" + i, "", 20 - i);
        }
        NtfActivity activity = Robolectric.buildActivity(NtfActivity.class).setup().get();
        // The first page shows ten of them plus the two leading rows, so 12 rows. Load more adds
        // the last one, making 13.
        awaitRows(activity, 12);
        loadMore(activity);
        awaitRows(activity, 13);
        // Newest first: n10 sits right after the two leading rows, and n0, the oldest, is last.
        assertEquals("n10", text(row(activity, 2), R.id.item_ntf_msg));
        assertEquals("n0", text(row(activity, 12), R.id.item_ntf_msg));
    }

    /** Pull to refresh asks again and shows what came since. */
    @Test
    public void pullToRefreshFetchesAgain() throws Exception {
        add(1, "ann", "first", "", 5);
        NtfActivity activity = Robolectric.buildActivity(NtfActivity.class).setup().get();
        awaitRows(activity, 3);
        // The new notification is zero minutes old, so after the refresh it is the first type-1
        // row, at position 2.
        add(1, "zoe", "fresh", "", 0);
        pull(activity);
        awaitRows(activity, 4);
        assertEquals("fresh", text(row(activity, 2), R.id.item_ntf_msg));
    }

    /** A failed answer leaves the list as it is and shows the server's message. */
    @Test
    public void failedAnswerShowsTheServersMessage() throws Exception {
        // Clearing every session invalidates the saved login, so the server answers with a failure
        // and the "请重新登录" message.
        server.store.sessions.clear();
        NtfActivity activity = Robolectric.buildActivity(NtfActivity.class).setup().get();
        Backend.await(new Backend.Condition() {
            public boolean met() {
                return "请重新登录".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // Only the two leading rows remain; nothing was added from the failed answer.
        assertEquals(2, list(activity).getAdapter().getItemCount());
    }

    /** The likes list: who liked, open the liked card, delete a like; an empty answer lists none. */
    @Test
    public void likesListOpenAndDelete() throws Exception {
        LikeNtfActivity empty = Robolectric.buildActivity(LikeNtfActivity.class).setup().get();
        // After a second of idling, a likes list with no likes on the server still shows no rows.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(0, list(empty).getAdapter().getItemCount());

        // "cat" is one minute old and "dan" two, so cat's like is row 0. A like row shows "赞了我" as
        // its message even when the stored words are empty.
        add(2, "cat", "", "http://localhost/card/view?id=9", 1);
        add(2, "dan", "", "", 2);
        LikeNtfActivity activity = Robolectric.buildActivity(LikeNtfActivity.class).setup().get();
        pull(activity);
        awaitRows(activity, 2);
        View like = row(activity, 0);
        assertEquals("cat", text(like, R.id.item_ntf_nickname));
        assertEquals("赞了我", text(like, R.id.item_ntf_msg));
        Intent browser = clicked(activity, like.findViewById(R.id.item_ntf));
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("http://localhost/card/view?id=9", browser.getStringExtra("url"));

        // Deleting dan's like removes its row at once; the server is polled until only one
        // notification is left.
        clicked(activity, row(activity, 1).findViewById(R.id.delete));
        assertEquals(1, list(activity).getAdapter().getItemCount());
        Backend.await(new Backend.Condition() {
            public boolean met() {
                return server.ntfs.of(me.id).size() == 1;
            }
        });
    }

    /** The system messages: listed newest first, a message with a link opens it. */
    @Test
    public void systemMessagesListAndOpen() throws Exception {
        // Newest first: "new feature", one minute old, is listed above "welcome", sixty minutes
        // old.
        add(3, "小约", "welcome", "", 60);
        add(3, "小约", "new feature", "http://localhost/about", 1);
        SysNtfActivity activity = Robolectric.buildActivity(SysNtfActivity.class).setup().get();
        awaitRows(activity, 2);
        assertEquals("new feature", text(row(activity, 0), R.id.tv_title));
        assertEquals("welcome", text(row(activity, 1), R.id.tv_title));
        Intent browser = clicked(activity, row(activity, 0).findViewById(R.id.ll_box));
        assertEquals("http://localhost/about", browser.getStringExtra("url"));
        // A message with an empty link starts no activity when tapped.
        assertNull(clicked(activity, row(activity, 1).findViewById(R.id.ll_box)));
    }
}

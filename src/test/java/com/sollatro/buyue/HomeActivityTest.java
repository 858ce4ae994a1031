/*
 * Drives the profile screens under Robolectric against one backend that the whole class shares.
 * Each test signs in a distinct user, adds cards to the backend's store, builds the activity, and
 * then polls with waitUntil while advancing the main looper until the screen shows the server's
 * answers. The card pages are found through the fragment manager by their "type" argument. Their
 * grid is read through the pull-to-refresh wrapper's inner GridView. Cards are added and never
 * cleared, so the edited-page counts depend on each test having its own user id.
 */
package com.sollatro.buyue;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.sollatro.buyue.table.User;
import com.sollatro.buyue.table.UserCard;
import com.sollatro.buyue.widget.ptr.PullToRefreshGridView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.Backend;
import server.BackendServer;
import server.Cards;
import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The older profile screens (HomeActivity, UserActivity) and their card pages. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * Created once in startServer and shared by every test in the class, so users and cards added
     * by one test remain for the next.
     */
    static BackendServer server;
    /**
     * The account signed in before each test. Tests write its posts and likes strings straight
     * onto the server record, and the home screen shows them as counts.
     */
    Store.User me;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Backend.get();
    }

    @Before
    public void signIn() {
        // The phone number is "137" followed by the current nanoTime, so each test signs in as a
        // different account even though the server outlives the test.
        me = server.store.addUser("137" + System.nanoTime(), "secret1", "我");
        User user = new User();
        user.setId(me.id);
        user.setNickname(me.nickname);
        // Saves the server's session together with a User that holds only id and nickname, so the
        // activities open already signed in without a login screen.
        BuyueApp.getInstance().saveLoginState(server.store.newSession(me), "t", user);
    }

    @Test
    public void homeShowsTheCountsAndThreePagesAndSwitchesFromTheTiles() throws Exception {
        // Counts are strings on the server record. Shares are left unset here, which the screen
        // shows as "-".
        me.posts = "2";
        me.likes = "1";
        final HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The counts arrive in a server answer, so the test polls until the edit count appears
        // before checking the other values.
        waitUntil(new Condition() {
            @Override
            public boolean holds() {
                return "2".equals(text(activity.findViewById(R.id.edit_num)));
            }
        });
        assertEquals("1", text(activity.findViewById(R.id.like_num)));
        assertEquals("-", text(activity.findViewById(R.id.share_num)));
        assertEquals("我", text(activity.findViewById(R.id.ab_title)));
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        // Tapping a count tile moves the pager: the share tile selects index 2 and the like tile
        // index 1, matching the order of the pages of types 1, 2 and 3.
        activity.findViewById(R.id.share_con).performClick();
        assertEquals(2, pager.getCurrentItem());
        activity.findViewById(R.id.like_con).performClick();
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void cardPagesLoadShowTheEmptyTipRefreshOnPullAndACardOpensOnTheMap() throws Exception {
        // Two cards by the user and one by user 1 that lists the user as a liker, so the edited
        // page should load two cells and the liked page one.
        addCard("我的第一张", me.id);
        addCard("我的第二张", me.id);
        addCard("别人的", 1).likers.add(String.valueOf(me.id));
        final HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final View edited = page(activity, 1);
        final View liked = page(activity, 2);
        View shared = page(activity, 3);
        waitForCells(edited, 2);
        waitForCells(liked, 1);
        // No card is shared, so the shared page shows its empty tip with the share-specific
        // wording, while the edited page, which has cards, hides its tip.
        TextView tip = (TextView) shared.findViewById(R.id.emptytip);
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals("还没有分享过卡片", tip.getText().toString());
        assertEquals(View.GONE, edited.findViewById(R.id.emptytip).getVisibility());

        // A card added after the first load appears only after the pull, which shows the page asks
        // the server again instead of keeping its first answer.
        addCard("新发的一张", me.id);
        pull((PullToRefreshGridView) edited.findViewById(R.id.gridviewa));
        waitForCells(edited, 3);
        assertTrue(memos(edited).contains("新发的一张"));

        // The adapter can hold three items before the grid has laid out child views, so the test
        // waits for a child before clicking it.
        waitUntil(new Condition() {
            @Override
            public boolean holds() {
                return grid(edited).getChildCount() > 0;
            }
        });
        grid(edited).getChildAt(0).performClick();
        // A card tap starts MainActivity and finishes this screen, so the map replaces the profile
        // instead of stacking on top of it.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aLongPressDeletesOnesOwnCard() throws Exception {
        // Starting the edit count at "2" lets the delete be seen dropping it to "1".
        me.posts = "2";
        final Cards.Card gone = addCard("要删的", me.id);
        addCard("留下的", me.id);
        final HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final View edited = page(activity, 1);
        // Waits for both the count and two laid-out cells, because the loop below reads child
        // views rather than adapter items.
        waitUntil(new Condition() {
            @Override
            public boolean holds() {
                return "2".equals(text(activity.findViewById(R.id.edit_num))) && grid(edited).getChildCount() == 2;
            }
        });
        // The cell order is not assumed: each of the two cells is checked by its text, and only
        // the matching one is long-pressed.
        for (int i = 0; i < 2; i++) {
            View cell = grid(edited).getChildAt(i);
            if ("要删的".equals(text(cell.findViewById(R.id.item_text)))) {
                cell.performLongClick();
            }
        }
        // The long press opens a confirmation dialog, and its positive button runs the delete.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A single idle is enough for the list and the count to change on screen. The card's
        // removal from the server is awaited separately below.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[留下的]", memos(edited).toString());
        assertEquals("1", text(activity.findViewById(R.id.edit_num)));
        waitUntil(new Condition() {
            @Override
            public boolean holds() {
                return !server.cards.cards.contains(gone);
            }
        });
    }

    @Test
    public void userActivityShowsAnotherUsersCards() throws Exception {
        // Another user whose card and posts count the signed-in user views through UserActivity,
        // chosen by the "userid" extra.
        Store.User her = server.store.addUser("13610100009", "secret2", "她");
        her.posts = "1";
        addCard("她的卡片", her.id);
        Intent intent = new Intent(BuyueApp.getInstance(), UserActivity.class).putExtra("userid", her.id);
        final UserActivity activity = Robolectric.buildActivity(UserActivity.class, intent).setup().get();
        // The title is the other user's nickname as the server returns it, so it marks when the
        // profile answer has landed.
        waitUntil(new Condition() {
            @Override
            public boolean holds() {
                return "她".equals(text(activity.findViewById(R.id.ab_title)));
            }
        });
        assertEquals("1", text(activity.findViewById(R.id.edit_num)));
        View edited = page(activity, 1);
        waitForCells(edited, 1);
        assertEquals("[她的卡片]", memos(edited).toString());
    }

    private Cards.Card addCard(String memo, long creator) {
        // Every card is created in category 1 at the same point with an empty address. Only the
        // memo differs, and the creator id is written onto the card afterwards as a string.
        Cards.Card card = server.cards.add(1, memo, 30.25, 120.21, "");
        card.user.id = String.valueOf(creator);
        return card;
    }

    /** The root view of the card page of this list type. */
    private static View page(android.support.v4.app.FragmentActivity activity, int type) {
        // Matches the "type" argument that each card-page fragment carries. Fragments without
        // arguments are skipped, and no match fails the test.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.getArguments() != null && fragment.getArguments().getInt("type") == type) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no page of type " + type);
    }

    private static GridView grid(View page) {
        // The pull-to-refresh wrapper holds the real GridView, so cells and the adapter are read
        // from that inner view.
        return ((PullToRefreshGridView) page.findViewById(R.id.gridviewa)).getRefreshableView();
    }

    private static List<String> memos(View page) {
        List<String> memos = new ArrayList<String>();
        // Reads adapter items rather than drawn cells, so every loaded card is seen whether or not
        // it has been laid out.
        for (int i = 0; i < grid(page).getAdapter().getCount(); i++) {
            memos.add(((UserCard) grid(page).getAdapter().getItem(i)).getMemo());
        }
        return memos;
    }

    private static void waitForCells(final View page, final int count) throws InterruptedException {
        waitUntil(new Condition() {
            @Override
            public boolean holds() {
                // The count must match exactly, so the wait also times out if more cards arrive
                // than expected.
                return grid(page).getAdapter().getCount() == count;
            }
        });
    }

    /** A finger pulling the grid down from its top edge and letting go. */
    private static void pull(View view) {
        // All four events share one down time and are spaced 50 ms apart at x 40. The down is at y
        // 5 near the top edge, the moves go to 150 and then 300, and the up is at 300, a 295-pixel
        // pull.
        long t = SystemClock.uptimeMillis();
        float[] ys = {5, 150, 300, 300};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
                MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, actions[i], 40, ys[i], 0));
        }
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private interface Condition {
        boolean holds();
    }

    private static void waitUntil(Condition condition) throws InterruptedException {
        // Allows ten seconds per condition. Each round sleeps 20 ms of real time for work off the
        // main thread, then advances the paused main looper by 20 ms so posted callbacks run. On
        // timeout, fail throws and ends the loop.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                fail("no answer in time");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }
}

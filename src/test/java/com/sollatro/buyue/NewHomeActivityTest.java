package com.sollatro.buyue;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.sollatro.buyue.browser.BrowserActivity;
import com.sollatro.buyue.data.UserCardDao;
import com.sollatro.buyue.util.ApiUtils;
import com.sollatro.buyue.util.NameUitls;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import server.Backend;
import server.BackendServer;
import server.Cards;
import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewHomeActivityTest {
    private BackendServer server;
    private Store.User account;

    @Before
    public void setUp() throws Exception {
        server = Backend.get();
        account = SignedIn.account(server, "小明");
        account.gender = "0";
        account.citypath = "浙江 杭州";
        account.profilecover = NameUitls.PROFILE_BG_URL_PREFIX + "3.jpg";
    }

    private Cards.Card post(String memo) {
        Cards.Card card = server.cards.add(1, memo, 30.25, 120.21, "");
        card.user.id = String.valueOf(account.id);
        return card;
    }

    private NewHomeActivity open() throws Exception {
        final NewHomeActivity activity = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
        SignedIn.runFor(800);
        Backend.await(new Backend.Condition() {
            public boolean met() {
                return activity.rvUserProfile.getAdapter() != null && "浙江 杭州".contentEquals(activity.infoAddr.getText());
            }
        });
        return activity;
    }

    private static int rows(NewHomeActivity activity) {
        return ((NewHomeActivity.MyAdapter) activity.rvUserProfile.getAdapter()).getAdapterItemCount();
    }

    private static void awaitRows(final NewHomeActivity activity, final int count) throws Exception {
        Backend.await(new Backend.Condition() {
            public boolean met() {
                return activity.rvUserProfile.getAdapter() != null && rows(activity) == count;
            }
        });
    }

    /** The header shows the fetched user and the picked cover; the posts come a page at a time. */
    @Test
    public void showsProfileAndLoadsMyPostsPageByPage() throws Exception {
        for (int i = 0; i < 12; i++) {
            post("帖子" + i);
        }
        NewHomeActivity activity = open();
        assertEquals("小明", activity.infoName.getText().toString());
        assertEquals(R.drawable.info_bg_2, shadowOf(activity.ivBg.getDrawable()).getCreatedFromResId());
        awaitRows(activity, 10);
        Field field = UltimateRecyclerView.class.getDeclaredField("onLoadMoreListener");
        field.setAccessible(true);
        ((UltimateRecyclerView.OnLoadMoreListener) field.get(activity.rvUserProfile)).loadMore(11, 10);
        awaitRows(activity, 12);
        assertEquals(12, new UserCardDao().queryAllByType(1, String.valueOf(account.id)).size());

        post("新帖");
        Field refresh = SwipeRefreshLayout.class.getDeclaredField("mListener");
        refresh.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) refresh.get(activity.swipeMain)).onRefresh();
        awaitRows(activity, 10);
        assertEquals("新帖", memoAt(activity, 0));
    }

    private static String memoAt(NewHomeActivity activity, int i) {
        return ((com.sollatro.buyue.table.UserCard) ((NewHomeActivity.MyAdapter) activity.rvUserProfile.getAdapter()).getItems().get(i)).getMemo();
    }

    private View row(NewHomeActivity activity, int position) {
        // UltimateRecyclerView 0.3.11's FadeInAnimator lacks the item animator methods of
        // RecyclerView 28 (AbstractMethodError on any animated layout), so the rows are laid out
        // without it here.
        activity.rvUserProfile.setItemAnimator(null);
        activity.rvUserProfile.mRecyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        activity.rvUserProfile.mRecyclerView.layout(0, 0, 1080, 4000);
        return activity.rvUserProfile.mRecyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Tapping a post opens its page; deleting asks first, and only a confirmed delete removes it here and on the server. */
    @Test
    public void tapOpensThePostAndDeleteAsksFirst() throws Exception {
        Cards.Card card = post("要删的帖子");
        NewHomeActivity activity = open();
        awaitRows(activity, 1);

        row(activity, 0).findViewById(R.id.ll_box).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(ApiUtils.getCardViewUrl(Long.parseLong(card.id)), opened.getStringExtra("url"));

        row(activity, 0).findViewById(R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_btn).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, rows(activity));
        assertTrue(server.cards.cards.contains(card));

        row(activity, 0).findViewById(R.id.delete).performClick();
        assertEquals("确认删除该帖子？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        assertEquals(0, rows(activity));
        final Cards.Card deleted = card;
        Backend.await(new Backend.Condition() {
            public boolean met() {
                synchronized (server.cards) {
                    return !server.cards.cards.contains(deleted);
                }
            }
        });
        assertTrue(new UserCardDao().queryAllByType(1, String.valueOf(account.id)).isEmpty());
    }
}

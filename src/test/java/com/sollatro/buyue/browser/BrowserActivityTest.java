/*
 * Tests BrowserActivity on a card page served by the local BackendServer. Before each test a card
 * with an image is added, and open starts the browser on that card's page. open then waits until
 * mSweet, the sheet the share button shows, exists, and lets a second of looper time pass. The
 * tests play the engine's part through ShadowWebView: they call the WebViewClient and
 * WebChromeClient callbacks and push history entries themselves, since the shadow records loads
 * without running pages. The JsObject registered as "buyue" is called directly, as the page's
 * script would call it, to drive sharing, reporting and the image viewer.
 */
package com.sollatro.buyue.browser;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.smoothimagedemo.SpaceImageDetailActivity;
import com.sollatro.buyue.R;
import com.sollatro.buyue.fragment.UrlShareFragment;
import com.sollatro.buyue.util.ApiUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.joor.Reflect;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import server.Backend;
import server.BackendServer;
import server.Cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest {

    BackendServer server;

    Cards.Card card;
    /**
     * open replaces controller, web and the returned activity, so tests that open a second page
     * work on the new WebView.
     */
    ActivityController<BrowserActivity> controller;
    BrowserActivity activity;
    WebView web;

    @Before
    public void openCardPage() throws Exception {
        server = Backend.get();
        card = server.cards.add(5, "九成新的自行车，便宜转让", 30.2530, 120.2100, "解放东路");
        // The card's media is an image URL served by the same server, so the share and viewer
        // checks can compare against it.
        card.media = server.pages.imageUrl("bike");
        // The card id is a string on the server and a long in the URL builder.
        activity = open(ApiUtils.getCardViewUrl(Long.parseLong(card.id)), "附近帖子详情");
    }

    BrowserActivity open(String url, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrowserActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("useme", true);
        controller = Robolectric.buildActivity(BrowserActivity.class, intent).setup();
        BrowserActivity browser = controller.get();
        // initStage creates mSweet only after a delay, so the screen is not ready until mSweet is
        // non-null.
        waitFor(new Check() {
            public boolean done() {
                return controller.get().mSweet != null;
            }
        });
        web = browser.contentView;
        // a user's first tap comes later than the single-click guard's interval after start
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        return browser;
    }

    interface Check {
        boolean done();
    }

    /** Lets the main looper run until the check holds (initStage comes 600 ms after onCreate). */
    static void waitFor(Check check) {
        // Bounded by ten seconds of wall time; each pass advances the looper 100 ms and sleeps 20
        // ms, so background requests can answer.
        long end = System.currentTimeMillis() + 10000;
        while (!check.done()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Spins for the given wall time; the looper time it adds, 100 ms per pass, depends on how many
     * passes fit in that time and is not tied to millis.
     */
    static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
    }

    ShadowWebView page() {
        return shadowOf(web);
    }

    /** A tap, and what the main looper runs after it (the injector's listeners re-arm there). */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The engine commits a load: the page enters the history and becomes the current URL. */
    void loads(String url) {
        web.loadUrl(url);
        page().pushEntryToHistory(url);
    }

    /** What the card page's script does once it is loaded. */
    void pagePassesShare() {
        // Fetched from the WebView, where the activity registered it. The arguments are the memo,
        // the page URL, the image and the memo again, which the share test finds back in the share
        // entity.
        JsObject bridge = (JsObject) page().getJavascriptInterface("buyue");
        bridge.passShare(card.memo, ApiUtils.getCardViewUrl(Long.parseLong(card.id)), card.media, card.memo);
        shadowOf(Looper.getMainLooper()).idle();
    }

    ViewGroup openSheetTiles() {
        // The sheet exists from start-up; the right button only shows it.
        click(activity.btnRight);
        assertTrue(activity.mSweet.isShow());
        return (ViewGroup) activity.findViewById(R.id.grid_share);
    }

    /** The grid's tile at this position, laid out as the grid shows it. */
    View tile(ViewGroup grid, int position) {
        android.widget.GridView gridView = (android.widget.GridView) grid;
        // getView with no recycled view builds a fresh tile that carries the adapter's click
        // listener.
        return gridView.getAdapter().getView(position, null, gridView);
    }

    @Test
    public void opensThePageWithItsTitleAndGoesBackThenCloses() {
        assertEquals(ApiUtils.getCardViewUrl(Long.parseLong(card.id)), page().getLastLoadedUrl());
        // Commits the first load, so the history holds one entry.
        page().pushEntryToHistory(page().getLastLoadedUrl());
        page().getWebViewClient().onPageStarted(web, page().getLastLoadedUrl(), null);
        // Until the page sends its own title, the bar keeps the title from the intent.
        assertEquals("附近帖子详情", activity.title.getText().toString());

        page().getWebChromeClient().onReceivedTitle(web, card.memo);
        page().getWebViewClient().onPageFinished(web, page().getLastLoadedUrl());
        shadowOf(Looper.getMainLooper()).idle();
        // With one history entry there is nothing to go back to, so the close button stays hidden;
        // after a second entry it is shown.
        assertEquals(View.GONE, activity.tvClose.getVisibility());

        loads(ApiUtils.getAboutUrl());
        page().getWebViewClient().onPageFinished(web, ApiUtils.getAboutUrl());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.tvClose.getVisibility());

        // Back goes back in the page while it can; the second press, with one entry left, finishes
        // the screen.
        click(activity.btnLeft);
        assertEquals(1, page().getGoBackInvocations());
        assertFalse(activity.isFinishing());
        click(activity.btnLeft);
        assertTrue(activity.isFinishing());
    }

    /** The app's own pages alone get the bridge: a link or a start on another site loads without it. */
    @Test
    public void anotherSitesPageGetsNoBridge() {
        // false lets the WebView load the link itself. After a link to another site the bridge is
        // removed, and following one of the app's pages adds it again. A browser started on
        // another site has no bridge after start-up.
        assertFalse(page().getWebViewClient().shouldOverrideUrlLoading(web, "http://example.com/"));
        assertNull(page().getJavascriptInterface("buyue"));
        page().getWebViewClient().shouldOverrideUrlLoading(web, ApiUtils.getAboutUrl());
        assertNotNull(page().getJavascriptInterface("buyue"));
        open("http://example.com/", "附近帖子详情");
        assertNull(page().getJavascriptInterface("buyue"));
    }

    @Test
    public void closeClosesAtOnce() {
        // Two history entries, so back would stay in the page; close finishes anyway.
        page().pushEntryToHistory(page().getLastLoadedUrl());
        loads(ApiUtils.getAboutUrl());
        click(activity.tvClose);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theLoadingTitleShowsTheAnimationUntilThePageNamesItself() {
        // When the intent title is the loading text, the animated title shows in place of the text
        // view.
        activity = open(ApiUtils.getCardViewUrl(Long.parseLong(card.id)), activity.getString(R.string.title_loading));
        page().getWebViewClient().onPageStarted(web, page().getLastLoadedUrl(), null);
        assertEquals(View.VISIBLE, activity.mvTitle.getVisibility());
        assertEquals(View.GONE, activity.title.getVisibility());
    }

    @Test
    public void pullToRefreshReloadsThePage() {
        // The listener is private in SwipeRefreshLayout, so it is read by reflection and called as
        // a pull would call it.
        SwipeRefreshLayout.OnRefreshListener refresh = Reflect.on(activity.swiper).get("mListener");
        String url = page().getLastLoadedUrl();
        web.loadUrl("javascript:void(0)");
        page().pushEntryToHistory(url); // a script leaves the page where it was
        refresh.onRefresh();
        // The refresh reloaded the history's current URL, not the script URL loaded last.
        assertEquals(url, page().getLastLoadedUrl());
    }

    @Test
    public void aLoadErrorShowsTheReloadPanelWhichReloads() {
        String url = page().getLastLoadedUrl();
        // A load error shows both reload panels; tapping the inner one reloads the failed URL.
        page().getWebViewClient().onReceivedError(web, -2, "net::ERR_CONNECTION_REFUSED", url);
        page().pushEntryToHistory(url); // the page's blanking script leaves the failed URL current
        assertEquals(View.VISIBLE, activity.flReload.getVisibility());
        assertEquals(View.VISIBLE, activity.llReload.getVisibility());
        click(activity.llReload);
        assertEquals(url, page().getLastLoadedUrl());
    }

    @Test
    public void withoutPassShareThereIsNoShareButton() {
        // A full load without passShare leaves the share button hidden.
        page().performSuccessfulPageLoadClientCallbacks();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.btnRight.getVisibility());
    }

    @Test
    public void aNetworkSharesThePageAndSaysSo() {
        pagePassesShare();
        assertEquals(View.VISIBLE, activity.btnRight.getVisibility());
        ViewGroup grid = openSheetTiles();
        // Six tiles: position 0 is the WeChat friends tile, position 2 the SINA target and
        // position 5 the report tile.
        assertEquals(6, ((android.widget.GridView) grid).getAdapter().getCount());
        assertEquals("微信好友", ((TextView) tile(grid, 0).findViewById(R.id.tv_share)).getText().toString());

        tile(grid, 2).performClick();
        // 300 ms of wall time lets the share callback come back and close the sheet.
        idle(300);
        assertFalse(activity.mSweet.isShow());
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        // The share entity holds what passShare gave: the page URL, the card's image and text
        // starting with the memo.
        assertEquals(SHARE_MEDIA.SINA, activity.mController.getEntity().sharedTo);
        assertEquals(ApiUtils.getCardViewUrl(Long.parseLong(card.id)), activity.mController.getEntity().targetUrl);
        assertEquals(card.media, activity.mController.getEntity().shareImage);
        assertTrue(activity.mController.getEntity().shareContent.startsWith(card.memo));
    }

    @Test
    public void theShareDialogSharesThroughItsHostsService() {
        android.os.Bundle share = new android.os.Bundle();
        share.putString("url", ApiUtils.getCardViewUrl(Long.parseLong(card.id)));
        share.putString("title", card.memo);
        UrlShareFragment dialog = UrlShareFragment.newInstance(share);
        // The dialog is hosted by this activity and shares through the activity's mController, so
        // the entity is checked there.
        dialog.show(activity.getSupportFragmentManager(), "share");
        shadowOf(Looper.getMainLooper()).idle();

        android.widget.GridView grid = (android.widget.GridView) dialog.getView().findViewById(R.id.grid_share);
        grid.getAdapter().getView(0, null, grid).performClick();
        idle(300);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertEquals(SHARE_MEDIA.WEIXIN, activity.mController.getEntity().sharedTo);
        assertEquals(ApiUtils.getCardViewUrl(Long.parseLong(card.id)), activity.mController.getEntity().targetUrl);
    }

    @Test
    public void theReportTileSendsThePageToTheServer() {
        pagePassesShare();
        // The server is shared between tests, so only reports after this count belong to this
        // test.
        final int before = server.pages.reports.size();
        tile(openSheetTiles(), 5).performClick();
        waitFor(new Check() {
            public boolean done() {
                return server.pages.reports.size() > before;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
        // The report carries the page URL.
        assertEquals(ApiUtils.getCardViewUrl(Long.parseLong(card.id)), server.pages.reports.get(before));
    }

    @Test
    public void aReportWhileOfflineSendsNothing() {
        pagePassesShare();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network: the tile still shows the success toast, but after a second of wall
        // time nothing has reached the server.
        shadowOf(cm).setActiveNetworkInfo(null);
        int before = server.pages.reports.size();
        tile(openSheetTiles(), 5).performClick();
        idle(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.pages.reports.size());
    }

    @Test
    public void viewImgOpensTheViewerOnTheOriginalImage() {
        JsObject bridge = (JsObject) page().getJavascriptInterface("buyue");
        // The bridge gets card.media with a suffix appended; the viewer is started with card.media
        // alone.
        bridge.viewImg(card.media + "@120w_1l", 120, 40, 16);
        waitFor(new Check() {
            public boolean done() {
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(SpaceImageDetailActivity.class.getName(), viewer.getComponent().getClassName());
        ArrayList<String> images = viewer.getStringArrayListExtra("images");
        assertEquals(1, images.size());
        assertEquals(card.media, images.get(0));
    }

    /**
     * Records every value the page's file callback receives, null included, so tests can check it
     * was answered exactly once.
     */
    static class Upload implements ValueCallback<Uri[]> {
        final List<Uri[]> values = new ArrayList<Uri[]>();

        @Override
        public void onReceiveValue(Uri[] value) {
            values.add(value);
        }
    }

    Upload chooseFile() {
        Upload upload = new Upload();
        // The params argument is null; the activity shows its pick fragment in flCon.
        page().getWebChromeClient().onShowFileChooser(web, upload, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.flCon.getVisibility());
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("dg_pick"));
        return upload;
    }

    @Test
    public void aCroppedPictureGoesBackToThePage() throws Exception {
        Upload upload = chooseFile();
        Bitmap picture = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        // A 300×200 PNG in the cache dir serves as the picked picture.
        File file = new File(activity.getCacheDir(), "pick.png");
        FileOutputStream out = new FileOutputStream(file);
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        // a tap on a picture of the pick grid
        activity.showImageFragment(1, "file://" + file.getPath());
        shadowOf(Looper.getMainLooper()).idle();
        View crop = activity.getSupportFragmentManager().findFragmentByTag("dg_crop").getView();
        // Confirming the crop passes back to the page, once, a single URI to a non-empty file.
        click(crop.findViewById(R.id.tv_right));

        assertEquals(1, upload.values.size());
        assertEquals(1, upload.values.get(0).length);
        assertTrue(new File(upload.values.get(0)[0].getPath()).length() > 0);
    }

    @Test
    public void aCancelledUploadSendsNoPicture() {
        Upload upload = chooseFile();
        View pick = activity.getSupportFragmentManager().findFragmentByTag("dg_pick").getView();
        // Cancelling the pick still answers the callback, with null, the value for a cancelled
        // file chooser; the pick fragment is removed.
        click(pick.findViewById(R.id.tv_left));

        assertEquals(1, upload.values.size());
        assertNull(upload.values.get(0));
        assertFalse(activity.getSupportFragmentManager().findFragmentByTag("dg_pick").isAdded());
    }
}

/*
 * Shows two dialog fragments in a bare FragmentActivity under Robolectric and checks what they
 * load or send. setUp first calls Backend.get(), which starts the shared local backend once and
 * sets the buyue.base_url property to its address. Each test shows a fragment and idles the main
 * looper so the dialog's transaction runs and its view exists. It then reads views from that
 * layout. The share test also clicks the report tile and polls the server's report list until the
 * page URL appears.
 */
package com.sollatro.buyue.fragment;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.sollatro.buyue.R;
import com.sollatro.buyue.util.ApiUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.Backend;
import server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebFragmentsTest {

    BackendServer server;
    FragmentActivity host;

    @Before
    public void setUp() throws Exception {
        server = Backend.get();
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.setTheme(R.style.AppTheme);
    }

    @Test
    public void aboutUsLoadsTheAboutPage() {
        AboutUsFragment about = AboutUsFragment.newInstance();
        about.show(host.getSupportFragmentManager(), "about");
        // show() only commits the fragment transaction asynchronously, so without this idle
        // getView() would still be null.
        shadowOf(Looper.getMainLooper()).idle();

        WebView web = (WebView) about.getView().findViewById(R.id.webView);
        assertEquals(ApiUtils.getAboutUrl(), shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void theShareSheetListsTheNetworksAndItsReportTileReportsThePage() throws Exception {
        Bundle page = new Bundle();
        page.putString("url", ApiUtils.getCardViewUrl(7));
        page.putString("title", "帖子");
        UrlShareFragment share = UrlShareFragment.newInstance(page);
        share.show(host.getSupportFragmentManager(), "share");
        shadowOf(Looper.getMainLooper()).idle();

        GridView grid = (GridView) share.getView().findViewById(R.id.grid_share);
        // The sheet's adapter holds six tiles; position 4 is the QQ空间 network and position 5 is
        // the tile that reports the page.
        assertEquals(6, grid.getAdapter().getCount());
        assertEquals("QQ空间", ((TextView) grid.getAdapter().getView(4, null, grid).findViewById(R.id.tv_share)).getText());

        // The server and its report list are shared by every test in the run, so the count is
        // taken first and the new report is then read at index before, not at 0.
        final int before = server.pages.reports.size();
        grid.getAdapter().getView(5, null, grid).performClick();
        // The click sends the report over the network; await keeps running the main looper, where
        // the answer is delivered, until the list grows or 10 s pass.
        Backend.await(new Backend.Condition() {
            public boolean met() {
                return server.pages.reports.size() > before;
            }
        });
        assertEquals(ApiUtils.getCardViewUrl(7), server.pages.reports.get(before));
    }
}

package com.sollatro.buyue;

import android.webkit.CookieManager;
import android.webkit.WebView;

import com.sollatro.buyue.table.User;
import com.sollatro.buyue.util.UrlConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContactActivityTest {

    @Before
    public void setUp() throws Exception {
        Backend.get();
    }

    @Test
    public void loadsTheContactPageWithTheSessionCookie() {
        BuyueApp.getInstance().saveLoginState("sid-contact", "token", new User());
        ContactActivity activity = Robolectric.buildActivity(ContactActivity.class).setup().get();

        WebView web = (WebView) activity.findViewById(R.id.webView);
        assertEquals(UrlConfig.getContactUrl(), shadowOf(web).getLastLoadedUrl());
        String cookie = CookieManager.getInstance().getCookie(UrlConfig.getDomain());
        assertTrue(cookie, cookie.contains("PHPSESSID=sid-contact"));
    }
}

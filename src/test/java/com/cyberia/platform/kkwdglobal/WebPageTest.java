/*
 * Tests the game WebView's client by calling its methods directly, since Robolectric's WebView
 * loads nothing. Links matching the server's pay schemes open outside the app through an
 * ACTION_VIEW intent, and all other links load in place. shouldInterceptRequest answers a fetched
 * resource from the cache the second time and answers a matching path from the app's assets.
 * Raising the keyboard over the last touch point lifts the page, and closing it puts the page
 * back.
 */
package com.cyberia.platform.kkwdglobal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;

import java.time.Duration;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Okio;

import org.junit.Test;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.util.ReflectionHelpers;

public class WebPageTest extends StartedApp {

    private static String body(WebResourceResponse response) throws Exception {
        // Reads the whole stream as UTF-8; a null response would throw here.
        return Okio.buffer(Okio.source(response.getData())).readUtf8();
    }

    @Test
    public void payLinksOpenOutsideOthersInside() throws Exception {
        startGame();
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // The pay link is handled and opened by an intent, while the https link is also handled,
        // by loading it into this same WebView.
        assertTrue(client.shouldOverrideUrlLoading(webView, "weixin://wap/pay?id=1"));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("weixin://wap/pay?id=1", opened.getDataString());
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://localhost/next.html"));
        assertEquals("https://localhost/next.html", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void withoutPaySchemesEveryLinkStaysInside() throws Exception {
        // With no pay schemes set, the https link below must produce no intent.
        server.paySchemes = "";
        startGame();
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://localhost/next.html");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("https://localhost/next.html", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void resourceIsFetchedOnceThenAnsweredFromTheCache() throws Exception {
        startGame();
        MockWebServer cdn = new MockWebServer();
        // A single queued response; a second request would have nothing to get, so the count of 1
        // proves the cache answered the second time.
        cdn.enqueue(new MockResponse().setBody("var a = 1;"));
        String url = cdn.url("/res/app.js").toString();
        WebViewClient client = shadowOf(webView).getWebViewClient();
        assertEquals("var a = 1;", body(client.shouldInterceptRequest(webView, url)));
        assertEquals("var a = 1;", body(client.shouldInterceptRequest(webView, url)));
        assertEquals(1, cdn.getRequestCount());
        cdn.shutdown();
        // File URLs are not intercepted: null lets the WebView load them itself.
        assertNull(client.shouldInterceptRequest(webView, "file:///android_asset/index.html"));
    }

    @Test
    public void localAssetAnswersAMatchingPathSuffix() throws Exception {
        startGame();
        // Nothing listens on port 1, so the body can only come from the app's asset matched on the
        // end of the path.
        WebResourceResponse response = shadowOf(webView).getWebViewClient().shouldInterceptRequest(webView, "http://localhost:1/game/v2/js/boot.js");
        assertEquals("window.bootLoaded = true;\n", body(response));
    }

    /** The keyboard as Robolectric shows it: the display's visible frame is shorter by its height. */
    private void keyboard(int height) {
        // 470 px is the display height in Robolectric's default configuration, so a keyboard of
        // height h leaves a visible frame of 470 - h.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(470 - height);
        activity.getWindow().getDecorView().getViewTreeObserver().dispatchOnGlobalLayout();
        // Lets work posted up to 300 ms ahead run before the translation is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @Test
    public void keyboardOverTheTouchLiftsThePage() throws Exception {
        server.be = "ne";
        startGame();
        keyboard(0);
        View content = activity.findViewById(android.R.id.content);
        // Robolectric's WebView takes no frame (its absent provider would set it): it fills the content, as on Android
        ReflectionHelpers.setField(webView, "mBottom", content.getHeight());
        // The touch lands at 90% of the WebView's height, low enough for a 300 px keyboard to
        // cover it.
        webView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, webView.getHeight() * 0.9f, 0));
        keyboard(300);
        // 300 + 44 + 72 = 416, 416 / 470 ≈ 0.885, and 0.9 - (1 - 0.885) ≈ 0.785, so the page must
        // move up by 0.785 × 470 ≈ 369 px, within 1 px.
        assertEquals(-470 * (0.9f - (1 - (300 + 44 + 72) / 470f)), webView.getTranslationY(), 1f);
        keyboard(0);
        assertEquals(0f, webView.getTranslationY(), 0f);
    }
}

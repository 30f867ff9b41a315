/*
 * Base of the app tests. Before each test it starts a fresh server and points
 * Constants.UX_HOST_ADDRESS at it, so that everything the app requests goes there. After each test
 * it stops the server and releases DelayQueue, so no queued task or queue thread carries over to
 * the next test. A test changes the server's fields and only then calls launch or startGame.
 */
package com.cyberia.platform.kkwdglobal;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.cyberia.platform.kkwdglobal.queue.DelayQueue;
import com.cyberia.platform.kkwdglobal.utils.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import sdkserver.SdkServer;

/** The app started as its users start it, against the stand-in SDK server. */
@RunWith(RobolectricTestRunner.class)
public abstract class StartedApp {
    /**
     * JUnit creates a new instance for each test method, so each test gets its own server.
     */
    final SdkServer server = new SdkServer();
    Activity activity;
    WebView webView;

    @Before
    public void startServer() throws Exception {
        server.start();
        // This must be set before launch, or the app would read another host.
        Constants.UX_HOST_ADDRESS = server.host();
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        DelayQueue.release();
    }

    void launch() throws Exception {
        activity = GameStart.launch();
        webView = GameStart.webView(activity);
    }

    /** Starts the app and waits for its game page. */
    void startGame() throws Exception {
        launch();
        // The last loaded URL stays null until the app loads any page.
        GameStart.waitFor(() -> shadowOf(webView).getLastLoadedUrl() != null);
    }

    /** Waits for the page's callback, e.g. "window.iapPayCallback('409')", and tells whether it came. */
    boolean jsCalled(String js) throws InterruptedException {
        GameStart.waitFor(() -> js.equals(shadowOf(webView).getLastEvaluatedJavascript()));
        // Only the last evaluated script is compared, so a later script hides an earlier match.
        return js.equals(shadowOf(webView).getLastEvaluatedJavascript());
    }

    KKMainWebviewClass.KKAndroidJS bridge() {
        // The object the app registered under "yWdMessage". Its methods are called here on the
        // test thread, as the page would call them.
        return (KKMainWebviewClass.KKAndroidJS) shadowOf(webView).getJavascriptInterface("yWdMessage");
    }

    static boolean logged(String tag, String start) {
        // Matches by prefix against every message logged under the tag.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.startsWith(start));
    }
}

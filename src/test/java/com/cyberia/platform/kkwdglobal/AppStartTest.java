/*
 * Starts the app as a launcher would, against the test SDK server, and checks what a user gets.
 * The tests change the server's fields (tp, code, be) or the network before launching. startGame
 * waits for the game page to load. launch alone is used where no page should load, and there
 * GameStart.waitFor polls for the expected toast for at most 10 s.
 */
package com.cyberia.platform.kkwdglobal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.WindowManager;
import android.webkit.WebSettings;

import androidx.appcompat.app.AppCompatActivity;

import com.cyberia.platform.kkwdglobal.utils.KKInitInfoUtils;
import com.cyberia.platform.kkwdglobal.utils.KKLocalCacheManager;
import com.cyberia.platform.kkwdglobal.utils.KKLocalLanguageClass;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

public class AppStartTest extends StartedApp {

    @Test
    public void startRunsTheApplicationAndShowsTheWebViewFullScreen() throws Exception {
        startGame();
        assertTrue(activity.getApplication() instanceof KKGameApplication);
        // The SDK controller must hold the very same Application instance that the activity runs
        // in.
        assertSame(activity.getApplication(), KKGameSdkController.getApplicationContext());
        assertSame(webView, ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        assertFalse(((AppCompatActivity) activity).getSupportActionBar().isShowing());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue(logged("FirebaseAnalytics", "logEvent SDKActivated null"));
        WebSettings settings = webView.getSettings();
        // File URLs may read neither other file URLs nor any other origin, and mixed content is
        // never loaded.
        assertFalse(settings.getAllowFileAccessFromFileURLs() || settings.getAllowUniversalAccessFromFileURLs());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, settings.getMixedContentMode());
    }

    @Test
    public void startUpSettingsLoadTheGamePage() throws Exception {
        startGame();
        String page = "https://" + server.host() + "/game/index.html?mob=android&lang=en-US";
        assertEquals(page + "&idfa=" + KKInitInfoUtils.getJyDid(), shadowOf(webView).getLastLoadedUrl());
        assertTrue(ShadowToast.showedToast("Loading game"));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        // The ux address is kept in shared preferences, in the Urls cache under key "ux".
        assertEquals("https://" + server.host() + "/ux", KKLocalCacheManager.getValueWithCacheNameKeyCacheType(activity,
                KKLocalCacheManager.CacheName.Urls, "ux", KKLocalCacheManager.CacheType.SP));
        // Robolectric's WebView loads nothing, so the test calls onPageFinished itself. The client
        // must then inject a javascript: URL that writes 'kOChar' into localStorage.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, page);
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith("javascript:window.localStorage.setItem('kOChar'"));
    }

    @Test
    public void gameLoadsWhenTheNetworkComesLater() throws Exception {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // With no active network at launch, the app must not start loading the game.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        launch();
        assertFalse(ShadowToast.showedToast("Loading game"));
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Each callback the app registered is told that a network is now available, as Android
        // would do; the load must then follow.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onAvailable(ShadowNetwork.newInstance(1));
        }
        GameStart.waitFor(() -> shadowOf(webView).getLastLoadedUrl() != null);
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith("https://" + server.host() + "/game/"));
    }

    @Test
    public void oddTpTurnsTheGameToLandscape() throws Exception {
        // 3 is odd, so the game must turn to landscape.
        server.tp = 3;
        startGame();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
    }

    @Test
    public void anotherCodeIsAServerError() throws Exception {
        // Any code other than the one the server sends on success must give the "Server error"
        // toast and no page.
        server.code = "500";
        launch();
        GameStart.waitFor(() -> ShadowToast.showedToast("Server error"));
        assertTrue(ShadowToast.showedToast("Server error"));
        assertEquals(null, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void unreachableServerIsRetriedThenANetworkError() throws Exception {
        // The server is stopped before launch, so every connection is refused.
        server.stop();
        launch();
        GameStart.waitFor(() -> ShadowToast.showedToast("Network error,please restart game"));
        assertTrue(ShadowToast.showedToast("Network error,please restart game"));
    }

    @Test
    public void settingsTheAppCannotReadAreAFailureToo() throws Exception {
        // Settings the app cannot use must end in the same toast as an unreachable server.
        server.be = null;
        launch();
        GameStart.waitFor(() -> ShadowToast.showedToast("Network error,please restart game"));
        assertTrue(ShadowToast.showedToast("Network error,please restart game"));
    }

    @Test
    public void backTwiceWithinOneAndAHalfSecondsCloses() throws Exception {
        startGame();
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.showedToast("Again to exit"));
        assertFalse(activity.isFinishing());
        // The main looper's clock has not moved since the first press, so this second press falls
        // inside the 1.5 s window and finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void controllerHoldsTheActivityAndRunsOnTheMainThread() throws Exception {
        startGame();
        KKGameSdkController controller = KKGameSdkController.getInstance();
        assertSame(activity, controller.getMainActivity());
        controller.showToast("hello");
        boolean[] ran = {false};
        // idle() runs only tasks already due, so a task delayed by 1000 ms waits until idleFor
        // moves the clock on by a second.
        controller.post2MainThreadDelayed(() -> ran[0] = true, 1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.showedToast("hello"));
        assertFalse(ran[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(ran[0]);
    }

    @Test
    public void messagesFollowTheDeviceLanguage() {
        // Each row gives a resource qualifier and the expected text. Korean has no strings of its
        // own here, so it falls back to English.
        String[][] cases = {{"b+zh+Hant", "購買取消"}, {"b+zh+Hans", "购买取消"}, {"en", "Pay cancel"}, {"ko", "Pay cancel"}};
        for (String[] c : cases) {
            RuntimeEnvironment.setQualifiers(c[0]);
            KKLocalLanguageClass.initLanguageCountry(RuntimeEnvironment.getApplication());
            assertEquals(c[1], KKLocalLanguageClass.getStr7());
        }
    }

    @Test
    public void deviceIdIsKeptOnceMade() {
        android.content.ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // Robolectric keeps this id in Settings.System, as GameStart notes.
        Settings.System.putString(resolver, Settings.Secure.ANDROID_ID, "a1");
        KKInitInfoUtils.Init(RuntimeEnvironment.getApplication());
        assertEquals("a1", KKInitInfoUtils.getJyDid());
        // Once Init has made the device id, changing the system's id must not change it.
        Settings.System.putString(resolver, Settings.Secure.ANDROID_ID, "b2");
        assertEquals("a1", KKInitInfoUtils.getJyDid());
    }
}

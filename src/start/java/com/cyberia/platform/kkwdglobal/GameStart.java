package com.cyberia.platform.kkwdglobal;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.cyberia.platform.kkwdglobal.utils.Constants;

import java.util.Random;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import sdkserver.SdkServer;

/**
 * The app's start under Robolectric, its host here: starts the manifest's launcher activity against the stand-in
 * SDK server (with -Dserver=off, against a stopped one) and prints what a user would see.
 * Run: mvn -q test -Dtest=GameStart [-Dserver=off]
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {

    @Test
    public void start() throws Exception {
        SdkServer server = new SdkServer();
        server.start();
        // Set before launch, so the app's first request goes to this server.
        Constants.UX_HOST_ADDRESS = server.host();
        // Stopped only after it has started, so host() still names an address, now one with
        // nothing behind it.
        if ("off".equals(System.getProperty("server"))) {
            server.stop();
        }
        Activity activity = launch();
        // This ends at the game page's load or at the network error toast, whichever comes first.
        waitFor(() -> webView(activity).getUrl() != null || ShadowToast.showedToast("Network error,please restart game"));
        System.out.println("Game page  : " + shadowOf(webView(activity)).getLastLoadedUrl());
        System.out.println("Orientation: " + (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ? "landscape" : "portrait"));
        for (android.widget.Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            // The shadow keeps the toast's text in a private field.
            System.out.println("Toast      : " + ReflectionHelpers.getField(shadowOf(toast), "text"));
        }
        server.stop();
    }

    /** Starts the launcher activity that the manifest names, as the launcher does, its (normal) permissions granted at install. */
    static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric's Settings.System does not hand moved names on to Settings.Secure as Android does: the device's Android id
        Settings.System.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, Long.toHexString(new Random().nextLong()));
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class comes from the launch intent, so a change of launcher in the manifest needs no
        // change here.
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, intent).setup().get();
    }

    /** Runs the main thread's work until the condition holds, for 10 s at most. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 200 rounds of 50 ms give the 10 s limit. A timeout throws nothing, so callers check the
        // condition again.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // One more idle, so work posted during the last round has run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static WebView webView(Activity activity) {
        // The WebView must be the content view's first child; any other layout fails here with a
        // ClassCastException.
        return (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }
}

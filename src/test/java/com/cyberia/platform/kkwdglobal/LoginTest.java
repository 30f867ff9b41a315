/*
 * Sends the page's login request through the bridge, then answers the sign-in screen that the app
 * started for a result. The answer uses a chosen result code and intent, as Facebook's or Google's
 * screen would. Each test then checks either the page's logincallback script or the failure toast.
 * login returns the started request so its request code can be checked.
 */
package com.cyberia.platform.kkwdglobal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends StartedApp {

    private ShadowActivity.IntentForResult login(String type, int resultCode, Intent result) throws Exception {
        startGame();
        bridge().yWdLoginMessageAction("{\"type\":\"" + type + "\"}");
        // This is null if the app started no activity for a result, and the test then fails on the
        // next line.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(started.intent, resultCode, result);
        // The app's handling of the result may be posted to the main thread, so the looper is
        // idled before anything is checked.
        shadowOf(Looper.getMainLooper()).idle();
        return started;
    }

    private void assertCalledBack(String... fields) {
        String js = shadowOf(webView).getLastEvaluatedJavascript();
        // The script itself is the failure message, so a failed check shows what the page actually
        // got.
        assertTrue(js, js.startsWith("window.logincallback('{"));
        for (String field : fields) {
            // Each field is matched as a piece of the JSON text, so their order does not matter.
            assertTrue(js, js.contains(field));
        }
    }

    @Test
    public void facebookLoginCallsThePageBack() throws Exception {
        Intent result = new Intent().putExtra(LoginManager.EXTRA_TOKEN, "fb-token").putExtra(LoginManager.EXTRA_USER_ID, "42");
        assertEquals(64206, login("fb", Activity.RESULT_OK, result).requestCode);
        assertCalledBack("\"token\":\"fb-token\"", "\"type\":\"fb\"", "\"userid\":\"42\"");
    }

    @Test
    public void facebookCancelIsALoginFailure() throws Exception {
        // A cancelled screen with no result intent must end in the "login failure" toast.
        login("fb", Activity.RESULT_CANCELED, null);
        assertTrue(ShadowToast.showedToast("login failure"));
    }

    @Test
    public void googleSignInCallsThePageBack() throws Exception {
        Intent result = new Intent().putExtra(GoogleSignIn.EXTRA_ID_TOKEN, "go-token")
                .putExtra(GoogleSignIn.EXTRA_EMAIL, "a@b.c").putExtra(GoogleSignIn.EXTRA_ID, "7");
        assertEquals(9001, login("go", Activity.RESULT_OK, result).requestCode);
        assertCalledBack("\"token\":\"go-token\"", "\"email\":\"a@b.c\"", "\"type\":\"go\"", "\"userid\":\"7\"");
    }

    @Test
    public void googleFailureIsAGpLoginFailure() throws Exception {
        login("go", Activity.RESULT_CANCELED, null);
        // The expected toast ends with a space; showedToast compares the text exactly, so the
        // space must stay.
        assertTrue(ShadowToast.showedToast("gp login failure "));
    }
}

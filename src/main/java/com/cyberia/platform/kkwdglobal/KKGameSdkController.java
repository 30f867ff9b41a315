/*
 * Keeps process-wide SDK state in statics: an application context set by preInit, and a soft
 * reference to the main activity plus a singleton set by controllerInit. getInstance logs an error
 * and returns null until controllerInit has run, so callers must initialise first. The instance
 * posts work to the main looper and shows one reused, centred toast built from the application
 * context, so preInit must also precede showToast.
 */
package com.cyberia.platform.kkwdglobal;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import java.lang.ref.SoftReference;

public class KKGameSdkController {
    private static KKGameSdkController instance;
    /**
     * The soft reference lets the activity be collected under memory pressure, so getMainActivity
     * can return null even after controllerInit.
     */
    private static SoftReference<Activity> mainActivityRef;

    public static KKGameSdkController getInstance() {
        if (instance == null) {
            Log.e("KKGameSdkController", "Cannot get KKGameSdkController instance.");
        }
        return instance;
    }

    public static void controllerInit(Context activity) {
        mainActivityRef = new SoftReference<>((Activity) activity);
        // Each call replaces the singleton, dropping the handler and toast the earlier instance
        // held.
        instance = new KKGameSdkController();
    }

    private KKGameSdkController() {
    }

    //region For pre init
    private static Context applicationContext;

    public static void preInit(Application context) {
        applicationContext = context;
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }
    //endregion

    public Activity getMainActivity() {
        return mainActivityRef == null ? null : mainActivityRef.get();
    }

    /**
     * Used for executing run in main thread.
     */
    private Handler mainThreadHandler = new Handler(Looper.getMainLooper());

    public void post2MainThread(Runnable runnable) {
        mainThreadHandler.post(runnable);
    }

    public void post2MainThreadDelayed(Runnable runnable, long delayMillis) {
        mainThreadHandler.postDelayed(runnable, delayMillis);
    }

    /**
     * Used for showing toast.
     */
    private Toast commonToast;

    public void showToast(final String message) {
        // Posting keeps all Toast calls on the main thread whichever thread calls showToast.
        post2MainThread(new Runnable() {
            @Override
            public void run() {
                // The toast is made once and then reused, so a new message replaces the text of
                // the shown toast instead of queueing another.
                if (commonToast == null) {
                    commonToast = Toast.makeText(
                            KKGameSdkController.getApplicationContext(),
                            message,
                            Toast.LENGTH_SHORT
                    );
                    commonToast.setGravity(Gravity.CENTER, 0, 0);
                }

                commonToast.setDuration(Toast.LENGTH_SHORT);
                commonToast.setText(message);
                commonToast.show();
            }
        });
    }
}

/*
 * Provides static application lifecycle hooks that each log their event; only onApplicationCreate
 * does more, passing the context to KKGameSdkController.preInit for later toasts.
 */
package com.cyberia.platform.kkwdglobal;

import android.app.Application;
import android.content.Context;

import com.cyberia.platform.kkwdglobal.utils.KLog;

public class KKGameSDKPlatform {
    public static void onApplicationCreate(Context context) {
        KLog.i("onApplicationCreate");

        // Do any other pre-init action.
        KKGameSdkController.preInit((Application) context);
    }

    public static void onApplicationTerminate(Context context) {
        KLog.i("onApplicationTerminate");
    }

    public static void onApplicationAttachBaseContext(Context context) {
        KLog.i("onApplicationAttachBaseContext");
    }
}

package com.cyberia.platform.kkwdglobal;

import android.app.Application;
import android.content.Context;

/**
 * The app's Application, named in the manifest: hands its life cycle to the SDK platform.
 */
public class KKGameApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs after super, so the base context is attached before the SDK gets it.
        KKGameSDKPlatform.onApplicationAttachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        KKGameSDKPlatform.onApplicationCreate(this);
    }

    @Override
    public void onTerminate() {
        // The SDK is told before super.onTerminate, the reverse of the start order.
        KKGameSDKPlatform.onApplicationTerminate(this);
        super.onTerminate();
    }
}

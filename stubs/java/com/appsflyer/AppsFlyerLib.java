/*
 * Stand-in for the AppsFlyer SDK (an ad attribution service that reports to outside hosts): it sends nothing,
 * reports every install to the conversion listener as organic and writes each tracked event to the log.
 */
package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class AppsFlyerLib {
    private static final AppsFlyerLib instance = new AppsFlyerLib();
    private AppsFlyerConversionListener conversionListener;
    private String appsFlyerUID;

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    /**
     * The dev key is ignored here; the AppsFlyer SDK uses it to identify the app.
     */
    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        conversionListener = listener;
        return this;
    }

    public void startTracking(Application application) {
        if (conversionListener != null) {
            Map<String, Object> conversionData = new HashMap<>();
            conversionData.put("af_status", "Organic");
            conversionListener.onConversionDataSuccess(conversionData);
        }
    }

    /** The stand-in has no SDK log of its own: events are always logged. */
    public void setDebugLog(boolean debugLog) {
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.i("AppsFlyer", "trackEvent " + eventName + " " + eventValues);
    }

    public synchronized String getAppsFlyerUID(Context context) {
        if (appsFlyerUID == null) {
            // A new id in each process here, unlike the SDK's, which lasts for the install.
            appsFlyerUID = UUID.randomUUID().toString();
        }
        return appsFlyerUID;
    }
}

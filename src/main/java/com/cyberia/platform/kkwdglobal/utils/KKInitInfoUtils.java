/*
 * Gathers device, locale, app and identifier values for request parameters. Init stores the
 * application Context used by the getters that take no context, so it must be called before
 * getLanguage, getJyDid, getAppsFlyerId or getContext. Device identifiers are read from the system
 * once and then cached in the idfas SharedPreferences store through KKLocalCacheManager, so later
 * calls return the cached value.
 */
package com.cyberia.platform.kkwdglobal.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;

import com.appsflyer.AppsFlyerLib;

import java.util.Locale;
import java.util.TimeZone;

public class KKInitInfoUtils {

    private static Context appContext;


    /**
     * Empty until setAdvertId is called; KKRequestUtils reads it for the advertId parameter.
     */
    public static String advertId = "";

    public static void setAdvertId(String advertId) {
        KKInitInfoUtils.advertId = advertId;
    }

    public static String getAdvertId() {
        return advertId;
    }

    public static void Init(Context context) {
        appContext = context;
    }


    public static String getCountry() {
        Locale locale = Locale.getDefault();
        return locale.getCountry();
    }

    public static String getSdkVersion() {
        return "androidkkwdglobal1.4.0";
    }

    public static String getBuild() {
        return "1";
    }

    public static String getDName() {
        return Build.DEVICE;
    }

    public static String getModelName() {
        return Build.MODEL;
    }

    public static String getLanguage(Context context) {
        // Takes the locale from the stored appContext rather than the argument, and returns the
        // live configuration's language tag.
        return KKLocalLanguageClass.getLanTypeReturnStr(appContext);
    }

    public static String getTimezone() {
        TimeZone tz = TimeZone.getDefault();
        // For example, the zone Asia/Tokyo yields (Asia/Tokyo).(JST).
        return "(" + tz.getID() + ").(" + tz.getDisplayName(false, TimeZone.SHORT) + ")";
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getAppVersion(Context context) {
        // Any failure, including a null context, is printed and yields an empty string.
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";


    }

    public static String getBundleId(Context context) {

        // On failure this returns null, whereas getAppVersion returns an empty string.
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pi.packageName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getJyDid() {

        String devId = KKLocalCacheManager.getValueWithCacheNameKeyCacheType(
                appContext,
                KKLocalCacheManager.CacheName.IdfaS,
                KKLocalCacheManager.Key_jydid,
                KKLocalCacheManager.CacheType.SP
        );
        // An empty cached value means no id has been stored yet, so the Android id is fetched and
        // saved under Key_jydid. Later calls return the stored value without asking the system
        // again.
        if (devId.equals("")) {
            devId = getAndroidId(appContext);
            KKLocalCacheManager.setValueForKeyWithCacheType(
                    appContext,
                    KKLocalCacheManager.CacheName.IdfaS,
                    KKLocalCacheManager.Key_jydid,
                    devId,
                    KKLocalCacheManager.CacheType.SP
            );
        }
        return devId;
    }

    public static String getAndroidId(Context context) {
        String androidId = KKLocalCacheManager.getValueWithCacheNameKeyCacheType(
                context,
                KKLocalCacheManager.CacheName.IdfaS,
                KKLocalCacheManager.Key_androidid,
                KKLocalCacheManager.CacheType.SP
        );

        // The system lookup runs only when nothing is cached, and its result is written back. A
        // null result is stored as an empty string by the cache manager, so the lookup repeats on
        // the next call.
        if (androidId.equals("")) {
            androidId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            KKLocalCacheManager.setValueForKeyWithCacheType(
                    context,
                    KKLocalCacheManager.CacheName.IdfaS,
                    KKLocalCacheManager.Key_androidid,
                    androidId,
                    KKLocalCacheManager.CacheType.SP
            );
        }
        return androidId;
    }


    public static String getAppsFlyerId() {

        String afuid = "";
        // Any exception from the AppsFlyer library is logged, and the empty string set above is
        // returned.
        try {
            afuid = AppsFlyerLib.getInstance().getAppsFlyerUID(appContext);
        } catch (Exception e) {
            KLog.e(e);
        }
        return afuid;

    }

    public static Context getContext() {
        return appContext;
    }


}

/*
 * Reads and writes string values by a logical cache name and key. SP maps each CacheName to a
 * private SharedPreferences file and writes with apply. ManifestXML reads a string from the
 * application's meta-data. Writes of any other type store nothing, and File or FileSD reads return
 * an empty string. The static helpers create a throwaway instance and delegate to the instance
 * methods, which keep no state.
 */
package com.cyberia.platform.kkwdglobal.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class KKLocalCacheManager {


    /**
     * Keys in the IdfaS store for the cached device id and the cached Android id.
     */
    public static final String Key_jydid = "jydid";
    public static final String Key_androidid = "androidid";

    public static final String Key_idfa = "idfa";
    public static final String Key_adid = "adid";
    public static final String Key_ux = "ux";
    public static final String Key_clickLabel = "clickLabel";
    public static final String Key_campaign = "campaign";
    public static final String Key_adgroup = "adgroup";
    public static final String Key_creative = "creative";
    public static final String Key_network = "network";
    public static final String Key_pa = "pa";
    public static final String Key_trackerToken = "trackerToken";
    public static final String Key_trackerName = "trackerName";



    /**
     * Key in the LanType store that holds the saved locale language tag.
     */
    public static final String Key_language_type = "language_type";

    public enum CacheType {
        SP,
        ManifestXML,
        File,
        FileSD
    }

    public enum CacheName {
        IdfaS,
        GPayOrders,
        LanType,
        AdJustAtt,
        Urls

    }

    private static SharedPreferences cache;


    public static void setValueForKeyWithCacheType(Context context, CacheName cacheName, String key, String value, CacheType cacheType) {

        KKLocalCacheManager cache = new KKLocalCacheManager();
        cache.setValueForKeyWithCacheType2(context, cacheName, key, value, cacheType);
    }


    public void setValueForKeyWithCacheType2(Context context, CacheName cacheName, String key, String value, CacheType cacheType) {
        // Only SP writes are handled; any other CacheType returns without storing anything.
        if (cacheType == CacheType.SP) {
            // A null cache name or key, or an empty key, stores nothing. A null value is stored as
            // an empty string, so readers cannot tell it apart from an unset key.
            if (null == cacheName | null == key) {
                return;
            }

            if ((key.equals(""))) {
                return;
            }
            if (null == value) {
                value = "";
            }


            String SpCacheName = null;
            // Urls has no case of its own and falls to the default file name.
            switch (cacheName) {
                case IdfaS:
                    SpCacheName = "idfas";
                    break;
                case GPayOrders:
                    SpCacheName = "gpayorders";
                    break;
                case LanType:
                    SpCacheName = "lantype";
                    break;
                case AdJustAtt:
                    SpCacheName = "AdJustAtt";
                    break;

                default:
                    SpCacheName = "default";
                    break;
            }
            // apply queues the disk write, but a read that follows in the same process sees the
            // new value at once.
            SharedPreferences sp = context.getSharedPreferences(SpCacheName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(key, value);
            editor.apply();
        }


    }


    public static String getValueWithCacheNameKeyCacheType(Context context, CacheName cacheName, String key, CacheType cacheType) {

        KKLocalCacheManager cache = new KKLocalCacheManager();
        return cache.getValueWithCacheNameKeyCacheType2(context, cacheName, key, cacheType);
    }


    public String getValueWithCacheNameKeyCacheType2(Context context, CacheName cacheName, String key, CacheType cacheType) {


        // A null or empty key returns an empty string for every cache type.
        if (null == key) {
            return "";
        }
        if ((key.equals(""))) {
            return "";
        }
        String spvalue = "";
        String result = "";
        // For SP, a missing key reads as an empty string, never null.
        if (cacheType == CacheType.SP) {
            if (null == cacheName) {
                return "";
            }

            String SpCacheName = null;
            // These names must match the ones used in setValueForKeyWithCacheType2, or reads would
            // open a different preferences file than writes.
            switch (cacheName) {
                case IdfaS:
                    SpCacheName = "idfas";
                    break;
                case GPayOrders:
                    SpCacheName = "gpayorders";
                    break;
                case LanType:
                    SpCacheName = "lantype";
                    break;
                case AdJustAtt:
                    SpCacheName = "AdJustAtt";
                    break;
                default:
                    SpCacheName = "default";
                    break;
            }

            SharedPreferences sp = context.getSharedPreferences(SpCacheName, Context.MODE_PRIVATE);
            spvalue = sp.getString(key, "");


        }

        // ManifestXML ignores cacheName and reads the key from the application's meta-data.
        // NameNotFoundException leaves the result empty, but a key absent from the meta-data gives
        // null, as Bundle.getString does.
        if (cacheType == CacheType.ManifestXML) {
            try {
                ApplicationInfo appInfo =
                        context.getPackageManager().getApplicationInfo(context.getPackageName(),
                                PackageManager.GET_META_DATA);
                result = appInfo.metaData.getString(key);
            } catch (PackageManager.NameNotFoundException e) {

            }
        } else {
            // SP returns the value read above; File and FileSD return the initial empty string.
            result = spvalue;
        }


        return result;
    }



}

/*
 * Collects device, locale, app and identifier values into a shared string map used as request
 * parameters. Each new instance replaces the static map with a fresh one filled from
 * KKInitInfoUtils. addParam chains further entries onto that map, and getParamMap returns the map
 * built by the most recently constructed instance.
 */
package com.cyberia.platform.kkwdglobal.network;

import com.cyberia.platform.kkwdglobal.utils.KKInitInfoUtils;

import java.util.HashMap;
import java.util.Map;

public class KKRequestUtils {

    /**
     * Static, so every instance writes to the same field; a new instance replaces the map, and
     * entries added through an earlier instance are no longer returned by getParamMap.
     */
    private static Map<String, String> paramMap;

    public KKRequestUtils() {
        paramMap = new HashMap<>();
        // KKInitInfoUtils.Init must have run first, because getAppVersion and getBundleId
        // dereference the stored Context, and getJyDid reads through it. Keys are sent exactly as
        // spelled here.
        this.addParam("country", KKInitInfoUtils.getCountry())
                .addParam("sdkVersioon", KKInitInfoUtils.getSdkVersion())
                .addParam("dname", KKInitInfoUtils.getDName())
                .addParam("modelname", KKInitInfoUtils.getModelName())
                .addParam("language", KKInitInfoUtils.getLanguage(KKInitInfoUtils.getContext()))
                .addParam("timezone", KKInitInfoUtils.getTimezone())
                .addParam("osversion", KKInitInfoUtils.getOSVersion())
                .addParam("appVersion", KKInitInfoUtils.getAppVersion(KKInitInfoUtils.getContext()))
                .addParam("bundleId", KKInitInfoUtils.getBundleId(KKInitInfoUtils.getContext()))
                .addParam("idfa",KKInitInfoUtils.getJyDid())
                .addParam("advertId",KKInitInfoUtils.getAdvertId())
                .addParam("afuid",KKInitInfoUtils.getAppsFlyerId())
        ;

    }

    public KKRequestUtils addParam(String key, String value) {
        // A repeated key overwrites the earlier value; returning this lets calls chain.
        paramMap.put(key, value);
        return this;
    }

    public static Map<String, String> getParamMap() {
        return paramMap;
    }
}

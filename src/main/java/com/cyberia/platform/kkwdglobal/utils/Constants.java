/*
 * Holds the API path and host name used to build request URLs; both are mutable static fields.
 */
package com.cyberia.platform.kkwdglobal.utils;

public class Constants {
    public static String INTERFACE_INIT = "/lrw/anfv";

    public static String UX_HOST_ADDRESS = "api.sdkhost.example";
}

/*
 * Static shortcuts over android.util.Log: the overloads without a tag log under "KLog", and the
 * others log under the tag they are given.
 */
package com.cyberia.platform.kkwdglobal.utils;

import android.util.Log;

public class KLog {

    private static final String TAG = "KLog";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void w(Throwable tr) {
        Log.w(TAG, tr);
    }

    public static void w(String tag, Throwable tr) {
        Log.w(tag, tr);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(Throwable tr) {
        // A throwable without a message is logged with the text "null", followed by its stack
        // trace.
        Log.e(TAG, String.valueOf(tr.getMessage()), tr);
    }
}

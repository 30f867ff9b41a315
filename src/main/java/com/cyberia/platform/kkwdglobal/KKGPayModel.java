/*
 * Holds one order's safe code, currency, tokens, raw pre JSON and analytics handle;
 * KKGooglePayClass copies these before looking up and charging.
 */
package com.cyberia.platform.kkwdglobal;

import com.google.firebase.analytics.FirebaseAnalytics;

class KKGPayModel {
    public  String safeCode  = "";

    public  String currency = "";

    public  String preorderToken  = "";
    public  String orderToken  = "";
    public  String pre = "";
    public FirebaseAnalytics gpFirebaseAnalytics;
}

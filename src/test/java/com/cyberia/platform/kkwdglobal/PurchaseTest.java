/*
 * Follows a purchase from the page, through billing, to the server's verdict. Each outcome reaches
 * the page as a code passed to window.iapPayCallback. server.order makes the server know an order
 * code before the app starts. The billing client built here always reports the flow as cancelled
 * (409, "Pay cancel"). pay() therefore reports a purchase itself through onPurchasesUpdated, and
 * the server then accepts it (200) or refuses it (412).
 */
package com.cyberia.platform.kkwdglobal;

import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class PurchaseTest extends StartedApp {
    /**
     * In Java this is {\"currency\":\"USD\",\"price\":\"0.99\"}, so inside the event's par string
     * it parses to {"currency":"USD","price":"0.99"}.
     */
    private static final String PRICE = "{\\\"currency\\\":\\\"USD\\\",\\\"price\\\":\\\"0.99\\\"}";

    @Test
    public void pageOrderGoesToBillingWhichCancels() throws Exception {
        server.order("SN1", "gold_100", "0.99", "1");
        startGame();
        bridge().yWdEventMessageAction("{\"event\":\"buy\",\"code\":\"SN1\",\"par\":\"" + PRICE + "\"}");
        assertTrue(jsCalled("window.iapPayCallback('409')"));
        assertTrue(ShadowToast.showedToast("Pay cancel"));
    }

    @Test
    public void unknownOrderIs402() throws Exception {
        startGame();
        // The server knows no order SN9, so the app answers 402 and shows the product toast.
        bridge().yIapWdMessageAction("{\"info\":{\"code\":\"SN9\",\"currency\":\"USD\",\"preorderToken\":\"p\",\"orderToken\":\"o\"}}");
        assertTrue(jsCalled("window.iapPayCallback('402')"));
        assertTrue(ShadowToast.showedToast("Not found product info from server"));
    }

    @Test
    public void emptyGoodsIdIs403() throws Exception {
        // The server knows SN2 but with an empty goods id, which must be refused with 403.
        server.order("SN2", "", "0.99", "1");
        startGame();
        bridge().yWdEventMessageAction("{\"event\":\"buy\",\"code\":\"SN2\"}");
        assertTrue(jsCalled("window.iapPayCallback('403')"));
    }

    @Test
    public void badBridgeJsonIs403OnlyAndEmptyCodeIs404() throws Exception {
        startGame();
        // JSON without info must give 403, and a present but empty code must give 404.
        bridge().yIapWdMessageAction("{}");
        assertTrue(jsCalled("window.iapPayCallback('403')"));
        bridge().yIapWdMessageAction("{\"info\":{\"code\":\"\",\"currency\":\"USD\",\"preorderToken\":\"p\",\"orderToken\":\"o\"}}");
        assertTrue(jsCalled("window.iapPayCallback('404')"));
    }

    @Test
    public void paidPurchaseAcceptedByTheServerIs200() throws Exception {
        pay("token-1");
        assertTrue(jsCalled("window.iapPayCallback('200')"));
        assertTrue(ShadowToast.showedToast("Pay successed"));
        assertTrue(logged("AppsFlyer", "trackEvent af_purchase"));
        assertTrue(logged("FirebaseAnalytics", "logEvent purchase"));
    }

    @Test
    public void paidPurchaseRefusedByTheServerIs412() throws Exception {
        pay("");
        assertTrue(jsCalled("window.iapPayCallback('412')"));
    }

    /** A purchase of goods that the server knows, paid by this test's own call, as Play would report it. */
    private void pay(String purchaseToken) throws Exception {
        // Registers SN3 for gold_500 at 4.99, the goods that the purchase below reports as bought.
        server.order("SN3", "gold_500", "4.99", "1");
        startGame();
        KKGPayModel model = new KKGPayModel();
        model.safeCode = "SN3";
        // Removing the backslashes leaves plain JSON, {"currency":"USD","price":"0.99"}.
        model.pre = PRICE.replace("\\", "");
        model.gpFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        KKGooglePayClass googlePay = new KKGooglePayClass();
        // Passes the activity's own private WebView helper, so the callbacks reach the page under
        // test.
        googlePay.getProductIdWithKKGPayModel(model, activity, ReflectionHelpers.getField(activity, "mainWebviewCls"));
        // Waiting for the cancel first makes sure the billing flow has run before the purchase is
        // reported.
        assertTrue(jsCalled("window.iapPayCallback('409')"));
        // The productId matches the ordered goods. The purchaseToken is what the server judges,
        // and an empty one is refused.
        Purchase purchase = new Purchase("{\"orderId\":\"GPA.1\",\"productId\":\"gold_500\",\"purchaseTime\":1,\"purchaseToken\":\""
                + purchaseToken + "\"}", "signature");
        googlePay.onPurchasesUpdated(new BillingResult(BillingClient.BillingResponseCode.OK, ""), Collections.singletonList(purchase));
    }
}

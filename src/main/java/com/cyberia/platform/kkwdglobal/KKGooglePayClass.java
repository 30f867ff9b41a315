/*
 * Runs one Google Play Billing purchase for an order described by a KKGPayModel.
 * getProductIdWithKKGPayModel stores the order and listener in fields and asks the server at the
 * cached "pa" URL for the product id and type; initGooglePay then connects a BillingClient,
 * queryPurchases finds the SKU and startPay opens the purchase sheet. Play reports back to
 * onPurchasesUpdated, which consumes each purchase and posts its token to the cached "ux" URL,
 * logging AppsFlyer and Firebase purchase events when the server accepts. Outcomes reach the
 * KKPayStatus listener as numeric code strings, and starting another order on the same instance
 * replaces the fields the first order's callbacks read.
 */
package com.cyberia.platform.kkwdglobal;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.appsflyer.AppsFlyerLib;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.cyberia.platform.kkwdglobal.network.KKHttpRequest;
import com.cyberia.platform.kkwdglobal.utils.KKLocalCacheManager;
import com.cyberia.platform.kkwdglobal.utils.KLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class KKGooglePayClass implements PurchasesUpdatedListener {



    private static String TAG = "KLog";

    /**
     * Taken from the model; the upload callback logs the Firebase purchase event on it.
     */
    private FirebaseAnalytics mFirebaseAnalytics;

    public Activity mActivity;
    private BillingClient mBillingClient;

    public KKPayStatus mListener;

    /**
     * Filled from the cid of the product lookup response.
     */
    private String CID;


    /**
     * Parsed from the lookup response's money string.
     */
    private Double MONEY;


    private String  temp_safecode;
    private String  temp_ordertoken;
    private String  temp_currency;
    private String  temp_preordertoken;
    /**
     * Raw JSON string from the model, parsed after server acceptance for currency and price and
     * also attached whole to both analytics events.
     */
    private String  pre;


    /**
     * Copies the model into fields so the asynchronous callbacks can use them after this returns;
     * the safe code goes out as sn to learn which product to sell.
     */
    void getProductIdWithKKGPayModel(KKGPayModel payModel , Activity act ,KKPayStatus li ){
        mActivity = act;
        mListener = li;
        temp_safecode = payModel.safeCode;
        temp_preordertoken = payModel.preorderToken;
        temp_ordertoken = payModel.orderToken;
        temp_currency = payModel.currency;
        pre = payModel.pre;
        mFirebaseAnalytics = payModel.gpFirebaseAnalytics;


        Map<String, String> map = new HashMap<>();
        map.put("sn", payModel.safeCode);
        // The lookup URL is read from the local URL cache of type SP under key pa.
        String pa = KKLocalCacheManager.getValueWithCacheNameKeyCacheType(mActivity, KKLocalCacheManager.CacheName.Urls, "pa", KKLocalCacheManager.CacheType.SP);
        new KKHttpRequest("GET",  pa, map) {

            @Override
            protected void onKKHttpRequestSuccess(Response response) throws IOException, JSONException {
                try {
                    String s = response.body().string();
                    KLog.i(TAG, "onBillingSetupFinished code yWdEventMessageAction+ yWdEventMessageAction status =" + s);
                    JSONObject jsonObject = new JSONObject(s);
                    JSONObject dataObject = jsonObject.getJSONObject("data");

                    String purchaseId = dataObject.getString("goodsid");

                    String jycid = dataObject.getString("cid");

                    String type = dataObject.getString("skutype");

                    Number status = dataObject.getInt("status");

                    String MONEY_ = dataObject.getString("money");

                    CID = dataObject.getString("cid");
                    MONEY = Double.parseDouble(MONEY_);

                    // Status 0 reports 402 and an empty goodsid reports 403; a read or JSON
                    // failure reports 405, the same as a failed request.
                    if( status.intValue() == 0){
                        mListener.onError("402");
                    }
                    else{
                        if (purchaseId.equals("")) {
                            mListener.onError("403");
                        }
                        else{
                            // skutype picks the SKU type, e.g. "2" calls initGooglePay(goodsid, 2,
                            // cid) and queries SUBS; an empty skutype falls back to type 1 with
                            // the current epoch milliseconds as a decimal string in place of cid.
                            if( !type.equals("") ) {
                                initGooglePay(purchaseId,Integer.parseInt(type),jycid);
                            }
                            else{
                                long time_start = System.currentTimeMillis();
                                String token = new Long(time_start).toString();
                                initGooglePay(purchaseId,1,token);
                            }
                        }
                    }
                } catch (JSONException | IOException e) {
                    mListener.onError("405");
                }
            }

            @Override
            protected void onKKHttpRequestRequestFailed() {
                mListener.onError("405");
            }

        };
    }

    public void initGooglePay(String purchaseId ,Integer type,String jycidtoken) {


        // A new client is built on each call with this object as purchase listener, which is how
        // onPurchasesUpdated receives the result.
        mBillingClient = BillingClient.newBuilder(mActivity)
                .enablePendingPurchases().setListener(this).build();
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                Log.e(TAG, "onBillingSetupFinished code = " + billingResult.getResponseCode() + " ,  msg = " + billingResult.getDebugMessage());
                // Only a successful connection continues to the SKU lookup; any other response
                // code reports 406.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    queryPurchases(purchaseId,type,jycidtoken);
                } else {
                    mListener.onError("406");
                }
            }

            // No reconnect is attempted here, so a later disconnect goes unreported.
            @Override
            public void onBillingServiceDisconnected() {

            }
        });


    }


    private void queryPurchases(String purchaseId ,Integer type,String token) {

        List<String> skuList = new ArrayList<>();

        skuList.add(purchaseId);
        // Both ids are queried, but only the detail whose sku equals purchaseId is bought below.
        skuList.add(token);

        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList);


        // Type 1 selects INAPP and 2 selects SUBS; any other value sets no type.
        if (type == 1) {
            params.setType(BillingClient.SkuType.INAPP);
        } else if (type == 2) {
            params.setType(BillingClient.SkuType.SUBS);
        }
        mBillingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {

                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult,
                                                     List<SkuDetails> skuDetailsList) {

                        Log.i(TAG, "查询商品id结果码 = " + billingResult.getResponseCode() + " ,  如果非OK则报错原因为 = " + billingResult.getDebugMessage() + " , skuDetailsList = " + skuDetailsList);

                        // A non-OK code or a null list reports 408; a list without purchaseId
                        // reports 407.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {

                            SkuDetails temp = null;
                            // If several details match, the last one is kept.
                            for (SkuDetails skuDetails : skuDetailsList) {
                                if( purchaseId.equals(skuDetails.getSku())){
                                    temp = skuDetails;
                                }
                            }
                            if( !(temp == null)){
                                startPay(temp);
                            }
                            else{
                                if (mListener != null) {
                                    mListener.onError("407");
                                }
                            }
                        }else{
                            if (mListener != null) {
                                mListener.onError("408");
                            }
                        }
                    }
                });
    }

    private void startPay(SkuDetails skuDetails) {
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetails)
                .build();
        // The purchase outcome arrives later in onPurchasesUpdated rather than in this returned
        // result.
        BillingResult responseCode = mBillingClient.launchBillingFlow(mActivity, billingFlowParams);
        int code = responseCode.getResponseCode();
    }


    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {


        KLog.i(TAG, "支付回调 code = " + billingResult.getResponseCode() + " , msg = " + billingResult.getDebugMessage());

        // Each returned purchase is consumed and its token uploaded; consumption is asynchronous,
        // so the upload does not wait for it.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {

            for (Purchase purchase : purchases) {

                handlePurchase(purchase);

                uploadIapTokenToServer(purchase);

            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {


            if (mListener != null) {
                // A user cancel goes to onCancel, not onError.
                mListener.onCancel("409");
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {

            // For an already-owned item, owned INAPP purchases are re-read synchronously and each
            // is consumed and uploaded; subscriptions are not re-read, and a non-OK query ends
            // with no listener call.
            Purchase.PurchasesResult queryAlreadyPurchasesResult = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);

            if (queryAlreadyPurchasesResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                List<Purchase> alreadyPurchases = queryAlreadyPurchasesResult.getPurchasesList();
                for (Purchase purchase : alreadyPurchases) {

                    handlePurchase(purchase);

                    uploadIapTokenToServer(purchase);
                }
            }
        } else {
            if (mListener != null) {
                // Any other billing response reports 410.
                mListener.onError("410");
            }
        }
    }


    private void uploadIapTokenToServer(Purchase purchase) {


        // The verification payload carries the Play order id, developer payload, purchase time as
        // an epoch-millisecond string, SKU, purchase token, the order's safe code and the fixed
        // channel value 23.
        Map<String, String> params = new HashMap<>();
        params.put("gpayorderid",purchase.getOrderId());
        params.put("devpayload",purchase.getDeveloperPayload());
        long time = purchase.getPurchaseTime();
        params.put("gpaytime",new Long(time).toString());
        params.put("sku",purchase.getSku());
        params.put("gpaytoken",purchase.getPurchaseToken());
        // temp_safecode comes from the latest getProductIdWithKKGPayModel call, tying this
        // purchase to that order.
        params.put("sn",temp_safecode);
        params.put("paychannel","23");




        String ux = KKLocalCacheManager.getValueWithCacheNameKeyCacheType(mActivity, KKLocalCacheManager.CacheName.Urls, "ux", KKLocalCacheManager.CacheType.SP);



        new KKHttpRequest("POST", ux, params) {

            @Override
            protected void onKKHttpRequestSuccess(Response response) throws IOException, JSONException {
                try {
                    String s = response.body().string();
                    Log.e(TAG, "onKKHttpRequestSuccess code = onKKHttpRequestSuccess , s = " + s);

                    JSONObject jsonObject = new JSONObject(s);
                    Integer status = jsonObject.getInt("status");

                    // Status 1 means the server accepted; any other status reports 412 and a
                    // failed request reports 411.
                    if (status == 1) {

                        //AppsFlyer

                        Map<String, Object> eventValues = new HashMap<>();
                        eventValues.put("time", System.currentTimeMillis());

                        eventValues.put("pre", pre);

                        // pre must be a JSON object with currency and price, or this throws and
                        // the listener gets 413 even though the server already accepted.
                        JSONObject result = new JSONObject(pre);
                        String currencyAF = result.getString("currency");
                        String priceAF = result.getString("price");


                        eventValues.put("af_currency", currencyAF);
                        eventValues.put("af_revenue", priceAF);

                        // The AppsFlyer af_purchase event carries the time, raw pre, currency and
                        // price as revenue.
                        AppsFlyerLib.getInstance().trackEvent(KKGameSdkController.getApplicationContext(),
                                "af_purchase", eventValues);



                        Bundle params = new Bundle();
                        // price must parse as a double, e.g. "4.99" logs VALUE 4.99 with the
                        // currency from pre.
                        params.putDouble(FirebaseAnalytics.Param.VALUE, Double.parseDouble(priceAF));
                        params.putString(FirebaseAnalytics.Param.CURRENCY, currencyAF);
                        params.putString("par",pre);
                        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.PURCHASE, params);


                        // Success is signalled only after both analytics events have been logged.
                        mListener.onSuccess("200");


                    } else {

                        mListener.onError("412");
                    }
                }catch (JSONException | IOException e) {
                    mListener.onError("413");
                }
            }

            @Override
            protected void onKKHttpRequestRequestFailed() {
                mListener.onError("411");
            }
        };
    }

    /**
     * Consuming the purchase lets the same product be bought again; the consume result is only
     * logged and never reaches the listener.
     */
    private void handlePurchase(Purchase purchase) {

        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();

        ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {

                Log.e(TAG, "onConsumeResponse code = " + billingResult.getResponseCode() + " ,  msg = " + billingResult.getDebugMessage() + " , purchaseToken = " + purchaseToken);

                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {


                }
            }
        };

        mBillingClient.consumeAsync(consumeParams, listener);
    }


    /**
     * Receives one order's result: onSuccess gets "200", onCancel gets "409", and onError gets one
     * of 402, 403, 405 to 408 or 410 to 413.
     */
    interface KKPayStatus {
        void onSuccess(String code);

        void onError(String error);

        void onCancel(String cancel);
    }


}

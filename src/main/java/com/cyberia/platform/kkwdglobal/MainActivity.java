/*
 * Hosts a full-screen WebView game client. On creation it starts attribution and analytics
 * tracking, builds the WebView and asks for the Wi-Fi-state permission. When the permission
 * callback arrives, it subscribes to network changes. The first Wi-Fi or mobile event reads the
 * advertising ID if Google Play services are available, then posts an init request. That response
 * sets the orientation, the keyboard-lift mode, the local-storage scripts and the URL the WebView
 * loads. The activity also forwards Facebook and Google sign-in results into the page, lifts the
 * page above the soft keyboard from the last touch position, and needs two back presses to exit.
 */
package com.cyberia.platform.kkwdglobal;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.facebook.CallbackManager;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.cyberia.platform.kkwdglobal.network.KKHttpRequest;
import com.cyberia.platform.kkwdglobal.network.KKNetworkUtil;
import com.cyberia.platform.kkwdglobal.queue.DelayQueue;
import com.cyberia.platform.kkwdglobal.utils.Constants;
import com.cyberia.platform.kkwdglobal.utils.KKInitInfoUtils;
import com.cyberia.platform.kkwdglobal.utils.KKLocalCacheManager;
import com.cyberia.platform.kkwdglobal.utils.KKLocalLanguageClass;
import com.cyberia.platform.kkwdglobal.utils.KLog;
import com.cyberia.platform.kkwdglobal.utils.SoftKeyBoardListener;
import com.jygames.xsgtw.gp.R;
import com.sunchen.netbus.NetStatusBus;
import com.sunchen.netbus.annotation.NetSubscribe;
import com.sunchen.netbus.type.NetType;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements KKMainWebviewClass.KKMainWebviewInterface {

    /**
     * Id to identify a Google Play login activity request.
     */
    // Signin
    private static final int RC_SIGN_IN = 9001;
    /**
     * Request code whose results go to the Facebook CallbackManager in onActivityResult.
     */
    private static final int RC_GET_TOKEN = 64206;
    private static final String TAG = "MainActivity";


    /**
     * Countdown of pending permission results: each result decrements it and network listening
     * starts once it is zero or below. Starting at 1 means the first result starts listening,
     * whether the permission was granted or denied.
     */
    int isPermisOK = 1;
    /**
     * Set by netChange to "wifi" or "4G" for the connection type that started loading.
     */
    private String currentnetwork = "";

    private KKMainWebviewClass mainWebviewCls;

    private CallbackManager callbackManager;

    private Activity mActivity;
    /**
     * Read once in onCreate, then appended to the start URL as idfa and written to local storage
     * as kUChar.
     */
    private String jyDid = "";
    /**
     * Lift mode taken from the init response's "be" field, or "auto" when that field is empty. The
     * keyboard handlers move the WebView only when it equals "ne", so nothing moves before the
     * response arrives.
     */
    private String bea = "";
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Bound to the main looper so toasts and loadUrl run on the UI thread, whichever thread the
     * request callbacks use.
     */
    private Handler handler;

    /**
     * Time of the last back press that only showed the exit hint.
     */
    private long mLastTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Initialised before any task can be queued; the conversion callback below adds tasks, and
        // onDestroy releases the queue.
        DelayQueue.init();
        super.onCreate(savedInstanceState);
        // Must run before the getApplicationContext calls below, which read the context it stores.
        KKGameSdkController.controllerInit(this);

        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {

                KLog.i(TAG, "AppsFlyerLib onConversionDataSuccess= " + conversionData);
                Map<String, Object> params = new HashMap<>();
                params.put("par", "par");
                // Queues an "SDKActivated" task, with a placeholder parameter and a delay taken
                // from getDelayTime(1).
                DelayQueue.putOrderStatusCheckTask("SDKActivated", params, DelayQueue.getDelayTime(1));

            }

            @Override
            public void onConversionDataFail(String errorMessage) {
                KLog.i(TAG, "AppsFlyerLib onConversionDataFail =" + errorMessage);
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> attributionData) {
                KLog.i(TAG, "AppsFlyerLib：onAppOpenAttribution =" + attributionData);
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
                KLog.i(TAG, "AppsFlyerLib ：onAppOpenAttribution=" + errorMessage);
            }
        };

        AppsFlyerLib.getInstance().init(getResources().getString(R.string.af_dev_key), conversionListener, getApplicationContext());

        AppsFlyerLib.getInstance().startTracking((Application) KKGameSdkController.getApplicationContext()); //启动的Application，不要传Activity
        AppsFlyerLib.getInstance().setDebugLog(true);

        mActivity = this;

        callbackManager = CallbackManager.Factory.create();


        KKInitInfoUtils.Init(this);
        jyDid = KKInitInfoUtils.getJyDid();

        handler = new Handler(Looper.getMainLooper());

        KKLocalLanguageClass.initLanguageCountry(this);

        // Starts the chain permission → network event → advertising ID → initData that loads the
        // page.
        checkPermission(); //网络权限
        initWindow();

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(KKGameSdkController.getApplicationContext());
        //激活用户
        mFirebaseAnalytics.logEvent("SDKActivated", null);
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
        // Must come after mFirebaseAnalytics is set, since it is passed in, and before
        // setContentView, because it creates mWebView.
        initWebFunction(callbackManager);
        setContentView(mainWebviewCls.mWebView);
        KLog.i("当前壳SDK版本=" + KKInitInfoUtils.getSdkVersion());
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {

                // Only in "ne" mode is the WebView shifted up so the touched point stays above the
                // keyboard.
                if (bea.equals("ne")) {


                    Rect rect = new Rect();
                    FrameLayout contentView = getWindow().getDecorView().findViewById(android.R.id.content);
                    contentView.getChildAt(0).getWindowVisibleDisplayFrame(rect);


                    // 内容区域高度
                    int screenHeight = contentView.getHeight();

                    // Fraction of the content height covered by the keyboard plus a fixed
                    // 116-pixel margin. With a 800-pixel keyboard and a 2000-pixel content view,
                    // (800 + 44 + 72) / 2000 = 0.458.
                    keyboardScaleH = (float) (height + 44 + 72) / screenHeight;

                    // Lifts only when the touch falls inside the covered band. With userScaleY 0.8
                    // and keyboardScaleH 0.458, the covered band starts at 0.542, so needH = 2000
                    // × (0.8 − 0.542) = 516 pixels upward, animated over 200 ms.
                    if ((keyboardScaleH + userScaleY) > 1 && userScaleY > (1 - keyboardScaleH)) {
                        float needH = screenHeight * (userScaleY - (1 - keyboardScaleH));
                        ObjectAnimator animator = ObjectAnimator.ofFloat(mainWebviewCls.mWebView, "translationY",
                                -needH);
                        AnimatorSet animatorSet = new AnimatorSet();
                        animatorSet.setDuration(200);
                        animatorSet.playTogether(animator);
                        animatorSet.start();
                    }
                }
            }

            @Override
            public void keyBoardHide(int height) {
                if (bea.equals("ne")) {
                    // Returns the WebView to its resting position whatever lift was applied.
                    ObjectAnimator animator = ObjectAnimator.ofFloat(mainWebviewCls.mWebView, "translationY",
                            0f);
                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.setDuration(200);
                    animatorSet.playTogether(animator);
                    animatorSet.start();
                }
            }
        });
    }

    /**
     * 请求 ACCESS_WIFI_STATE 网络权限
     */

    @SuppressLint("CheckResult")
    private void checkPermission() {
        new RxPermissions(this)
                .request(Manifest.permission.ACCESS_WIFI_STATE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        // The granted flag is ignored; only the arrival of a result is counted.
                        isPermisOK--;
                        if (isPermisOK <= 0) {
                            KLog.i("点击了网络权限发起网络监听");
                            initNetworkReach();
                        }
                    }
                });
    }


    /**
     * 监听网络改变
     */

    private void initNetworkReach() {
        // With no bus instance it only shows a toast and never registers, so netChange never fires
        // and initData is not reached by this path.
        if (NetStatusBus.getInstance() == null) {
            Toast.makeText(MainActivity.this, KKLocalLanguageClass.getStr13(), Toast.LENGTH_SHORT).show();
            KLog.i("判断网络状态中-");
        } else {
            // The bus is initialised with the Application, and this activity is registered so the
            // @NetSubscribe method receives events.
            NetStatusBus.getInstance().init(getApplication());
            NetStatusBus.getInstance().register(this);
        }


    }

    @NetSubscribe
    public void netChange(NetType netType) {

        // Any other NetType does nothing, so loading waits until a Wi-Fi or mobile connection is
        // reported.
        switch (netType) {

            case WIFI:
                currentnetwork = "wifi";
                networkIsOK();
                break;

            case MOBILE:
                currentnetwork = "4G";
                networkIsOK();
                break;


        }
    }


    private void networkIsOK() {
        toast(KKLocalLanguageClass.getStr9());
        try {
            // SUCCESS leads to initData by way of getAdvertId. Any other result, or an exception
            // here, calls initData directly, without an advertising ID.
            int resultCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
            KLog.i(TAG,"resultCode="+resultCode);


            if (resultCode == ConnectionResult.SUCCESS) {

                KLog.i(TAG, "ConnectionResult resultCode  SUCCESS =" + resultCode);
                getAdvertId();

            } else {

                initData();

            }

        } catch (Exception e) {
            initData();
        }

        // Unregistering after the first usable connection keeps later network changes from
        // starting another init request.
        NetStatusBus.getInstance().unregister(this);
    }

    public void getAdvertId() {

        try {
            // AdvertisingIdClient.getAdvertisingIdInfo blocks and must not run on the main thread,
            // hence the background task.
            new AsyncTask<Void, Void, String>() {
                @Override
                protected String doInBackground(Void... params) {

                    String advertId = null;
                    try {
                        advertId = AdvertisingIdClient.getAdvertisingIdInfo(MainActivity.this).getId();

                        KLog.i(TAG, "ConnectionResult resultCode  SUCCESS = advertId" + advertId);

                        KKInitInfoUtils.setAdvertId(advertId);

                    } catch (GooglePlayServicesNotAvailableException e) {
                        e.printStackTrace();
                    } catch (GooglePlayServicesRepairableException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Stays null when any exception was caught. onPostExecute then stores null and
                    // still calls initData, so loading goes on without the ID.
                    return advertId;
                }

                @Override
                protected void onPostExecute(String advertId) {

                    KLog.i(TAG, "ConnectionResult resultCode  onPostExecute = advertId" + advertId);
                    KKInitInfoUtils.setAdvertId(advertId);
                    initData();
                }
            }.execute();

        } catch (Exception e) {
            initData();
        }

    }

    /**
     * 根据url请求网络，传递相应参数
     */

    private int repeatRequest = 3;

    /**
     * Posts mob=android to the init endpoint and configures the WebView from the reply. Failures
     * retry while repeatRequest is positive: it goes 3→2→1→0 across retries, so a fourth failure
     * shows the error toast, four attempts in all.
     */
    private void initData() {
        KLog.i("initData");
        Map<String, String> params = new HashMap<>();

        params.put("mob", "android");


        new KKHttpRequest("POST", KKNetworkUtil.getJrHostAddress() + Constants.INTERFACE_INIT, params) {


            @Override
            protected void onKKHttpRequestSuccess(Response response) throws IOException, JSONException {

                final String result = response.body().string();

                KLog.i(TAG, "POST请求结果：" + result);

                JSONObject mJsonObject = new JSONObject(result);

                // Only a "200" code configures the page; any other code shows a toast. getString
                // throws JSONException if a required key is absent.
                if (mJsonObject.getString("code").equals("200")) {
                    if (!mJsonObject.getString("be").equals("")) {
                        bea = mJsonObject.getString("be");
                    } else {
                        bea = "auto";
                    }
                    // Even tp selects portrait and odd selects landscape; for example, tp 3 gives
                    // landscape.
                    setRequestedOrientation(getScreenDirection(mJsonObject.getInt("tp")));

                    // The Base64-decoded "agreement" value is the start URL. The idfa is joined
                    // with "&", so the decoded URL is expected to already carry a query string.
                    String url_begin = new String(Base64.decode(mJsonObject.getString("agreement"), Base64.DEFAULT));
                    final String mUrl = url_begin + "&idfa=" + jyDid;
                    // "xt" is optional; mPayUrl is set only when it is present and non-empty.
                    if (mJsonObject.has("xt") && !mJsonObject.getString("xt").equals("")) {
                        mainWebviewCls.mPayUrl = new String(Base64.decode(mJsonObject.getString("xt"), Base64.DEFAULT));
                    }
                    // Scripts that write device and app details into the page's localStorage under
                    // fixed keys.
                    mainWebviewCls.webjsArr = new String[]{
                            String.format("window.localStorage.setItem('kUChar', '%s');", jyDid),
                            String.format("window.localStorage.setItem('kDChar', '%s');", KKInitInfoUtils.getBundleId(mActivity)),
                            String.format("window.localStorage.setItem('kVChar', '%s');", KKInitInfoUtils.getAppVersion(mActivity)),
                            String.format("window.localStorage.setItem('kCChar', '%s');", KKInitInfoUtils.getCountry()),
                            String.format("window.localStorage.setItem('kLChar', '%s');", KKInitInfoUtils.getLanguage(mActivity)),
                            String.format("window.localStorage.setItem('kOChar', '%s');", KKInitInfoUtils.getOSVersion()),
                    };

                    // WebView methods must be called on the UI thread, so loading is posted to the
                    // main-looper handler.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            mainWebviewCls.loadUrl(mUrl);
                        }
                    });
                    // The "pa" and "ux" values are stored in shared preferences under the Urls
                    // cache. They are read after the load is posted, so a missing key throws only
                    // after loading has started.
                    KKLocalCacheManager.setValueForKeyWithCacheType(mActivity,
                            KKLocalCacheManager.CacheName.Urls, "pa",
                            mJsonObject.getString("pa"), KKLocalCacheManager.CacheType.SP);
                    KKLocalCacheManager.setValueForKeyWithCacheType(mActivity,
                            KKLocalCacheManager.CacheName.Urls, "ux",
                            mJsonObject.getString("ux"), KKLocalCacheManager.CacheType.SP);
                    KLog.i("收到请求--");
                } else {
                    toast(KKLocalLanguageClass.getStr11());
                }
            }

            @Override
            protected void onKKHttpRequestRequestFailed() {
                if (repeatRequest > 0) {
                    initData();
                    repeatRequest--;
                } else {
                    toast(KKLocalLanguageClass.getStr12());
                }
            }
        };
    }


    private void initWindow() {
        // requireNonNull throws if the theme provides no action bar.
        Objects.requireNonNull(getSupportActionBar()).hide();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Maps the server's tp value to an orientation by parity alone.
     */
    private int getScreenDirection(int tp) {
        if (tp % 2 == 0) {
            return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else {
            return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        }
    }


    /**
     * Creates the WebView wrapper and passes this activity as its context and callback target.
     */
    private void initWebFunction(CallbackManager callbackManager) {
        mainWebviewCls = new KKMainWebviewClass();
        mainWebviewCls.initWebView(this, this, this, callbackManager, mFirebaseAnalytics);
    }


    @Override
    public void onBackPressed() {
        // A second press within 1500 ms of the hinted press exits. Pressing at 0 ms shows the
        // hint; pressing again at 1200 ms exits; pressing at 1600 ms only shows the hint again and
        // resets the timer.
        if (System.currentTimeMillis() - mLastTime < 1500) {
            super.onBackPressed();
        } else {
            toast(KKLocalLanguageClass.getStr14());
            mLastTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        KLog.i(TAG, "onActivityResult:" + requestCode);
        // Dispatches by request code: the Facebook code goes to the CallbackManager and the Google
        // sign-in code to handleSignInResult. Other codes reach only the superclass.
        if (requestCode == RC_GET_TOKEN) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * On success, builds a JSON object with token, email, type "go" and userid, and passes it to
     * the page through evaLoginJS. An unsuccessful task shows a toast, and an ApiException from
     * getResult is only logged.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        KLog.i(TAG, "handleSignInResult:" + completedTask.isSuccessful());
        KLog.i(TAG, "handleSignInResult:" + completedTask.getException());
        try {
            if (completedTask.isSuccessful()) {
                GoogleSignInAccount account = completedTask.getResult(ApiException.class);
                Map<String, String> params = new HashMap<String, String>();
                params.put("token", account.getIdToken());
                params.put("email", account.getEmail());
                params.put("type", "go");
                params.put("userid", account.getId());
                String jsonparams = new JSONObject(params).toString();
                mainWebviewCls.evaLoginJS(jsonparams);
            } else {
                toast("gp login failure ");

            }
        } catch (ApiException e) {
            KLog.w(TAG, e);

        }
    }

    //触摸点纵坐标占视图高度的比例
    private float userScaleY = 0;
    //键盘高度占屏的比例
    private float keyboardScaleH = 0;

    @Override
    public void onTouch(View webView, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            // Records the press position as a fraction of the view height; rawY 1600 on a
            // 2000-pixel view gives 0.8, which keyBoardShow uses.
            userScaleY = motionEvent.getRawY() / webView.getHeight();
        }
    }

    @Override
    public void openUrl(String urlStr) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri content_url = Uri.parse(urlStr);
        intent.setData(content_url);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    private void toast(String str) {
        // Posted through the main-looper handler so it can be called from request callbacks on any
        // thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MainActivity.this, str, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        // Releases the delay queue and unregisters from network events before the activity goes
        // away.
        DelayQueue.release();
        NetStatusBus.getInstance().unregister(this);
        super.onDestroy();
    }
}

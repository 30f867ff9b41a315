/*
 * Hosts a game page in a WebView whose requests go through a disk cache interceptor, and bridges
 * that page to native login, purchase and analytics. initWebView must run before anything else,
 * because it creates the handler, the cache setup and the WebView that loadUrl and every callback
 * use. Page scripts call the KKAndroidJS methods under the name "yWdMessage". Purchase requests
 * become a KKGPayModel, which is passed through the KKAndroidJSProtocol delegate (this class) to
 * KKGooglePayClass. Its KKPayStatus results return to onSuccess, onCancel and onError, which send
 * the status code to window.iapPayCallback and may show a toast. Navigations whose URL starts with
 * a prefix in mPayUrl go to the host's openUrl; all others load in the WebView through the cache.
 */
package com.cyberia.platform.kkwdglobal;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.cyberia.platform.kkwdglobal.queue.DelayQueue;
import com.cyberia.platform.kkwdglobal.utils.KKLocalLanguageClass;
import com.cyberia.platform.kkwdglobal.utils.KLog;
import com.jygames.xsgtw.gp.R;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import ren.yale.android.cachewebviewlib.CacheType;
import ren.yale.android.cachewebviewlib.ResourceInterceptor;
import ren.yale.android.cachewebviewlib.WebViewCacheInterceptor;
import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;

class KKMainWebviewClass implements KKGooglePayClass.KKPayStatus, KKAndroidJSProtocol{

    /**
     * Callbacks supplied by the host: openUrl receives navigations that match an mPayUrl prefix,
     * and onTouch receives every touch on the WebView.
     */
    interface KKMainWebviewInterface {
        void openUrl(String url);
        void onTouch(View v, MotionEvent event);
    }

    private KKMainWebviewInterface mWebviewinterface;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Main-looper handler created in initWebView; the pay status callbacks post through it so that
     * toasts and JavaScript calls run on the UI thread.
     */
    private Handler handler;

    private Activity mActivity;
    private Context mContext;
    WebView mWebView;
    /**
     * Static, so it is shared by all instances and replaced on each initWebView; the Facebook SDK
     * only delivers login results to callbacks registered here when the host forwards
     * onActivityResult to this manager.
     */
    private static CallbackManager callbackManager ;
    /**
     * Request code for the Google sign-in activity; the host's result handling has to match it to
     * recognise the sign-in result.
     */
    private static final int RC_SIGN_IN = 9001;

    /**
     * Scripts run after every page load in onPageFinished, each one prefixed with "javascript:".
     */
    String[] webjsArr ;
    //KKMainActivity网页初始化.实现js交互接口
    public  KKAndroidJS jsClass = new KKAndroidJS();

    /**
     * Comma-separated URL prefixes used by checkScheme; while it stays empty, no URL counts as a
     * pay scheme and every navigation loads in the WebView.
     */
    String mPayUrl = "" ;

    /**
     * 加载网页url
     */
    void loadUrl(String url){
        // Loads through the cache interceptor, so it needs initWebView to have run first;
        // otherwise mWebView is null and the interceptor is not initialised.
        WebViewCacheInterceptorInst.getInstance().loadUrl(this.mWebView, url);
    }
    /**
     * 初始化 webview信息
     */
    void initWebView(Activity mainActivity, Context appContext, KKMainWebviewInterface jywebviewinterface, CallbackManager callbackManager2, FirebaseAnalytics mFirebaseAnalytics) {
        mActivity = mainActivity;
        this.mFirebaseAnalytics = mFirebaseAnalytics;
        mWebviewinterface = jywebviewinterface;
        mContext = appContext ;
        handler = new Handler(Looper.getMainLooper());
        // The cache is configured before the WebView exists, so it is ready before any request
        // reaches shouldInterceptRequest.
        initCache();
        // Routes the page's pay and error requests back to this class's KKAndroidJSProtocol
        // methods.
        jsClass.delegate = this;
        jsClass.mContext = appContext ;
        callbackManager = callbackManager2 ;
        mWebView = new WebView(mContext);
        mWebView.setWebViewClient(mWebViewClient);
        // Scripts reach the bridge as window.yWdMessage; only the methods marked
        // @JavascriptInterface are callable from the page.
        mWebView.addJavascriptInterface(jsClass, "yWdMessage");
        mWebView.setBackgroundColor(mContext.getResources().getColor(R.color.black));
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and above, an https page cannot load http subresources.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webSettings.setAllowContentAccess(true);
        //不允许file域下的 javascript 代码读取其他 file 资源
        webSettings.setAllowFileAccessFromFileURLs(false);
        //设置 是否允许通过 file url 加载的 Javascript 可以访问其他的源，包括http,https,file 目标资源
        webSettings.setAllowUniversalAccessFromFileURLs(false);

        // 设置可以加载本地文件
        webSettings.setAllowFileAccess(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setUseWideViewPort(true);// 适应屏幕
        webSettings.setSupportZoom(true);
        webSettings.setLoadWithOverviewMode(true);// 适应屏幕
        // Turns off the WebView's own HTTP cache; caching is done instead by the interceptor in
        // shouldInterceptRequest.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 启动即可放音
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        //设置页调试
        WebView.setWebContentsDebuggingEnabled(true);
        // Returns false so the WebView still handles each touch itself after the host has been
        // told about it.
        mWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                jywebviewinterface.onTouch(v, event);
                return false;
            }
        });

    }

    /**
     * 初始化webview 缓存机制
     */
    private void initCache() {
        // Cache files go under filesDir/game_cache with a cap of 1024*1024*1024 = 1,073,741,824
        // bytes, a 30 s connect timeout, a 20 s read timeout and the FORCE cache type.
        WebViewCacheInterceptor.Builder builder = new WebViewCacheInterceptor.Builder(mContext);
        builder.setCachePath(new File(mContext.getFilesDir(), "game_cache"))
                .setCacheSize(1024 * 1024 * 1024)
                .setConnectTimeoutSecond(30)
                .setReadTimeoutSecond(20)
                .setCacheType(CacheType.FORCE);
        builder.setAssetsDir("game_local_assets");
        // Returning false for every URL means this rule excludes no URL from the cache.
        builder.setResourceInterceptor(new ResourceInterceptor() {
            @Override
            public boolean interceptor(String url) {
                //防盗链功能 符合规则的url，不需要缓存，请在这里返回true
                //走缓存，离线缓存等
                return false;
            }
        });
        builder.isAssetsSuffixMod(true);
        // init must come first, since it installs the builder settings, including the assets dir,
        // that initAssetsData reads.
        WebViewCacheInterceptorInst.getInstance().init(builder);
        WebViewCacheInterceptorInst.getInstance().initAssetsData();
    }

    /**
     * 监听函数
     */
    private WebViewClient mWebViewClient = new WebViewClient() {
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Returning true means the WebView never navigates on its own: either the interceptor
            // loads the URL or the host opens it.
            boolean isCheckSc = checkScheme(request.getUrl().toString());
            if (!isCheckSc){
                WebViewCacheInterceptorInst.getInstance().loadUrl(mWebView, request.getUrl().toString());
            }else{
                try{
                    // An exception from the host's openUrl is printed and not rethrown, so
                    // navigation handling continues.
                    mWebviewinterface.openUrl(request.getUrl().toString());
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            return true ;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean isCheckSc = checkScheme(url);
            if (!isCheckSc){
                WebViewCacheInterceptorInst.getInstance().loadUrl(mWebView, url);
            }else{
                try{
                    // Unlike the request overload, this one discards the exception without
                    // printing it.
                    mWebviewinterface.openUrl(url);
                }catch (Exception e){

                }
            }
            return true ;
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // The interceptor's response is returned as is; under WebViewClient rules, a null
            // result lets the WebView fetch the resource itself.
            return WebViewCacheInterceptorInst.getInstance().interceptRequest(request);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return WebViewCacheInterceptorInst.getInstance().interceptRequest(url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The title is only logged, and only when it is non-empty.
            String title = view.getTitle();
            super.onPageFinished(view, url);
            if (!TextUtils.isEmpty(title)){
                KLog.i("KLog title:" + title);
            }
            // Runs on every finished load, including reloads, so the scripts are injected again
            // each time.
            for (String s : webjsArr) {
                WebViewCacheInterceptorInst.getInstance().loadUrl(mWebView, "javascript:" + s);
            }
        }
    };

    /**
     * 检测URL是否支付方式
     */
    private  boolean checkScheme(String url) {
        // An empty URL never matches, even though empty entries in mPayUrl are skipped anyway.
        if (url.equals("")) return false ;
        String[]  schemeStrArr = mPayUrl.split(",");
        boolean  isCheckSc = false ;
        for (String sc:schemeStrArr){
            if (!sc.equals("") && url.startsWith(sc)){isCheckSc = true ;}
        }
        return  isCheckSc ;
    }

    /**
     * 登录回调
     * @param message
     */
    public void evaLoginJS(final String message){
        // Posted to the WebView's thread because evaluateJavascript must be called on the UI
        // thread, while Facebook callbacks may arrive elsewhere. The message is placed inside
        // single quotes as a JS string literal, and the script's return value is ignored.
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                String jsStr = "window.logincallback('" + message + "')";
                mWebView.evaluateJavascript(jsStr, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                    }
                });
            }
        });
    }

    /**
     * Sends a status code to window.iapPayCallback on the page; it is used by the pay status
     * callbacks and by the exception paths.
     */
    private void evaJS(final String message){
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                String jsStr = "window.iapPayCallback('" + message + "')";
                mWebView.evaluateJavascript(jsStr, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                    }
                });
            }
        });
    }

    /**
     * Same as evaJS, but also logs the script before running it.
     */
    private void evaJS2(final String message){
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                String jsStr = "window.iapPayCallback('" + message + "')";
                Log.d("KLog:" , jsStr);
                mWebView.evaluateJavascript(jsStr, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                    }
                });
            }
        });
    }

    /**
     * 清除应用缓存目录
     */
    private void clearCache(){
        // Deletes everything under the app cache directory, and then the directory itself.
        deleteFile(mContext.getCacheDir().getAbsoluteFile());
    }

    /**
     * 递归删除文件或目录
     */
    public void deleteFile(File file){
        // A path that does not exist is left untouched. A directory's children are deleted
        // depth-first before the directory, because File.delete fails on a non-empty directory.
        if (file.exists()){
            if (file.isFile()){
                file.delete();
            }else if (file.isDirectory()){
                File[] files = file.listFiles();
                for (int i = 0; i < files.length; i++){
                    deleteFile(files[i]);
                }
            }
            file.delete();
        }
    }

    /**
     * JS和Android交互
     */
    class KKAndroidJS {
        /**
         * Set in initWebView to the application context passed in there.
         */
        public Context mContext ;
        KKAndroidJSProtocol delegate ;        // js interface
        /**
         * js调用Android原生得到商品id
         * @param jsonStr
         */
        @JavascriptInterface
        public void yIapWdMessageAction(final String jsonStr) {
            // Bridge methods are called on a WebView background thread, so the parsing and the pay
            // flow are posted to the main looper.
            Handler handlerAction = new Handler(Looper.getMainLooper());
            handlerAction.post(new Runnable() {
                @Override
                public void run() {
                    KKGPayModel ykGPayModel = new KKGPayModel();
                    try {
                        JSONObject jsonObject = new JSONObject(jsonStr);
                        // Expected shape:
                        // {"info":{"code","currency","preorderToken","orderToken"}}. Bad JSON or
                        // any missing key sends "403" to the page and stops.
                        jsonObject = jsonObject.getJSONObject("info");
                        ykGPayModel.safeCode = jsonObject.getString("code");
                        ykGPayModel.currency = jsonObject.getString("currency");
                        ykGPayModel.preorderToken = jsonObject.getString("preorderToken");
                        ykGPayModel.orderToken = jsonObject.getString("orderToken");
                    } catch (JSONException e) {
                        if (null != delegate){
                            delegate.KKAndroidJSProtocolExceAction("403");
                        }
                        return;
                    }
                    // An empty code sends "404"; any other code starts the Google Play purchase
                    // through the delegate.
                    if (!ykGPayModel.safeCode.equals("")){
                        if (null != delegate){
                            delegate.KKAndroidJSProtocolGPayAction(ykGPayModel);
                        }
                    }else{
                        if (null != delegate){
                            delegate.KKAndroidJSProtocolExceAction("404");
                        }
                    }
                }
            });
        }

        /**
         * js调用登录 得到用户token
         * @param str
         */
        @JavascriptInterface
        public void  yWdLoginMessageAction(String str){
            // Expects {"type":"fb"} or {"type":"go"}; any other type does nothing, and bad JSON is
            // only printed.
            try {
                JSONObject jsonObjectUser = new JSONObject(str);
                String loginType = jsonObjectUser.getString("type");

                //请求用户的基本信息
                if (loginType.equals("fb")){
                    //清空当前账户
                    if (AccessToken.getCurrentAccessToken() != null) {
                        LoginManager.getInstance().logOut();
                    }
                    //注册登录
                    LoginManager.getInstance().logInWithReadPermissions((Activity)mContext, Arrays.asList("public_profile"));
                    // On success, {"token","type":"fb","userid"} is sent to window.logincallback
                    // through evaLoginJS; cancel and error both show the same localized toast.
                    LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                        @Override
                        public void onSuccess(LoginResult loginResult) {
                            String token = AccessToken.getCurrentAccessToken().getToken();
                            String uid = AccessToken.getCurrentAccessToken().getUserId();
                            Map<String,String> map = new HashMap<>();
                            map.put("token",token);
                            map.put("type","fb");
                            map.put("userid",uid);
                            JSONObject jsonObject = new JSONObject(map);
                            String jsonData=jsonObject.toString();
                            KLog.d("MainActivity","回调JS：userid:"+uid);
                            evaLoginJS(jsonData); // 执行JavaScript代码方法
                        }
                        @Override
                        public void onCancel() {
                            Toast.makeText(mContext, KKLocalLanguageClass.getStr18(), Toast.LENGTH_SHORT).show();
                        }
                        @Override
                        public void onError(FacebookException e) {
                            Toast.makeText(mContext, KKLocalLanguageClass.getStr18(), Toast.LENGTH_SHORT).show();
                        }
                    });
                } else if (loginType.equals("go")){
                    // Requests an ID token for the server_client_id resource and the email
                    // address; the result reaches mActivity's onActivityResult under RC_SIGN_IN,
                    // not this method.
                    GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                            .requestIdToken(mActivity.getResources().getString(R.string.server_client_id  ))
                            .requestEmail()
                            .build();
                    GoogleSignInClient mGoogleSignInClient = GoogleSignIn.getClient(mActivity, gso);
                    GoogleSignIn.getLastSignedInAccount(mActivity);
                    Intent signInIntent = mGoogleSignInClient.getSignInIntent();
                    mActivity.startActivityForResult(signInIntent, RC_SIGN_IN);
                }
            } catch (JSONException e){
                e.printStackTrace();
            }
        }

        /**
         * 打印事件
         * @param jsonStr
         */
        @JavascriptInterface
        public void yWdEventMessageAction(String jsonStr){
            // Expects {"event"} with optional "type", "par" and "code"; "par" defaults to "".
            KLog.i("yWdEventMessageAction--"+ jsonStr);
                try {
                    final JSONObject jsonObject = new JSONObject(jsonStr);
                    String eventName = jsonObject.getString("event");
                    if (jsonObject.has("type")){
                        String type = jsonObject.getString("type");
                        String par = "";
                        if (jsonObject.has("par")){
                            par = jsonObject.getString("par");
                        }
                        // Type "af" queues the event with its time and par in DelayQueue, delayed
                        // by getDelayTime(1); any other type logs it to Firebase at once. With no
                        // "type", no event is recorded.
                        if (type.equals("af")){

                            Map<String, Object> dic = new HashMap<>();
                            dic.put("time", System.currentTimeMillis());
                            dic.put("par", par);
                            DelayQueue.putOrderStatusCheckTask(eventName, dic, DelayQueue.getDelayTime(1));
                        }else{
                            // This local applies only inside this branch and is built from
                            // KKGameSdkController's application context.
                            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(KKGameSdkController.getApplicationContext());
                            Bundle bundle = new Bundle();
                            bundle.putLong("time", System.currentTimeMillis());
                            bundle.putString("par", par);
                            mFirebaseAnalytics.logEvent(eventName, bundle);
                        }

                    }
                    // Separately from event logging, a "code" key starts the pay flow on the main
                    // thread. The model carries par in pre, and mFirebaseAnalytics here refers to
                    // the class field, not the branch-local above.
                    if (jsonObject.has("code")){
                        Handler handlerAction = new Handler(Looper.getMainLooper());
                        handlerAction.post(new Runnable() {
                            @Override
                            public void run() {
                                KKGPayModel ykGPayModel = new KKGPayModel();
                                try {
                                    String par = "";
                                    if (jsonObject.has("par")){
                                        par = jsonObject.getString("par");
                                    }
                                    ykGPayModel.safeCode = jsonObject.getString("code");
                                    ykGPayModel.pre = par;
                                    //firebase 分析类
                                    ykGPayModel.gpFirebaseAnalytics = mFirebaseAnalytics;
                                } catch (JSONException e) {
                                    if (null != delegate){
                                        delegate.KKAndroidJSProtocolExceAction("403");
                                    }
                                }
                                if (!ykGPayModel.safeCode.equals("")){
                                    if (null != delegate){
                                        delegate.KKAndroidJSProtocolGPayAction(ykGPayModel);
                                    }
                                }else{
                                    if (null != delegate){
                                        delegate.KKAndroidJSProtocolExceAction("404");
                                    }
                                }
                            }
                        });

                    }
                } catch (Exception e) {
                }

        }
    }

    /**
     * KKPayStatus callback from KKGooglePayClass: the code always reaches window.iapPayCallback,
     * and "200" also shows a success toast.
     */
    @Override
    public void onSuccess(final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                evaJS(msg);
                if (msg.equals("200")){//成功
                    Toast.makeText(mContext, KKLocalLanguageClass.getStr6(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * The code is always forwarded to the page; only "409" shows the cancel toast.
     */
    @Override
    public void onCancel(final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                evaJS(msg);
                if (msg.equals("409")){//取消
                    Toast.makeText(mContext, KKLocalLanguageClass.getStr7(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Every code reaches the page, and known codes also show a localized toast. 403 and 405 share
     * getStr1, 412 and 413 share getStr15; 404 and unlisted codes show no toast.
     */
    @Override
    public void onError(final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                evaJS(msg);
                if (msg.equals("401")){//错误
                    Toast.makeText(mContext, KKLocalLanguageClass.getStr2(), Toast.LENGTH_SHORT).show();
                }
                if (msg.equals("402")){//错误
                    Toast.makeText(mContext, KKLocalLanguageClass.getStr17(), Toast.LENGTH_SHORT).show();
                }
               if (msg.equals("403")){//错误
                    Toast.makeText(mContext, KKLocalLanguageClass.getStr1(), Toast.LENGTH_SHORT).show();
                }
               if (msg.equals("405")){//错误
                    Toast.makeText(mContext, KKLocalLanguageClass.getStr1(), Toast.LENGTH_SHORT).show();
                }
               if (msg.equals("406")){//错误
                    Toast.makeText(mContext, KKLocalLanguageClass.getStr3(), Toast.LENGTH_SHORT).show();
                }
               if (msg.equals("407")){//错误
                    Toast.makeText(mContext, KKLocalLanguageClass.getStr4(), Toast.LENGTH_SHORT).show();
                }
               if (msg.equals("408")){//错误
                    Toast.makeText(mContext, KKLocalLanguageClass.getStr5(), Toast.LENGTH_SHORT).show();
                }
               if (msg.equals("410")){//错误
                    Toast.makeText(mContext, KKLocalLanguageClass.getStr8(), Toast.LENGTH_SHORT).show();
                }
               if (msg.equals("411")){//错误
                    Toast.makeText(mContext, KKLocalLanguageClass.getStr16(), Toast.LENGTH_SHORT).show();
                }
               if (msg.equals("412")){//错误
                    Toast.makeText(mContext, KKLocalLanguageClass.getStr15(), Toast.LENGTH_SHORT).show();
                }
               if (msg.equals("413")){//错误
                    Toast.makeText(mContext, KKLocalLanguageClass.getStr15(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }



    /**
     * 网页独特方法
     * @param ykGPayModel
     */
    @Override
    public void  KKAndroidJSProtocolGPayAction(KKGPayModel ykGPayModel) {
        // Creates a new KKGooglePayClass for each request and passes this as the KKPayStatus
        // receiver, so its results come back through onSuccess, onCancel and onError.
        KKGooglePayClass googlePay = new KKGooglePayClass();
        googlePay.getProductIdWithKKGPayModel(ykGPayModel, (Activity)mContext, this);
    }

    /**
     * Sends the error code to window.iapPayCallback with no toast, unlike onError.
     */
    @Override
    public void  KKAndroidJSProtocolExceAction(final String msg) {
        evaJS(msg);
    }

    /**
     * Like KKAndroidJSProtocolExceAction, this only forwards the code to the page.
     */
    @Override
    public void  KKAndroidJSProtocolExceCustomEventErrorResultAction(final String msg) {
        evaJS(msg);
    }
}

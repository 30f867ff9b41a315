/*
 * Wraps a KKCommOKHttpRequest behind two abstract callbacks. The constructor builds an anonymous
 * KKCommOKHttpRequest from the same method, URL and parameters. That object's failure hook is
 * forwarded to onKKHttpRequestRequestFailed, and its success hook, with the OkHttp Response, is
 * forwarded to onKKHttpRequestSuccess.
 */
package com.cyberia.platform.kkwdglobal.network;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;

public abstract class KKHttpRequest {

    public KKHttpRequest(String method, String urlString, Map<String, String> parameters) {
        new KKCommOKHttpRequest(method, urlString, parameters) {
            @Override
            protected void onCommOKHttpRequestFailed(Call call) {
                KKHttpRequest.this.onKKHttpRequestRequestFailed();
            }

            @Override
            protected void onCommOKHttpRequestSuccess(Call call, Response response) throws IOException, JSONException {
                KKHttpRequest.this.onKKHttpRequestSuccess(response);
            }
        };
    }

    /**
     * IOException or JSONException thrown while reading the response passes back out through
     * KKCommOKHttpRequest's success hook.
     */
    protected abstract void onKKHttpRequestSuccess(Response response) throws IOException, JSONException;

    protected abstract void onKKHttpRequestRequestFailed();
}

/*
 * Builds an HTTP request in its constructor and starts it at once on OkHttp's own threads. The
 * common parameters from KKRequestUtils.getParamMap() are laid down first and the caller's map
 * over them, so a caller key of the same name wins. POST sends them all as a form body; any other
 * method string sends them in the URL query. The outcome reaches the subclass only through its two
 * abstract hooks, which run on OkHttp's callback thread, not the main thread.
 */
package com.cyberia.platform.kkwdglobal.network;

import com.cyberia.platform.kkwdglobal.utils.KLog;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;

/**
 * Sends a request at once, asynchronously, with the common device parameters beside its own
 * (GET in the query, POST as a form).
 */
public abstract class KKCommOKHttpRequest {

    /**
     * One client for every request, so all of them share its connection pool and dispatcher
     * threads.
     */
    private static final OkHttpClient client = new OkHttpClient();

    public KKCommOKHttpRequest(String method, String urlString, Map<String, String> parameters) {
        new KKRequestUtils();
        // A new HashMap, so the caller's parameters are added to this copy and not to the map
        // getParamMap returns.
        Map<String, String> params = new HashMap<>(KKRequestUtils.getParamMap());
        // The parameters map must not be null, as putAll would throw.
        params.putAll(parameters);
        Request.Builder builder = new Request.Builder();
        // Only an exact match goes this way; null, "GET", "PUT" or any other string builds a GET
        // query instead.
        if (RequestMethod.POST.equals(method)) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                // A null value is sent as an empty string, since the form builder does not take
                // null.
                form.add(param.getKey(), param.getValue() == null ? "" : param.getValue());
            }
            builder.url(urlString).post(form.build());
        } else {
            // HttpUrl.get throws IllegalArgumentException on a malformed URL, before anything is
            // sent; query parameters already in the URL are kept and these are appended.
            HttpUrl.Builder url = HttpUrl.get(urlString).newBuilder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                url.addQueryParameter(param.getKey(), param.getValue() == null ? "" : param.getValue());
            }
            builder.url(url.build());
        }
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                KLog.w(e);
                onCommOKHttpRequestFailed(call);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // If this hook throws after doing part of its work, the failure hook below
                    // still runs, so a subclass may see both for one call.
                    onCommOKHttpRequestSuccess(call, response);
                } catch (Exception e) {
                    KLog.e(e);
                    onCommOKHttpRequestFailed(call);
                } finally {
                    // The response is closed as soon as the hook returns, so the hook must read
                    // the body before returning.
                    response.close();
                }
            }
        });
    }

    protected abstract void onCommOKHttpRequestSuccess(Call call, Response response) throws IOException, JSONException;

    protected abstract void onCommOKHttpRequestFailed(Call call);
}

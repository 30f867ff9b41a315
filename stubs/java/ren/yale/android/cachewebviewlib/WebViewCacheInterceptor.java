/*
 * Replacement for cachewebviewlib (not served): answers a web view's GET of http(s) from the assets folder when a
 * file there matches the URL's path, else from the cache folder, fetching the resource once with OkHttp. It answers
 * null, leaving the load to the web view, for other requests, for URLs the ResourceInterceptor marks and when the
 * fetch fails.
 */
package ren.yale.android.cachewebviewlib;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebResourceResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

public class WebViewCacheInterceptor {
    private final Builder builder;
    private final OkHttpClient client;
    private final List<String> assets = new ArrayList<>();

    WebViewCacheInterceptor(Builder builder) {
        this.builder = builder;
        client = new OkHttpClient.Builder()
                .connectTimeout(builder.connectTimeoutSecond, TimeUnit.SECONDS)
                .readTimeout(builder.readTimeoutSecond, TimeUnit.SECONDS)
                .build();
    }

    void initAssetsData() {
        assets.clear();
        if (builder.assetsDir != null) {
            listAssets(builder.context.getAssets(), builder.assetsDir, "");
        }
    }

    private void listAssets(AssetManager assetManager, String dir, String prefix) {
        try {
            for (String name : assetManager.list(dir)) {
                String[] children = assetManager.list(dir + "/" + name);
                if (children == null || children.length == 0) {
                    assets.add(prefix + name);
                } else {
                    listAssets(assetManager, dir + "/" + name, prefix + name + "/");
                }
            }
        } catch (IOException e) {
            Log.w("WebViewCache", e);
        }
    }

    /**
     * Any http(s) GET is cached here, while cachewebviewlib caches only URLs whose file extension
     * is in its extension list.
     */
    WebResourceResponse interceptRequest(String method, String url) {
        if (!"GET".equalsIgnoreCase(method) || !(url.startsWith("http://") || url.startsWith("https://"))
                || (builder.resourceInterceptor != null && builder.resourceInterceptor.interceptor(url))) {
            return null;
        }
        String path = Uri.parse(url).getPath();
        String mimeType = URLConnection.guessContentTypeFromName(path);
        try {
            for (String asset : assets) {
                if (builder.assetsSuffixMod ? path.endsWith("/" + asset) : path.equals("/" + asset)) {
                    return new WebResourceResponse(mimeType, null, builder.context.getAssets().open(builder.assetsDir + "/" + asset));
                }
            }
            File file = new File(builder.cachePath, md5(url));
            if (!file.exists() && !fetch(url, file)) {
                return null;
            }
            return new WebResourceResponse(mimeType, null, new FileInputStream(file));
        } catch (IOException e) {
            Log.w("WebViewCache", e);
            return null;
        }
    }

    private boolean fetch(String url, File file) throws IOException {
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                return false;
            }
            builder.cachePath.mkdirs();
            File part = new File(builder.cachePath, file.getName() + ".part");
            try (BufferedSink sink = Okio.buffer(Okio.sink(part))) {
                sink.writeAll(response.body().source());
            }
            if (!part.renameTo(file)) {
                return false;
            }
        }
        trim();
        return true;
    }

    /** Drops the oldest files while the cache is over its size. */
    private void trim() {
        File[] files = builder.cachePath.listFiles();
        long size = 0;
        for (File f : files) {
            size += f.length();
        }
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        for (int i = 0; size > builder.cacheSize && i < files.length; i++) {
            size -= files[i].length();
            files[i].delete();
        }
    }

    private static String md5(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static class Builder {
        private final Context context;
        private File cachePath;
        /**
         * Unset size and timeouts stay 0 here, while cachewebviewlib's Builder gives them default
         * values.
         */
        private long cacheSize;
        private long connectTimeoutSecond;
        private long readTimeoutSecond;
        private CacheType cacheType;
        private String assetsDir;
        private ResourceInterceptor resourceInterceptor;
        private boolean assetsSuffixMod;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCachePath(File cachePath) {
            this.cachePath = cachePath;
            return this;
        }

        public Builder setCacheSize(long cacheSize) {
            this.cacheSize = cacheSize;
            return this;
        }

        public Builder setConnectTimeoutSecond(long connectTimeoutSecond) {
            this.connectTimeoutSecond = connectTimeoutSecond;
            return this;
        }

        public Builder setReadTimeoutSecond(long readTimeoutSecond) {
            this.readTimeoutSecond = readTimeoutSecond;
            return this;
        }

        /**
         * The cache type is stored but never read, so every fetched resource is kept as with
         * FORCE, whatever the setting.
         */
        public Builder setCacheType(CacheType cacheType) {
            this.cacheType = cacheType;
            return this;
        }

        public Builder setAssetsDir(String assetsDir) {
            this.assetsDir = assetsDir;
            return this;
        }

        public Builder setResourceInterceptor(ResourceInterceptor resourceInterceptor) {
            this.resourceInterceptor = resourceInterceptor;
            return this;
        }

        public Builder isAssetsSuffixMod(boolean assetsSuffixMod) {
            this.assetsSuffixMod = assetsSuffixMod;
            return this;
        }
    }
}

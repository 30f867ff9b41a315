/* Replacement for cachewebviewlib (not served): returns true for a URL that is not to be cached. */
package ren.yale.android.cachewebviewlib;

public interface ResourceInterceptor {
    boolean interceptor(String url);
}

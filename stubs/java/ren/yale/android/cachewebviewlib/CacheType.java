/* Replacement for cachewebviewlib (not served): FORCE keeps a fetched resource whatever its cache headers say. */
package ren.yale.android.cachewebviewlib;

public enum CacheType {
    FORCE
}

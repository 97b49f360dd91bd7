/*
 * Stand-in for OkGo's CacheMode (com.lzy.okgo.cache): the one mode the app uses.
 */
package com.lzy.okgo.cache;

public enum CacheMode {
    /** Ask the server first; when that fails, answer the body kept under the cache key. */
    REQUEST_FAILED_READ_CACHE
}

/*
 * Stand-in for RxCache's CacheResponse (com.lei.lib.java.rxcache.entity), which is not served:
 * what RxCache.get emits; getData() is null when nothing usable is cached.
 */
package com.lei.lib.java.rxcache.entity;

public class CacheResponse<T> {

    private final T data;

    public CacheResponse(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }
}

/*
 * Stand-in for RxCache (com.lei.lib.java.rxcache, RxJava 2), which is not served.
 * A small working in-memory cache: put(key, data, lifetime in ms) stores the object,
 * get(key, update, class) hands it back in a CacheResponse (data null when absent, of
 * another class, or older than its lifetime; update=true restarts the lifetime).
 * Built with: new RxCache.Builder().build()
 */
package com.lei.lib.java.rxcache;

import com.lei.lib.java.rxcache.entity.CacheResponse;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import io.reactivex.Observable;

public class RxCache {

    private static class Item {
        Object data;
        long savedTime;
        long lifeTime;
    }

    private final Map<String, Item> cache = new HashMap<String, Item>();

    private RxCache() {
    }

    public <T> Observable<CacheResponse<T>> get(final String key, final boolean update, final Class<T> clazz) {
        return Observable.fromCallable(new Callable<CacheResponse<T>>() {
            @Override
            public CacheResponse<T> call() {
                synchronized (cache) {
                    Item item = cache.get(key);
                    long now = System.currentTimeMillis();
                    if (item == null || !clazz.isInstance(item.data)) {
                        return new CacheResponse<T>(null);
                    }
                    if (now - item.savedTime > item.lifeTime) {
                        cache.remove(key);
                        return new CacheResponse<T>(null);
                    }
                    if (update) {
                        item.savedTime = now;
                    }
                    return new CacheResponse<T>(clazz.cast(item.data));
                }
            }
        });
    }

    public <T> Observable<Boolean> put(final String key, final T data, final long time) {
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Item item = new Item();
                item.data = data;
                item.savedTime = System.currentTimeMillis();
                item.lifeTime = time;
                synchronized (cache) {
                    cache.put(key, item);
                }
                return Boolean.TRUE;
            }
        });
    }

    public static class Builder {
        public RxCache build() {
            return new RxCache();
        }
    }
}

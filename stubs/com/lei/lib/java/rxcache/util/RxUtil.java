/*
 * Stand-in for RxCache's RxUtil (com.lei.lib.java.rxcache.util), which is not served.
 * io_main(): subscribe on Schedulers.io(), deliver on the Android main thread (RxAndroid is not
 * served, so the main-thread scheduler is made from the main Looper). The transformer is
 * returned raw because the app composes it with type arguments of both the cached class and
 * its CacheResponse.
 */
package com.lei.lib.java.rxcache.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

public class RxUtil {

    private static final Scheduler MAIN_THREAD = Schedulers.from(new Executor() {
        @Override
        public void execute(Runnable command) {
            new Handler(Looper.getMainLooper()).post(command);
        }
    });

    @SuppressWarnings("rawtypes")
    public static <T> ObservableTransformer io_main() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream.subscribeOn(Schedulers.io()).observeOn(MAIN_THREAD);
            }
        };
    }
}

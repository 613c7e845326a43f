package com.dallerio.okhttp;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import rx.Observable;
import rx.Scheduler;
import rx.schedulers.Schedulers;

/**
 * 统一线程处理：在io线程请求，在主线程回调
 */
public class TransformUtils {

    /**
     * 主线程（把任务post到主线程的Handler上执行）
     */
    private static final Scheduler MAIN_THREAD = Schedulers.from(new Executor() {
        @Override
        public void execute(Runnable command) {
            new Handler(Looper.getMainLooper()).post(command);
        }
    });

    /**
     * 调用处有写一个、两个类型参数的，也有不写的，所以这里用原始类型
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static Observable.Transformer defaultSchedulers() {
        return new Observable.Transformer() {
            @Override
            public Object call(Object observable) {
                return ((Observable) observable).subscribeOn(Schedulers.io())
                        .observeOn(MAIN_THREAD);
            }
        };
    }
}

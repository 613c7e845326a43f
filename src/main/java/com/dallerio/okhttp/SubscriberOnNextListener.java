package com.dallerio.okhttp;

/**
 * 网络请求结果回调，由Activity或Fragment自己处理返回的数据
 */
public interface SubscriberOnNextListener<T> {

    void onNext(T t);

    void onError(Throwable e);
}

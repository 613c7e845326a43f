package com.dallerio.okhttp;

import com.google.gson.JsonParseException;

import java.io.IOException;

import retrofit2.HttpException;
import rx.Observable;
import rx.functions.Func1;

/**
 * 把请求中出现的异常统一转成 ApiException，交给订阅者的 onError
 */
public class HttpResultFunc<T> implements Func1<Throwable, Observable<T>> {

    @Override
    public Observable<T> call(Throwable throwable) {
        String message;
        if (throwable instanceof HttpException) {
            message = "网络错误";
        } else if (throwable instanceof JsonParseException) {
            message = "解析错误";
        } else if (throwable instanceof IOException) {
            message = "连接失败";
        } else {
            message = "未知错误";
        }
        return Observable.error(new ApiException(throwable, message));
    }
}

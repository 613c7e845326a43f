package com.dallerio.okhttp;

import android.content.Context;

/**
 * 与 ProgressSubscriber 相同：请求时显示进度对话框，结束时关闭，结果交给 SubscriberOnNextListener
 */
public class ProgressSubscriberdialogtwo<T> extends ProgressSubscriber<T> {

    public ProgressSubscriberdialogtwo(SubscriberOnNextListener<T> listener, Context context, String toast) {
        super(listener, context, toast);
    }
}

/*
 * Ties an HTTP request's RxJava lifecycle to a progress dialog that appears only if the request is
 * still running after two seconds, and is dismissed on completion or error. Results and errors are
 * passed on to the caller's SubscriberOnNextListener. The dialog is driven by posting messages 1
 * (show) and 2 (dismiss) to a ProgressDialogHandler, which also receives this object as its
 * ProgressCancelListener.
 */
package com.dallerio.okhttp;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

import rx.Subscriber;

/**
 * 用于在Http请求开始时，自动显示一个ProgressDialog
 * 在Http请求结束是，关闭ProgressDialog
 * 调用者自己对请求数据进行处理
 */

public class ProgressSubscriber<T> extends Subscriber<T> implements ProgressCancelListener {

    private SubscriberOnNextListener<T> mListener;
    private Context mContext;
    private String toast;
    private ProgressDialogHandler mHandler;
    private Timer timer;

    public ProgressSubscriber(SubscriberOnNextListener<T> listener, Context context,String toast) {
        this.mListener = listener;
        this.mContext = context;
        this.toast=toast;
        mHandler = new ProgressDialogHandler(context, this, false,toast);
    }

    private void showProgressDialog() {
        if (mHandler != null) {
            mHandler.obtainMessage(1).sendToTarget();
        }
    }

    private void dismissProgressDialog() {
        if (mHandler != null) {
            mHandler.obtainMessage(2).sendToTarget();
            // Nulling the handler turns a timer task that fires after the request has ended into a
            // no-op, and makes repeated dismiss calls do nothing.
            mHandler = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if(!NetworkUtils.isConnected(mContext)){
            Toast.makeText(mContext,"网络已经断开,请检查网络",Toast.LENGTH_SHORT).show();
            // With no connection, onCompleted runs at once, so the handler is released before any
            // timer is created.
            onCompleted();
        }else {
           //遇到2秒之内回应的网络请求 不显示contentProgresDialog对话框
             timer=new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    showProgressDialog();
                }
            },2000);


        }
    }

    /**
     * 请求数据结束，显示结束，关闭ProgressDialog
     */
    @Override
    public void onCompleted() {
        dismissProgressDialog();
    }

    /**
     * 请求数据失败
     */
    @Override
    public void onError(Throwable e) {
        // Dismisses the dialog first, then logs ApiException details through the overload below,
        // then hands the original throwable to the listener.
        onCompleted();
        //判断异常原因
        if (e instanceof ApiException) {
            onError((ApiException) e);
        }
        if(mListener != null) {
            mListener.onError(e);
        }
    }
    protected void onError(ApiException ex) {
        Log.e("TAG", ex.getDisplayMessage());
        return;
    }


    /**
     * 将onNext方法中的返回结果交给Activity或Fragment自己处理
    **/
    @Override
    public void onNext(T t) {
        if(mListener!=null) {
            mListener.onNext(t);
        }
    }

    @Override
    public void onCancelProgress() {
        // The guard avoids unsubscribing a second time when the dialog is cancelled.
        if (!this.isUnsubscribed()) {
            this.unsubscribe();
        }
    }
}

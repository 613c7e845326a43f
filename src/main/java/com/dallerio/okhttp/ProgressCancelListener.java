package com.dallerio.okhttp;

/**
 * 取消进度对话框时取消请求
 */
public interface ProgressCancelListener {

    void onCancelProgress();
}

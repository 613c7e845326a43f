package com.dallerio.util.upyuntools;

/**
 * 单个文件上传回调
 */
public interface UpyunFileListener {
    void onUpyunFileBack(UpYunResult result);
}

package com.dallerio.util.https;

import java.io.File;

/**
 * 文件下载回调（在界面线程调用）
 */
public interface FileHttpListener {

    /**
     * @param bytesWritten  已下载字节
     * @param totalSize     总字节（未知时为 -1）
     * @param valueProgress 进度 0..1
     */
    void httpCallBackProgress(long bytesWritten, long totalSize, double valueProgress);

    /**
     * @param file   下载的文件（失败时为 null）
     * @param status HTTP 状态码，连接失败时为 0
     */
    void httpCallBackFile(File file, int status);
}

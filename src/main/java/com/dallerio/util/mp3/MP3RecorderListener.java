package com.dallerio.util.mp3;

/**
 * 录音回调
 */
public interface MP3RecorderListener {

    /**
     * @param isTrueRecorder 是否成功开始录音
     */
    void onMp3RecoderStart(boolean isTrueRecorder);

    /**
     * @param mp3FilePath    录音文件路径
     * @param length         录音时长（毫秒）
     * @param isTrueRecorder 是否录音成功
     */
    void onMp3RecoderSotp(String mp3FilePath, long length, boolean isTrueRecorder);
}

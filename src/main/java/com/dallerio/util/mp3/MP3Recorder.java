package com.dallerio.util.mp3;

import java.io.File;
import java.io.IOException;

/**
 * MP3 录音（麦克风设备的替身）：不采集声音，start() 时建立一个空文件，
 * stop() 时回调文件路径和从 start 到 stop 的时长。
 */
public class MP3Recorder {

    private final File mFile;
    private MP3RecorderListener mListener;
    private long mStartTime;
    private boolean mRecording;
    private boolean mFileCreated;

    public MP3Recorder(File file) {
        this.mFile = file;
    }

    public void setRecorderListener(MP3RecorderListener listener) {
        this.mListener = listener;
    }

    public void start() {
        if (mRecording) {
            return;
        }
        mFileCreated = false;
        try {
            File parent = mFile.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            mFileCreated = mFile.exists() || mFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        mRecording = mFileCreated;
        mStartTime = System.currentTimeMillis();
        if (mListener != null) {
            mListener.onMp3RecoderStart(mFileCreated);
        }
    }

    public void stop() {
        if (!mRecording) {
            return;
        }
        mRecording = false;
        long length = System.currentTimeMillis() - mStartTime;
        if (mListener != null) {
            mListener.onMp3RecoderSotp(mFile.getAbsolutePath(), length, mFileCreated);
        }
    }
}

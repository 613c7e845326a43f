package com.dallerio.util;

import android.media.MediaPlayer;

import com.dallerio.view.ChatView.MPlayListener;

/**
 * 语音播放：同一时间只播放一个；再次播放同一地址则停止
 */
public class PlayUtil {

    private MediaPlayer mPlayer;
    private String mPlayingPath;
    private MPlayListener mPlayListener;

    public void setMPlayListener(MPlayListener listener) {
        this.mPlayListener = listener;
    }

    public void startPlaying(final String path) {
        String lastPath = mPlayingPath;
        stopPlaying();
        if (path == null || path.equals(lastPath)) {
            return;
        }
        mPlayingPath = path;
        mPlayer = new MediaPlayer();
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopPlaying();
            }
        });
        mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                release();
                if (mPlayListener != null) {
                    mPlayListener.onMediaPlayStartError(path);
                }
                return true;
            }
        });
        try {
            mPlayer.setDataSource(path);
            mPlayer.prepareAsync();
        } catch (Exception e) {
            release();
            if (mPlayListener != null) {
                mPlayListener.onMediaPlayStartError(path);
            }
        }
    }

    /**
     * 停止当前播放并通知监听器
     */
    private void stopPlaying() {
        if (mPlayer == null) {
            return;
        }
        String path = mPlayingPath;
        try {
            mPlayer.stop();
        } catch (Exception e) {
        }
        release();
        if (mPlayListener != null) {
            mPlayListener.onMediaPlayStop(path);
        }
    }

    private void release() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        mPlayingPath = null;
    }
}

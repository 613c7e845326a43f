/*
 * Callbacks for audio playback that stops or fails to start, identified by the audio string.
 */
package com.dallerio.view.ChatView;

public interface MPlayListener{
	public void onMediaPlayStop(String audioVoice);//停止播放
	public void onMediaPlayStartError(String audioVoice);
}

/*
 * Callbacks through which the chat input bar hands off a text, image or voice send, each with the
 * input view.
 */
package com.dallerio.view.ChatView;

import android.view.View;

/**
 * 聊天输入窗口的监听
 */
public interface ChatInputSendListener {
	public void onChatSendText(View inputView,String input);		//文字
	public void onChatSendImage(View inputView);			//图片
	public void onChatSendVoice(View inputView,int length);		//语音
}

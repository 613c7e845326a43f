/*
 * Callbacks for when a delete view starts, with a length, and when it finishes.
 */
package com.dallerio.view.ChatView;

/**
 * 聊天界面底部输入栏的一些监听事件
 */
public interface ChatInputStatusListener {
	public void onDeleteViewStart(long length);
	public void onDeleteViewFinish();
}

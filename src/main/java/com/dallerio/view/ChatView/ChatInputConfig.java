/*
 * Constants for the chat input bar: the upward swipe distance that changes the voice recording
 * state, and codes for the voice recording states.
 */
package com.dallerio.view.ChatView;

/**
 * 聊天界面底部输入栏的一些参数配置
 */
public class ChatInputConfig {
	/**
	 * 上滑多少距离之. 改变语音录制状态
	 */
	public static final int DISTANCE_Y_VOICE_STATUS_CHANGE = 60;
	/**
	 * 语音录制的标识_开始
	 */
	public static final int VOICE_Start_OK = 0;
	/**
	 * 语音录制的标识_结束
	 */
	public static final int VOICE_END = 1;

	public static final int VOICE_End_OK = 2;
	public static final int VOICE_End_Cancle = 3;

	public static int VOICE_Running_OK = 4;
	public static int VOICE_Running_Cancle = 5;
}

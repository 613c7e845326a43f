package com.dallerio;

/**
 * 公共常量
 */
public class PublicKeys {

	/** 录音文件的存放目录（相对应用存储目录） */
	public static final String StoreContext_XMPP_Sound = "sound";
}

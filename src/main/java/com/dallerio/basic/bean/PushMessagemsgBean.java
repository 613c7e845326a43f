package com.dallerio.basic.bean;

/**
 * @类名: PushMessagemsgBean
 * @功能描述: 推送消息的内容
 */

public class PushMessagemsgBean {
}

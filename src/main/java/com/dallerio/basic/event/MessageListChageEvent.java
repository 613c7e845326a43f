package com.dallerio.basic.event;

/**
 * @Description:		消息列表状态发生改变
 * @FileName: com.dallerio.basic.event.MessageListChageEvent.java
 * @Package: com.dallerio.basic.event
 */

public class MessageListChageEvent {
}

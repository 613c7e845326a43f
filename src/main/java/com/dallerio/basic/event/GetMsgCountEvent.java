package com.dallerio.basic.event;

/**
 * @Description:			获取未读消息推送及更新
 * @FileName: com.dallerio.basic.event.GetMsgCountEvent.java
 * @Package: com.dallerio.basic.event
 */

public class GetMsgCountEvent {
}

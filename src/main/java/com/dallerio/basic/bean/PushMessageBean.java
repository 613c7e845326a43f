package com.dallerio.basic.bean;

/**
 * @类名: PushMessageBean
 * @功能描述: 消息推送
 */

public class PushMessageBean {

    /**
     * The message has two parts, alert and msg, and each is null until set.
     */
    public PushMessageAlertBean alert;
    public PushMessagemsgBean msg;


}

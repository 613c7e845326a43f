package com.dallerio.basic.bean;

/**
 * @类名: PushMessageAlertBean
 * @功能描述: 推送消息的提示
 */

public class PushMessageAlertBean {
}

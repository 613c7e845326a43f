/*
 * Wraps a MessageTypeDataBean list in data, with err and flag Strings.
 */
package com.dallerio.basic.bean;

import java.util.List;

/**
 * @类名: MessageTaskTypeResult
 * @功能描述: 消息大类型
 */

public class MessageTaskTypeResult {

    public List<MessageTypeDataBean> data;

    public String err;

    public String flag;
}

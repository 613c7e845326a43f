/*
 * Wraps a ChildMessageDataBean list, one per message, in data, with err and flag.
 */
package com.dallerio.basic.bean;

import java.util.List;

/**
 * @类名: MessageByTaskTypeResult
 * @功能描述:消息列表
 */

public class MessageByTaskTypeResult {

    public List<ChildMessageDataBean> data;

    public String err;

    public String flag;

}

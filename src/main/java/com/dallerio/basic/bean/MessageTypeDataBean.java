/*
 * Per-task-type summary in public fields; all are Strings except unReadNum.
 */
package com.dallerio.basic.bean;

/**
 * @类名: MessageTypeDataBean
 * @功能描述: 消息类型实体
 */

public class MessageTypeDataBean {

    public String lastContent;

    public String lastCreateTime;

    public String sum;

    public String taskName;

    public String taskType;

    /**
     * An int, so it starts at 0.
     */
    public int unReadNum;
}

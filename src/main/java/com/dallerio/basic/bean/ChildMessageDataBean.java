/*
 * Serializable message-list entry kept in public fields with no accessors.
 */
package com.dallerio.basic.bean;

import java.io.Serializable;

/**
 * @类名: ChildMessageDataBean
 * @功能描述: 消息列表
 */

public class ChildMessageDataBean implements Serializable {
    public String createDate;

    public String isRead;

    public String messageContent;

    public String messageId;

    public String messageResult;

    public String messageSubTitle;

    public String messageTitle;

    public String msgTypeId;

    public String taskName;

    public String taskType;

    public String jumpUrl;

    /**
     * The only non-String field; it starts false, while the Strings start null.
     */
    public boolean selectFlag;
}

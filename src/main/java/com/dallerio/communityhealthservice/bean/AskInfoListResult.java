/*
 * Wraps flag, err and sysdate around one AskInfoListResultBean holding a doctor's conversation.
 */
package com.dallerio.communityhealthservice.bean;

/**
 *单个医生的提问列表
 */

public class AskInfoListResult {
    public String flag;
    public String err;
    public String sysdate;
    public AskInfoListResultBean data;
}

/*
 * Wraps flag, err and sysdate around one GetGroupAskInfoListResultInfo conversation payload.
 */
package com.dallerio.communityhealthservice.bean;

/**
 *医生群发会话列表
 */

public class GetGroupAskInfoListResult {
   public String flag;
    public String err;
    public String sysdate;
    public GetGroupAskInfoListResultInfo data;
}

/*
 * Pairs flag and err with one CommunityInfo payload; it has no sysdate field.
 */
package com.dallerio.communityhealthservice.bean;

/**
 *社区首页信息
 */

public class CommunityInfoResult {
    public String flag;
    public String err;
    public CommunityInfo data;
}

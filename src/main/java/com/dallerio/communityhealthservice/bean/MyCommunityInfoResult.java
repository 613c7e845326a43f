/*
 * Pairs flag and err with one MyCommunityInfo payload; it has no sysdate field.
 */
package com.dallerio.communityhealthservice.bean;

/**
 *我的健康首页
 */

public class MyCommunityInfoResult {
    public String flag;
    public String err;
    public MyCommunityInfo data;
}

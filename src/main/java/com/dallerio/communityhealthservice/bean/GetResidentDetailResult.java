/*
 * Pairs a flag with one GetResidentDetailBean; it has no err or sysdate field.
 */
package com.dallerio.communityhealthservice.bean;

/**
 *居民详细
 */

public class GetResidentDetailResult {
    public String flag;
    public GetResidentDetailBean data;
}

/*
 * Pairs flag and err with one CommuSignPsnBean carrying signing and team data.
 */
package com.dallerio.communityhealthservice.bean;

/**
 *获取首页信息
 */

public class GetHomePageInfoResult {
    public String flag;
    public String err;
    public CommuSignPsnBean data;
}

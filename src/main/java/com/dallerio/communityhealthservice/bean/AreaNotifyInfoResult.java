/*
 * Pairs a flag with a single AreaNotifyInfoBean. It has no err or sysdate field, so no error text
 * can be read from it.
 */
package com.dallerio.communityhealthservice.bean;

/**
 *某一个医院公告栏
 */

public class AreaNotifyInfoResult {
    public String flag;
    public AreaNotifyInfoBean data;
}

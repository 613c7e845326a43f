/*
 * One notice record in which every field is a String, including seq, so sorting by seq compares
 * text rather than numbers.
 */
package com.dallerio.communityhealthservice.bean;

/**
 *某一个医院公告栏
 */

public class AreaNotifyInfoBean {
    public String id;
    public String hspConfigBaseinfoId;
    public String title;
    public String content;
    public String isEffect;
    public String seq;
    public String createTime;
}

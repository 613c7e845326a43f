package com.dallerio.basic.bean;

/**
 * @类名: TitleBean
 * @功能描述: 头部title数据实体
 */

public class TitleBean {
    /**
     * These are two public strings with no accessors, and both are null until assigned.
     */
    public String titleid;
    public String title;
}

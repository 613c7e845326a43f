/*
 * One push setting in public Strings: task name and type, pushSettings, and start and end times.
 */
package com.dallerio.basic.bean;

/**
 * @类名: QueryPushSettingDataBean
 * @功能描述: 根据用户id查询用户消息推送状态
 */

public class QueryPushSettingDataBean {

    public String id;

    public String msgNoEndTime;

    public String msgNoStartTime;

    public String msgTaskName;

    public String msgTaskType;

    public String pushSettings;
}

/*
 * Serializable message list entry with a numeric createTime, a String type, and String constants
 * that name twelve message categories.
 */
package com.dallerio.communityhealthservice.bean;

import java.io.Serializable;

/**
 * 消息列表中每个消息条目的实体类
 */

public class MessageItemBean implements Serializable {

    /**
     * Nothing restricts type to these values and any String can be assigned, so compare type with
     * equals against these constants.
     */
    public static final String TYPE_SPECIALIST_CONSULTATION = "TYPE_SPECIALIST_CONSULTATION"; //专家会诊消息
    public static final String TYPE_SYS_REMIND = "TYPE_SYS_REMIND";//系统提醒消息
    public static final String TYPE_ORDER = "TYPE_ORDER"; //订单消息
    public static final String TYPE_ASK = "TYPE_ASK"; //问诊消息
    public static final String TYPE_CHUNYU = "TYPE_CHUNYU"; //推送的同期康复计划
    public static final String TYPE_GROUPASK = "TYPE_GROUPASK"; //群发问诊
    public static final String TYPE_DOCTOR_NOTICE = "TYPE_DOCTOR_NOTICE"; //医生通知
    public static final String TYPE_DOCTOR_RECOM = "TYPE_DOCTOR_RECOM"; //医生推荐
    public static final String TYPE_DOCTOR_REMIND = "TYPE_DOCTOR_REMIND"; //医生提醒
    public static final String TYPE_AREA_NOTIFY = "TYPE_AREA_NOTIFY"; //社区公告
    public static final String TYPE_FORUM = "TYPE_FORUM"; //论坛信息
    /**
     * Unlike the other constants, this value differs from its name, so code matching the raw
     * string must use TYPE_CONTRACT, not TYPE_SIGN.
     */
    public static final String TYPE_SIGN = "TYPE_CONTRACT";//签约


    /**
     * This is a long, unlike the String createTime fields in the ask and notice beans.
     */
    public long createTime;
    public String taskid;
    public String contentUrl;
    public String content;
    public String type;
    public String flag;//1 敬请期待 2 查看详情
}

/*
 * One consultation list entry. Its status and shutSign are String codes, so callers must compare
 * them with equals, not ==.
 */
package com.dallerio.communityhealthservice.bean;

/**
 * 问诊列表
 */

public class AskListItemBean {
    public String askId;
    public String content;
    public String createTime;
    public String doctorDeptName;
    public String doctorId;
    public String doctorName;
    public String residentName;
    public String shutSign;// 1是不展示图标，2显示，3只展示不可点击
    public String status;// 0处理中,1 处理成功, 2 取消关闭(可见),3 关闭(不可见)

}

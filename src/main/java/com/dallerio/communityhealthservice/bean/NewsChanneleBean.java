/*
 * Serializable news channel with int codes for operator status, display and validity, plus an int
 * seq and creator fields.
 */
package com.dallerio.communityhealthservice.bean;

import java.io.Serializable;

public class NewsChanneleBean implements Serializable {
    public int operatorStatus;//操作状态 0:系统默认 1：用户操作  2:全部选中
    public int seq;
    public String id;
    public String typeName;

    public String createUserId;
    public String createUserName;
    public int display;//0不显示 1显示
    public int status;//0 无效 1有效


    public String typeUrl;
    public String createTime;
}

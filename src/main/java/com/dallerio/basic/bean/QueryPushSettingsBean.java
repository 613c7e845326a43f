/*
 * Wraps QueryPushSettingDataBean items in data, beside err, flag and sysdate.
 */
package com.dallerio.basic.bean;

import java.util.List;

/**
 * @类名: QueryPushSettingsBean
 * @功能描述: 查询消息推送权限
 */

public class QueryPushSettingsBean {

    public List<QueryPushSettingDataBean> data;

    public String err;

    public String flag;

    public String sysdate;
}

/*
 * Wraps a HealthInfo list in data, with err, flag and a sysdate String beside it.
 */
package com.dallerio.basic.bean;

import com.dallerio.basic.bean.json.HealthInfo;

import java.util.List;

/**
 * @类名: HealthInforMationResult
 * @功能描述: 每日精灵+健康资讯
 */

public class HealthInforMationResult {

    public List<HealthInfo> data;

    public String err;

    public String flag;

    public String sysdate;
}

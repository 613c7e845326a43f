/*
 * Wraps flag, err and sysdate around a HealthCardResult lookup payload.
 */
package com.dallerio.communityhealthservice.bean;

/**
 * 查询健康卡
 */

public class IsExistHealthCardResult {
    public String err;

    public HealthCardResult data;
    public String flag;
    public String sysdate;


}

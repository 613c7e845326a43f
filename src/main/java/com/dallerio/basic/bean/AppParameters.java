package com.dallerio.basic.bean;

/**
 * @类名: AppParameters
 * @功能描述: 应用参数
 */

public class AppParameters {

    private String paramCode;//参数编码
    private String paramValue;//参数值
    private String tenantId;
    private String authorityId;

    public String getParamCode() {
        return paramCode;
    }

    public String getParamValue() {
        return paramValue;
    }

    public String getTenantId() {
        return tenantId;
    }

    public String getAuthorityId() {
        return authorityId;
    }
}

/*
 * Serializable record of four Strings for a hospital binding, each null until set and read or
 * written only through its own getter and setter, so an instance can be passed whole through Java
 * serialization.
 */
package com.dallerio.basic.bean;

import java.io.Serializable;

/**
 * @类名: BindingBean
 * @功能描述: 绑定的医院
 */
public class BindingBean implements Serializable {
    //    根据就诊卡查询验证类型
    private String securityId;
    //    医院名称
    private String hspName;
    //    解绑接口参数
    private String authorityId;
    /**
     * Like the other fields, pid is stored exactly as given.
     */
    private String pid;

    public String getSecurityId() {
        return securityId;
    }

    public void setSecurityId(String securityId) {
        this.securityId = securityId;
    }

    public String getHspName() {
        return hspName;
    }

    public void setHspName(String hspName) {
        this.hspName = hspName;
    }

    public String getAuthorityId() {
        return authorityId;
    }

    public void setAuthorityId(String authorityId) {
        this.authorityId = authorityId;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

}

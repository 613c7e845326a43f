/*
 * Serializable hospital record of name, id and authority id Strings, each null until set and
 * reached only through its getter and setter. It shares hspName and authorityId with BindingBean
 * but carries hspId in place of securityId and pid.
 */
package com.dallerio.basic.bean;

import java.io.Serializable;

/**
 * @类名: HspBean
 * @功能描述: 医院实体
 */
public class HspBean implements Serializable {

    //    医院名称
    private String hspName;
    //    医院
    private String hspId;
    //    解绑接口参数
    private String authorityId;


    public String getHspName() {
        return hspName;
    }

    public void setHspName(String hspName) {
        this.hspName = hspName;
    }

    public String getHspId() {
        return hspId;
    }

    public void setHspId(String hspId) {
        this.hspId = hspId;
    }

    public String getAuthorityId() {
        return authorityId;
    }

    public void setAuthorityId(String authorityId) {
        this.authorityId = authorityId;
    }


}

/*
 * Pairs a phone number with a verification code, two Strings reached through getters and setters.
 */
package com.dallerio.basic.bean;

/**
 * @类名: Varification
 * @功能描述: 验证实体类
 */
public class Varification {

    //    手机号
    private String phone;
    /**
     * Null until set; nothing here checks that it matches the phone.
     */
    private String varificationCode;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getVarificationCode() {
        return varificationCode;
    }

    public void setVarificationCode(String varificationCode) {
        this.varificationCode = varificationCode;
    }


}

/*
 * Generic response holder whose data payload is a bare String rather than a typed bean.
 */
package com.dallerio.communityhealthservice.bean;

/**
 *通用结果实体类
 */

public class CommonResult {
    public String flag;
    public String err;
    public String sysdate;
    public String data;

}

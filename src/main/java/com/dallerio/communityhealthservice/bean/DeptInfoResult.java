/*
 * Wraps flag, err and sysdate around a single DeptInfo payload.
 */
package com.dallerio.communityhealthservice.bean;

public class DeptInfoResult {
    public String flag;
    public String err;
    public String sysdate;
    public DeptInfo data;
}

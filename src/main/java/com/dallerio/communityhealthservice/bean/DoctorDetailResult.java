/*
 * Wraps flag, err and sysdate around one DoctorDetailInfo payload.
 */
package com.dallerio.communityhealthservice.bean;

public class DoctorDetailResult {
   public String flag;
    public String err;
    public String sysdate;
    public DoctorDetailInfo data;
}

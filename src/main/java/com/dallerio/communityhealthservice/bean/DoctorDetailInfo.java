/*
 * Doctor profile details. The three scores are primitive ints, so they read as 0 when never set,
 * while the String fields stay null.
 */
package com.dallerio.communityhealthservice.bean;

public class DoctorDetailInfo {
   public String doctorDeptCode;
   public String doctorHspName;
   public String doctorDeptName;
   public String doctorName;
   public String doctorTitle;
   public String doctorBeGood;//擅长领域
   public String deptTelPhone;
   public String doctorHspCode;//单位code
   public String doctorHeadUrl;
   public String doctorId;
   public int serviceScore;
   public int helpScore;
   public int professionalScore;
   public String synopsis;
}

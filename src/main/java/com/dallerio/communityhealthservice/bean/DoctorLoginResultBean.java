/*
 * Doctor login profile with identity, contact and area fields, rating values held as doubles, and
 * activity counts held as Strings.
 */
package com.dallerio.communityhealthservice.bean;

public class DoctorLoginResultBean {

   public String areaId;//区域编码
   public  String areaName;//区域名称
   public  String departId;//科室编码
   public  String departName;//科室名称
   public  String doctorId;
    public String name;
    public String sex;
    public String birthday;
    public String linkPhone;
    public String phoneNo;
    public String email;
    public String address;
    public String headUrl;
    public String idCard;
    public String account;
   public String passwordEncode;
    public String intro;
    public String title;
    public String beGood;
    public int status;
    public  String nickname;
    public  String titleurl;
    public double serviceAttitude;//服务态度
    public double beHelp;//帮助程度
    public double specialty;//专业程度

    /**
     * These counts are Strings, so any arithmetic or numeric sorting on them needs parsing first.
     */
    public String signNum;
    public String signResidentNum;//签约人数
    public String askNum;//问诊人数
    public String scholarismNum;//线上会诊人数
    public String silkbannerNum;//申请绢幡人数
    public String satisficingNum;//满意度

    /**
     * This is a primitive int, so an unset value reads 0, which the comment defines as an existing
     * user.
     */
    public int isNewUser;//0为不是新用户，1为新用户
}

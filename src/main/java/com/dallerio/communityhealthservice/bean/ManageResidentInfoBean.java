/*
 * Resident entry for follow-up management. It combines profile fields with push plans and managing
 * doctors, held as ArrayLists of ResidentPushPlanBean and ResidentManageDoctorBean.
 */
package com.dallerio.communityhealthservice.bean;

import java.util.ArrayList;

/**
 *智慧随访例表（无分页）
 */

public class ManageResidentInfoBean {
    public String userId;
    public String name;
    public int sex;//'性别,1=男,2=女',
    /**
     * birthday and pregnantTime are numeric longs, unlike the String date fields in sibling beans;
     * no unit is stated here.
     */
    public long birthday;
    public String idCard;
    public String phoneNo;
    public String linkPhone;
    public String headUrl;
    public String areaName;
    public String communityName;
    public int isChildbear;//'有备信息,0=不符合孕备条件,1=符合二胎条件,2=符合孕备条件',
    public long pregnantTime;
    public int isTwoChild;//'是否为二胎标识,0:正常状态 1：二胎状态',
    public String houseNum;
    public String userTag;
    public ArrayList<ResidentPushPlanBean> pushPlanList;
    public ArrayList<ResidentManageDoctorBean> manageDoctorList;
    /**
     * This is a String here, while LoginResidentBean declares accountType as an int.
     */
    public String accountType;

}

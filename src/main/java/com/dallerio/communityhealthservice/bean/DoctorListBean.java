/*
 * Serializable doctor summary, used as the element type of DeptInfo.docs and of both
 * MyCommunityInfo doctor lists.
 */
package com.dallerio.communityhealthservice.bean;

import java.io.Serializable;

public class DoctorListBean implements Serializable {
    public String title;
    public String intro;
    public String headUrl;
    public String departName;
    public String departCode;
    public String doctorId;
    public String name;
    public String sex;
    public String areaName;
    public String areaId;
}

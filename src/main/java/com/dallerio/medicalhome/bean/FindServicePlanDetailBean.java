/*
 * Holds one service plan's details as public Strings, including the plan and execution date ranges
 * and the status. Images arrive as a nested list.
 */
package com.dallerio.medicalhome.bean;

import java.util.List;

public class FindServicePlanDetailBean {
    public String createDate;
    public String servicePlanName;
    public String serviceTimes;
    public String executionEndDate;
    public String hspConfigBaseinfoId;
    public String serviceRecordId;
    public String id;
    public String hspConfigBaseinfoName;
    public String servicePlanEndDate;
    public String executionBeginDate;
    public String jobTitle;
    public String servicePlanBeginDate;
    public String serviceDetail;
    public String outOfDate;
    public String servicePlanStatus;
    /**
     * Starts null; check it before reading the images.
     */
    public List<ServicePlanImgListBean> servicePlanImgList;

}

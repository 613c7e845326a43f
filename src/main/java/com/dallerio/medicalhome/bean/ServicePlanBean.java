/*
 * Holds one plan entry with its doctor's details and the plan and execution date ranges, all as
 * Strings. doctorAge is also a String. The class implements Serializable, so an entry can be
 * passed whole.
 */
package com.dallerio.medicalhome.bean;

import java.io.Serializable;

public class ServicePlanBean implements Serializable{

    public String jobTitle;
    public String doctorId;
    public String doctorName;
    public String doctorAge;
    public String servicePlanBeginDate;
    public String executionEndDate;
    public String servicePlanName;
    public String servicePlanId;
    public String servicePlanStatus;
    public String doctorHspName;
    public String executionBeginDate;
    public String outOfDate;
    public String doctorPhotoUrl;
    public String doctorTelephone;
    public String commConfigSexName;
    public String servicePlanEndDate;
    public String doctorIdNo;
}

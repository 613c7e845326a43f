/*
 * Groups one person's name, address and phone with a hospital name and a list of ServicePlanBean
 * entries.
 */
package com.dallerio.medicalhome.bean;

import java.util.List;

public class FindServicePlanListBean {
    public String hspName;
    public String servicePersonName;
    public String servicePersonAddress;
    public String servicePersonPhone;
    public String id;
    public List<ServicePlanBean> servicePlanList;
}

/*
 * Wraps a single servicePlanImg String, one per list entry.
 */
package com.dallerio.medicalhome.bean;

public class ServicePlanImgListBean{
    public String servicePlanImg;
}

/*
 * Pairs one FindServicePlanListBean in data with the flag and err strings.
 */
package com.dallerio.medicalhome.bean;

public class FindServicePlanListResult {

    public FindServicePlanListBean data;
    public String flag;
    public String err;

}
